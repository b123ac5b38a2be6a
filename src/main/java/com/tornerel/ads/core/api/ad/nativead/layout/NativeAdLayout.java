/*
 * Holds a native ad layout as a private clone of its Builder, plus the views found in one inflated
 * copy. build() clones the Builder, so later Builder changes never reach built layouts; copy()
 * shares that template and the interactive area but carries no views. inflate() creates the root,
 * from the RootFactory if one is set and otherwise from the layout resource, then looks up each
 * configured id. The setters and the interactive view list then work on those views and silently
 * skip any that are absent. Calls must go build() or copy(), then inflate(), then the setters,
 * since every view field is null before inflate().
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tornerel.ads.core.api.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad layout: the app's layout resource plus the ids of its child views. The configured
 * layout is a template: each ad gets a copy(), which inflate() turns into views, and the fillers put
 * the ad's assets into them. The icon, media and AdChoices ids name ViewGroups that take a view.
 */
public class NativeAdLayout {
    /**
     * Builds the root instead of inflating a layout resource (layouts described in code).
     */
    interface RootFactory {
        ViewGroup create(Context context);
    }

    /**
     * The Builder clone made in build(); every copy shares it and nothing in this class changes
     * it.
     */
    private final Builder template;
    /**
     * Null means every view counts as interactive; see getInteractiveViewList.
     */
    private InteractiveArea interactiveArea;

    /**
     * View fields stay null until inflate(), and after it are null for each id left 0 or not found
     * under the root.
     */
    private ViewGroup rootLayout;
    private TextView title;
    private TextView subTitle;
    private TextView body;
    private TextView advertiser;
    private TextView callToAction;
    private TextView store;
    private TextView price;
    private View ratingView;
    private View iconLayout;
    private View mediaViewLayout;
    private ViewGroup adChoicesLayout;

    private NativeAdLayout(Builder template) {
        this.template = template;
    }

    /**
     * The copy has no views yet and must be inflated before its setters do anything; the
     * interactive area is shared by reference, not duplicated.
     */
    public NativeAdLayout copy() {
        NativeAdLayout copy = new NativeAdLayout(template);
        copy.interactiveArea = interactiveArea;
        return copy;
    }

    /**
     * Each call builds a fresh root and replaces every view field. A resource whose root is not a
     * ViewGroup fails the cast with ClassCastException, and inflating with a null parent drops the
     * root's own layout attributes until it is attached.
     */
    public void inflate(Context context) {
        rootLayout = template.rootFactory != null ? template.rootFactory.create(context)
                : (ViewGroup) LayoutInflater.from(context).inflate(template.layoutId, null);
        title = find(template.titleId);
        subTitle = find(template.subTitleId);
        body = find(template.bodyId);
        advertiser = find(template.advertiserId);
        callToAction = find(template.callToActionId);
        store = find(template.storeId);
        price = find(template.priceId);
        ratingView = find(template.ratingViewId);
        iconLayout = find(template.iconLayoutId);
        mediaViewLayout = find(template.mediaViewLayoutId);
        adChoicesLayout = find(template.adChoicesLayoutId);
    }

    /**
     * Id 0 means no view and is never looked up. The cast is unchecked, so a view of the wrong
     * type fails with ClassCastException at the field assignment in inflate().
     */
    private <V extends View> V find(int id) {
        return id != 0 ? rootLayout.<V>findViewById(id) : null;
    }

    public InteractiveArea getInteractiveArea() {
        return interactiveArea;
    }

    public void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /**
     * The views the interactive area selects (all of them without one), and the media slot.
     */
    public List<View> getInteractiveViewList() {
        // When no area is set, a fresh All() is built on each call.
        InteractiveArea area = interactiveArea != null ? interactiveArea : InteractiveArea.All();
        ArrayList<View> views = new ArrayList<>();
        addIf(views, area.hasTitle(), title);
        addIf(views, area.hasBody(), body);
        addIf(views, area.hasAdvertiser(), advertiser);
        addIf(views, area.hasCallToAction(), callToAction);
        addIf(views, area.hasIconLayout(), iconLayout);
        // The media slot is added whatever the area says, so it is clickable whenever it exists.
        addIf(views, true, mediaViewLayout);
        addIf(views, area.hasStore(), store);
        addIf(views, area.hasPrice(), price);
        // Example: a RatingBar rating view is included per hasRatingBar(), a TextView per
        // hasRatingTextView(). The subtitle and AdChoices views never enter this list.
        addIf(views, ratingView instanceof RatingBar ? area.hasRatingBar() : area.hasRatingTextView(),
                ratingView);
        return views;
    }

    /**
     * Skipping nulls lets callers register the list without checking each view.
     */
    private static void addIf(List<View> views, boolean wanted, View view) {
        if (wanted && view != null) {
            views.add(view);
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getBody() {
        return body;
    }

    public TextView getAdvertiser() {
        return advertiser;
    }

    public TextView getCallToAction() {
        return callToAction;
    }

    public TextView getStore() {
        return store;
    }

    public TextView getPrice() {
        return price;
    }

    public View getRatingView() {
        return ratingView;
    }

    public View getIconLayout() {
        return iconLayout;
    }

    public View getMediaViewLayout() {
        return mediaViewLayout;
    }

    public ViewGroup getAdChoicesLayout() {
        return adChoicesLayout;
    }

    /**
     * These ids come from the template, so they are known before inflate().
     */
    public int getLayoutId() {
        return template.layoutId;
    }

    public int getTitleId() {
        return template.titleId;
    }

    public int getBodyId() {
        return template.bodyId;
    }

    public int getCallToActionId() {
        return template.callToActionId;
    }

    /**
     * These three checks reflect inflate(); before it they all return false.
     */
    public boolean hasMediaViewLayout() {
        return mediaViewLayout != null;
    }

    public boolean hasIconLayout() {
        return iconLayout != null;
    }

    public boolean hasAdChoicesLayout() {
        return adChoicesLayout != null;
    }

    public void setTitle(String text) {
        setText(title, text);
    }

    public void setSubTitle(String text) {
        setText(subTitle, text);
    }

    public void setBody(String text) {
        setText(body, text);
    }

    public void setAdvertiser(String text) {
        setText(advertiser, text);
    }

    public void setCallToAction(String text) {
        setText(callToAction, text);
    }

    public void setPrice(String text) {
        setText(price, text);
    }

    public void setStore(String text) {
        setText(store, text);
    }

    /**
     * A null view makes the call a no-op, so an asset the layout lacks is dropped without error.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * A RatingBar shows the stars, a TextView the number.
     */
    public void setRating(double rating) {
        // Example: 4.5 shows four and a half stars on a RatingBar, or the text "4.5" on a
        // TextView; 4 becomes "4.0". Any other view type, or no view, ignores the value.
        if (ratingView instanceof RatingBar) {
            ((RatingBar) ratingView).setRating((float) rating);
        } else if (ratingView instanceof TextView) {
            ((TextView) ratingView).setText(String.valueOf(rating));
        }
    }

    /**
     * A null or empty url leaves the slot as it was; otherwise a new ImageView replaces the slot's
     * content and the image is loaded into it.
     */
    public void setIcon(String url) {
        loadInto(iconLayout, ImageView.ScaleType.FIT_CENTER, url);
    }

    /**
     * With no slot, or one that is not a ViewGroup, nothing happens.
     */
    public void setIcon(Drawable drawable) {
        ImageView icon = putImage(iconLayout, ImageView.ScaleType.FIT_CENTER);
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }

    /**
     * Wrapping with the slot's Resources gives the drawable the screen's density; with no slot the
     * bitmap is ignored.
     */
    public void setIcon(Bitmap bitmap) {
        if (iconLayout != null) {
            setIcon(new BitmapDrawable(iconLayout.getResources(), bitmap));
        }
    }

    public void setIconView(View view) {
        put(iconLayout, view);
    }

    /**
     * Same path as setIcon(String), but with the Builder's media scale type, FIT_CENTER unless
     * changed.
     */
    public void setMedia(String url) {
        loadInto(mediaViewLayout, getMediaImageScaleType(), url);
    }

    public void setMediaView(View view) {
        put(mediaViewLayout, view);
    }

    public void setAdChoicesView(View view) {
        put(adChoicesLayout, view);
    }

    public ImageView.ScaleType getMediaImageScaleType() {
        return template.mediaImageScaleType;
    }

    private static void loadInto(View slot, ImageView.ScaleType scaleType, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageView image = putImage(slot, scaleType);
            if (image != null) {
                loadImage(url, image);
            }
        }
    }

    /**
     * Returns null for an absent or non-ViewGroup slot, which callers take as "skip the image".
     */
    private static ImageView putImage(View slot, ImageView.ScaleType scaleType) {
        if (!(slot instanceof ViewGroup)) {
            return null;
        }
        ImageView image = new ImageView(slot.getContext());
        image.setScaleType(scaleType);
        put(slot, image);
        return image;
    }

    /**
     * The view replaces what the slot held and fills it.
     */
    private static void put(View slot, View view) {
        // A null view leaves the slot untouched rather than emptying it; the view is detached
        // first because addView throws when it already has a parent.
        if (slot instanceof ViewGroup && view != null) {
            ViewGroup group = (ViewGroup) slot;
            group.removeAllViews();
            ViewUtil.removeFromParent(view);
            group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Through the SDK's image loader, which TorneRelAds' init sets up.
     */
    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * The layout resource and the ids of its child views; an id left 0 has no view.
     */
    public static class Builder implements Cloneable {
        private int layoutId;
        private int titleId;
        private int subTitleId;
        private int bodyId;
        private int advertiserId;
        private int callToActionId;
        private int storeId;
        private int priceId;
        private int ratingViewId;
        private int iconLayoutId;
        private int mediaViewLayoutId;
        private int adChoicesLayoutId;
        /**
         * FIT_CENTER by default; applies only to images set through setMedia(String).
         */
        private ImageView.ScaleType mediaImageScaleType = ImageView.ScaleType.FIT_CENTER;
        /**
         * When set, inflate() calls it instead of inflating layoutId.
         */
        private RootFactory rootFactory;

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setSubTitleId(int subTitleId) {
            this.subTitleId = subTitleId;
            return this;
        }

        public Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder setStoreId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        public Builder setPriceId(int priceId) {
            this.priceId = priceId;
            return this;
        }

        /**
         * A RatingBar or a TextView.
         */
        public Builder setRatingViewId(int ratingViewId) {
            this.ratingViewId = ratingViewId;
            return this;
        }

        public Builder setIconLayoutId(int iconLayoutId) {
            this.iconLayoutId = iconLayoutId;
            return this;
        }

        public Builder setMediaViewLayoutId(int mediaViewLayoutId) {
            this.mediaViewLayoutId = mediaViewLayoutId;
            return this;
        }

        public Builder setAdChoicesLayoutId(int adChoicesLayoutId) {
            this.adChoicesLayoutId = adChoicesLayoutId;
            return this;
        }

        public Builder setMediaImageScaleType(ImageView.ScaleType mediaImageScaleType) {
            this.mediaImageScaleType = mediaImageScaleType;
            return this;
        }

        /**
         * Package-private, so only code in this package, such as UnityNativeAdLayout, can describe
         * a layout in code.
         */
        Builder setRootFactory(RootFactory rootFactory) {
            this.rootFactory = rootFactory;
            return this;
        }

        /**
         * clone() makes a shallow copy of ints, an enum and the factory reference, so this Builder
         * can be changed and built again without touching earlier layouts; since Builder is
         * Cloneable, the catch cannot happen.
         */
        public NativeAdLayout build() {
            try {
                return new NativeAdLayout((Builder) clone());
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
