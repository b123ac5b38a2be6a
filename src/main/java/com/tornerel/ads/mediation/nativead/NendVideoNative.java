/*
 * Loads a nend native video ad and renders it into a NativeAdLayout. loadAd keeps a result only if
 * it actually contains video: it stores the result, routes its impression and click callbacks to
 * the ad listener and signals onAdLoaded, and any result without video is reported as a load
 * failure. getAdView fills the text fields, a NendAdNativeMediaView, the logo and the rating, then
 * registers the layout's interactive views on the video object. destroy undoes that registration
 * and releases the loader.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.NendHelper;

import java.util.ArrayList;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeMediaView;
import net.nend.android.NendAdNativeVideo;
import net.nend.android.NendAdNativeVideoListener;
import net.nend.android.NendAdNativeVideoLoader;

public class NendVideoNative extends BaseNative {

    /**
     * Created in the constructor and released unconditionally in destroy.
     */
    private NendAdNativeVideoLoader mVideoLoader;
    /**
     * Set only when a loaded ad has video; it stays null after a failure, and destroy checks for
     * that case.
     */
    private NendAdNativeVideo mNativeVideo;
    private Context mContext;

    public NendVideoNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        NendHelper.init();
        mContext = context;

        mVideoLoader = new NendAdNativeVideoLoader(context,
                NendHelper.getSpotId(lineItem.getServerExtras()),
                NendHelper.getApiKey(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        mVideoLoader.loadAd(new NendAdNativeVideoLoader.Callback() {
            @Override
            public void onSuccess(NendAdNativeVideo nendAdNativeVideo) {
                // A response without video is discarded, so the load fails and mNativeVideo keeps
                // its previous value.
                if (nendAdNativeVideo.hasVideo()) {
                    mNativeVideo = nendAdNativeVideo;
                    mNativeVideo.setListener(new NendAdNativeVideoListener() {
                        @Override
                        public void onImpression(@NonNull NendAdNativeVideo nendAdNativeVideo) {
                            getAdListener().onAdShown();
                        }

                        @Override
                        public void onClickAd(@NonNull NendAdNativeVideo nendAdNativeVideo) {
                            getAdListener().onAdClicked();
                        }

                        @Override
                        public void onClickInformation(@NonNull NendAdNativeVideo nendAdNativeVideo) {
                            LogUtil.d(TAG, "onClickInformation");
                        }
                    });
                    getAdListener().onAdLoaded();
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("NendAdNativeVideo Don't Has Video"));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // NendHelper.getAdError converts the numeric failure code into the framework's
                // AdError.
                getAdListener().onAdFailedToLoad(NendHelper.getAdError(errorCode));
            }
        });
    }


    @Override
    public void destroy() {
        // no video is held when loading failed
        if (mNativeVideo != null) {
            // Interaction views are unregistered before the video is deactivated.
            mNativeVideo.unregisterInteractionViews();
            mNativeVideo.deactivate();
        }
        // The loader is released even when no video was loaded.
        mVideoLoader.releaseLoader();
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.VIDEO;
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        ViewGroup rootLayout = nativeAdLayout.getRootLayout();
        // FOCUS_BLOCK_DESCENDANTS stops the root from passing focus to any of its children.
        rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        nativeAdLayout.setTitle(mNativeVideo.getTitleText());
        nativeAdLayout.setBody(mNativeVideo.getDescriptionText());
        nativeAdLayout.setAdvertiser(mNativeVideo.getAdvertiserName());
        nativeAdLayout.setCallToAction(mNativeVideo.getCallToActionText());

        NendAdNativeMediaView mediaView = new NendAdNativeMediaView(rootLayout.getContext());
        mediaView.setMedia(mNativeVideo);
        nativeAdLayout.setMediaView(mediaView);

        // A logo bitmap that is already available is used directly; otherwise it is downloaded
        // asynchronously, so the icon may appear after this method has returned, and on failure
        // the icon stays unset and only the stack trace is printed.
        Bitmap logoImageBitmap = mNativeVideo.getLogoImageBitmap();
        if (logoImageBitmap != null) {
            nativeAdLayout.setIcon(logoImageBitmap);
        } else {
            mNativeVideo.downloadLogoImageBitmap(new NendAdNative.Callback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    nativeAdLayout.setIcon(bitmap);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        }

        nativeAdLayout.setRating(mNativeVideo.getUserRating());
        // The cast requires getInteractiveViewList to return an ArrayList; any other List
        // implementation throws a ClassCastException here.
        mNativeVideo.registerInteractionViews((ArrayList<View>) nativeAdLayout.getInteractiveViewList());

        return rootLayout;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        nativeData.setTitle(mNativeVideo.getTitleText());
        nativeData.setBody(mNativeVideo.getDescriptionText());
        nativeData.setAdvertiser(mNativeVideo.getAdvertiserName());
        nativeData.setCallToAction(mNativeVideo.getCallToActionText());
        // Unlike the image variant, no image URL or click URL is set; the logo URL stands in as
        // the icon.
        nativeData.setIconUrl(mNativeVideo.getLogoImageUrl());
        // The rating is turned into text with String.valueOf before it is stored.
        nativeData.setRating(String.valueOf(mNativeVideo.getUserRating()));
        nativeData.setContentType(AdContentInfo.ContentType.VIDEO);
        nativeData.setRenderType(AdContentInfo.RenderType.CUSTOM);
        return nativeData;
    }
}
