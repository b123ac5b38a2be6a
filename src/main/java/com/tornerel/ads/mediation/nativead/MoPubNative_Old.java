/*
 * Marked deprecated, this class serves MoPub native ads by building renderers around the app's own
 * NativeAdLayout at load time. The constructor initialises MoPub and creates a loader whose
 * listener stores the ad and attaches impression and click forwarding before it reports the load.
 * loadAd refreshes consent and, if needed, waits for SDK init before calling loadAdImpl.
 * loadAdImpl resolves a layout, registers a video renderer and a static renderer built on it, and
 * only then requests. Without a layout it fails as an invalid request. Both renderers hand back
 * the layout's root view instead of inflating one.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.MoPubHelper;

@Deprecated
public class MoPubNative_Old extends CustomNative {
    private com.mopub.nativeads.MoPubNative mMoPubNative;
    private NativeAd mNativeAd;
    /**
     * Kept for inflating the layout and creating views after construction.
     */
    private Context mContext;
    /**
     * Kept so the layout policy can choose a layout for this line item at load time.
     */
    private ILineItem mLineItem;

    public MoPubNative_Old(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        MoPubHelper.init(context, lineItem.getServerExtras());
        mMoPubNative = new com.mopub.nativeads.MoPubNative(context, MoPubHelper.getAdUnitId(lineItem.getServerExtras()),
                new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        mNativeAd = nativeAd;
                        // The event listener is set at load, before onAdLoaded, so impressions and
                        // clicks are forwarded however the view is obtained later.
                        mNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                getAdListener().onAdShown();
                            }

                            @Override
                            public void onClick(View view) {
                                getAdListener().onAdClicked();
                            }
                        });
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        getAdListener().onAdFailedToLoad(MoPubHelper.getAdError(nativeErrorCode));
                    }
                });
    }

    @Override
    protected void loadAd() {
        MoPubHelper.updateConsent();
        if (MoPub.isSdkInitialized()) {
            loadAdImpl();
        } else {
            LogUtil.d(TAG, "Wait MoPub Init");
            MoPubHelper.registerInitListener(new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadAdImpl();
                }
            });
        }
    }

    private void loadAdImpl() {
        // Renderers are registered on every loadAdImpl call, and the request is made only when
        // registration found a layout.
        if (registerAdRenderer()) {
            mMoPubNative.makeRequest();
        } else {
            // The failure goes through the listener, so a load with no resolvable layout still
            // ends in a callback.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("NativeAdLayout Is InValid"));
        }
    }

    private boolean registerAdRenderer() {
        // mNativeAdLayout and mNativeAdLayoutPolicy come from CustomNative, and an explicitly set
        // layout wins. Example: layout null and policy returns L, so L is used. Layout null and
        // policy null gives false and a failed load.
        NativeAdLayout nativeAdLayout = mNativeAdLayout;
        boolean registerSuccess = false;
        if (nativeAdLayout == null && mNativeAdLayoutPolicy != null) {
            nativeAdLayout = mNativeAdLayoutPolicy.getNativeAdLayout(mLineItem);
        }

        if (nativeAdLayout != null) {
            // Both renderers are built on the same layout object, video first, then static.
            mMoPubNative.registerAdRenderer(createMoPubVideoAdRender(nativeAdLayout));
            mMoPubNative.registerAdRenderer(createMoPubStaticAdRender(nativeAdLayout));
            registerSuccess = true;
        }

        return registerSuccess;
    }

    private MoPubVideoAdRender createMoPubVideoAdRender(NativeAdLayout nativeAdLayout) {
        // The layout is inflated, then each slot it has is made visible so the SDK can fill it.
        // showView skips absent slots.
        nativeAdLayout.inflate(mContext);
        showView(nativeAdLayout.getTitle());
        showView(nativeAdLayout.getBody());
        showView(nativeAdLayout.getCallToAction());
        showView(nativeAdLayout.getIconLayout());
        showView(nativeAdLayout.getMediaViewLayout());
        showView(nativeAdLayout.getAdChoicesLayout());

        // A new MediaLayout gets a generated id. That id goes into mediaLayoutId, so the binder
        // can locate it.
        MediaLayout mediaLayout = new MediaLayout(mContext);
        mediaLayout.setId(ViewUtil.generateViewIdCompat());
        nativeAdLayout.setMediaView(mediaLayout);

        ImageView iconView = createImageView();
        nativeAdLayout.setIconView(iconView);

        ImageView adChoicesView = createImageView();
        // The AdChoices image is added only when the layout has a slot for it, sized 16 by 16 dp
        // converted to pixels. Without a slot, its id still reaches the binder but the view is not
        // placed.
        if (nativeAdLayout.hasAdChoicesLayout()) {
            nativeAdLayout.getAdChoicesLayout().addView(adChoicesView, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        }

        // The root id comes from the layout. Title, body and call-to-action ids are the layout's
        // own views. Media, icon and privacy ids belong to the views created above.
        MediaViewBinder mediaViewBinder = new MediaViewBinder
                .Builder(nativeAdLayout.getLayoutId())
                .mediaLayoutId(mediaLayout.getId())
                .titleId(nativeAdLayout.getTitleId())
                .textId(nativeAdLayout.getBodyId())
                .callToActionId(nativeAdLayout.getCallToActionId())
                .iconImageId(iconView.getId())
                .privacyInformationIconImageId(adChoicesView.getId())
                .build();
        // The renderer gets the root layout, which its createAdView returns as the ad view.
        return new MoPubVideoAdRender(mediaViewBinder, nativeAdLayout.getRootLayout());
    }

    private MoPubStaticAdRender createMoPubStaticAdRender(NativeAdLayout nativeAdLayout) {
        nativeAdLayout.inflate(mContext);
        showView(nativeAdLayout.getTitle());
        showView(nativeAdLayout.getBody());
        showView(nativeAdLayout.getCallToAction());
        showView(nativeAdLayout.getIconLayout());
        showView(nativeAdLayout.getMediaViewLayout());
        showView(nativeAdLayout.getAdChoicesLayout());

        // The static path uses a plain ImageView as the main image where the video path uses a
        // MediaLayout.
        ImageView mediaView = createImageView();
        nativeAdLayout.setMediaView(mediaView);

        ImageView iconView = createImageView();
        nativeAdLayout.setIconView(iconView);

        ImageView adChoicesView = createImageView();
        if (nativeAdLayout.hasAdChoicesLayout()) {
            nativeAdLayout.getAdChoicesLayout().addView(adChoicesView, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        }

        ViewBinder viewBinder = new ViewBinder.Builder(nativeAdLayout.getLayoutId())
                .titleId(nativeAdLayout.getTitleId())
                .textId(nativeAdLayout.getBodyId())
                .callToActionId(nativeAdLayout.getCallToActionId())
                .mainImageId(mediaView.getId())
                .iconImageId(iconView.getId())
                .privacyInformationIconImageId(adChoicesView.getId())
                .build();
        return new MoPubStaticAdRender(viewBinder, nativeAdLayout.getRootLayout());
    }

    /**
     * Each ImageView scales with FIT_CENTER and gets a generated id, so the binder has a distinct
     * id to find.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(ViewUtil.generateViewIdCompat());
        return imageView;
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        // The view is built through MoPub's AdapterHelper with no convert view and no parent. The
        // NativeAdLayout argument is unused; the registered renderer supplies the root layout.
        return new AdapterHelper(mContext, 0, 3).getAdView(null, null, mNativeAd);
    }

    @Override
    protected void destroy() {
        // Releases the loader created in the constructor.
        mMoPubNative.destroy();
    }
}
