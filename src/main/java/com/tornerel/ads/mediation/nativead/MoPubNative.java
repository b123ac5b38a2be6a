/*
 * Bridges a MoPub native ad into the mediation CustomNative contract. The constructor initialises
 * MoPub from the server extras, creates a loader for the ad unit, and registers a video renderer
 * and a static renderer on it. loadAd refreshes consent, then requests at once when the SDK is
 * initialised or defers the request to an init callback. A successful load stores the NativeAd,
 * which getFeedType, getNativeData and getAdView all read afterwards. destroy releases the loader.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.MoPubHelper;

import java.util.EnumSet;

public class MoPubNative extends CustomNative {
    private com.mopub.nativeads.MoPubNative mMoPubNative;
    /**
     * Set only by onNativeLoad and null until a load succeeds. The getters below dereference or
     * pass it, so call them after onAdLoaded.
     */
    private NativeAd mNativeAd;

    public MoPubNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        MoPubHelper.init(context, lineItem.getServerExtras());
        mMoPubNative = new com.mopub.nativeads.MoPubNative(context, MoPubHelper.getAdUnitId(lineItem.getServerExtras()),
                new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        // Stored before onAdLoaded fires, so a listener that asks for the view
                        // inside onAdLoaded already finds the ad.
                        mNativeAd = nativeAd;
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        getAdListener().onAdFailedToLoad(MoPubHelper.getAdError(nativeErrorCode));
                    }
                });
        // MoPub needs renderers on the loader before makeRequest. Registering them here covers
        // every later request.
        registerAdRenderer();
    }

    /**
     * The video renderer is registered first, then the static one. Both binders carry only layout
     * id 0 and no view ids; the views that are shown come from MoPubHelper.fillNativeAdLayout in
     * getAdView.
     */
    private void registerAdRenderer() {
        MediaViewBinder mediaViewBinder = new MediaViewBinder
                .Builder(0)
                .build();
        MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer
                = new MoPubVideoNativeAdRenderer(mediaViewBinder);
        mMoPubNative.registerAdRenderer(moPubVideoNativeAdRenderer);

        ViewBinder viewBinder = new ViewBinder
                .Builder(0)
                .build();
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer
                = new MoPubStaticNativeAdRenderer(viewBinder);
        mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
    }

    @Override
    protected void loadAd() {
        // Consent is refreshed on every load and before the init check, so a deferred request also
        // runs after the update.
        MoPubHelper.updateConsent();
        if (MoPub.isSdkInitialized()) {
            loadAdImpl();
        } else {
            LogUtil.d(TAG, "Wait MoPub Init");
            // When the SDK is not yet initialised, the request is parked in a listener handed to
            // MoPubHelper. loadAdImpl then runs from onInitializationFinished instead of now.
            MoPubHelper.registerInitListener(new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadAdImpl();
                }
            });
        }
    }

    private void loadAdImpl() {
        // A fresh asset set and RequestParameters are built for each request. This set is what the
        // request asks the ad to carry.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.STAR_RATING,
                RequestParameters.NativeAdAsset.SPONSORED
        );
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
        mMoPubNative.makeRequest(requestParameters);
    }

    @Override
    protected FeedType getFeedType() {
        // The feed type is derived by MoPubHelper from the loaded ad.
        return MoPubHelper.getFeedType(mNativeAd);
    }

    @Override
    protected NativeData getNativeData() {
        // Each call returns a new NativeData filled from mNativeAd, so changing one result does
        // not touch later ones.
        NativeData nativeData = new NativeData();
        MoPubHelper.fillAdContentInfo(nativeData, mNativeAd);
        return nativeData;
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        // The event listener is attached only when the view is requested, so impressions and
        // clicks are reported for ads that went through getAdView. A repeat call replaces the
        // listener.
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
        return MoPubHelper.fillNativeAdLayout(mNativeAd, nativeAdLayout);
    }

    @Override
    protected void destroy() {
        // Releases the loader created in the constructor.
        mMoPubNative.destroy();
    }
}
