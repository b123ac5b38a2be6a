/*
 * Adapts one AppLovin native ad to the framework's CustomNative contract. loadAd checks for the
 * manifest SDK key and applies consent, then asks the AppLovin native service for an ad from the
 * helper's initialization callback. The load listener keeps the first ad returned, reports
 * success, then starts resource precaching. getAdView fills the supplied layout, builds an inline
 * carousel media view when the layout has a slot for it, and registers impression and click
 * tracking through one InteractionChecker. getAdView and getNativeData read mNativeAd, so both
 * need a successful load first.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.AppLovinHelper;
import com.tornerel.ads.mediation.nativead.mediaview.InlineCarouselCardMediaView;
import com.tornerel.ads.mediation.nativead.mediaview.InlineCarouselCardState;
import com.tornerel.ads.mediation.networkconfig.AppLovinNativeConfig;

import java.util.List;

public class AppLovinNative extends CustomNative {
    /**
     * Holds the first ad from the last successful load; null until then.
     */
    private AppLovinNativeAd mNativeAd;
    private Context mContext;
    private AppLovinNativeAdLoadListener mListener;
    private InlineCarouselCardMediaView mMediaView;
    private InteractionChecker interactionChecker;
    private NativeAdLayout mNativeAdLayout;
    /**
     * Mute state captured from a media view just before it is rebuilt, so the replacement keeps
     * the user's last choice.
     */
    private InlineCarouselCardState.MuteState mLastMuteState;

    public AppLovinNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;

        AppLovinHelper.init(context);

        // One load listener, created here and passed to every loadNextAd call made by loadAd.
        mListener = new AppLovinNativeAdLoadListener() {

            @Override
            public void onNativeAdsLoaded(List<AppLovinNativeAd> resultList) {
                // A null or empty result is reported as an internal error rather than as no fill.
                if (resultList == null || resultList.isEmpty()) {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onNativeAdsLoaded But resultList is Null Or Empty"));
                } else {
                    LogUtil.d(TAG, "onNativeAdsLoaded Size: " + resultList.size());
                    // Only the first ad is used; with a list of three, the second and third are
                    // dropped.
                    mNativeAd = resultList.get(0);
                    getAdListener().onAdLoaded();
                    // Precaching starts after onAdLoaded, so the ad is reported loaded before its
                    // images or video are cached, and a precache failure never turns into a load
                    // failure.
                    preCacheResources(mNativeAd);
                }

            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                LogUtil.d(TAG, "onNativeAdsFailedToLoad, errorCode is " + errorCode);
                getAdListener().onAdFailedToLoad(AppLovinHelper.getAdError(errorCode));
            }
        };
    }

    @Override
    protected void loadAd() {
        // Without the manifest key the request fails at once as INVALID_REQUEST and the AppLovin
        // SDK is never asked for an ad.
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(
                "meta-data [applovin.sdk.key] Not Set In AndroidManifest.xml"));
        } else {
            AppLovinHelper.setGdprConsent(mContext);
            // The load request is issued only from this callback, so nothing reaches the native ad
            // service until the helper reports the SDK as initialized.
            AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    AppLovinSdk.getInstance(mContext).getNativeAdService().loadNextAd(mListener);
                }
            });
        }
    }

    /**
     * Every precache callback only logs; none changes state or notifies the ad listener.
     */
    private void preCacheResources(AppLovinNativeAd appLovinNativeAd) {
        AppLovinSdk.getInstance(mContext).getNativeAdService().precacheResources(
                appLovinNativeAd, new AppLovinNativeAdPrecacheListener() {
                    @Override
                    public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {
                        LogUtil.d(TAG, "Native ad precached images");
                    }

                    @Override
                    public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {
                        LogUtil.d(TAG, "Native ad done precaching");
                    }

                    @Override
                    public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                        LogUtil.d(TAG, "Native ad failed to precache images with error code " + errorCode);
                    }

                    @Override
                    public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode) {
                        LogUtil.d(TAG, "Native ad failed to precache videos with error code " + errorCode);
                    }
                });
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        // Kept so onVisible can put a rebuilt media view back into the same layout.
        mNativeAdLayout = nativeAdLayout;
        nativeAdLayout.setTitle(mNativeAd.getTitle());
        nativeAdLayout.setSubTitle(mNativeAd.getCaptionText());
        nativeAdLayout.setBody(mNativeAd.getDescriptionText());
        nativeAdLayout.setCallToAction(mNativeAd.getCtaText());
        nativeAdLayout.setIcon(mNativeAd.getIconUrl());
        // A media view is built here only when the layout offers a slot for one.
        if (nativeAdLayout.hasMediaViewLayout()) {
            createMediaView();
            nativeAdLayout.setMediaView(mMediaView);
        }
        nativeAdLayout.setRating(mNativeAd.getStarRating());

        interactionChecker = new InteractionChecker(nativeAdLayout.getRootLayout().getContext());
        // On impression the AppLovin postback is sent with empty result callbacks, then the
        // framework is told the ad was shown.
        interactionChecker.checkImpression(nativeAdLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                mNativeAd.trackImpression(new AppLovinPostbackListener() {
                    @Override
                    public void onPostbackSuccess(String url) {

                    }

                    @Override
                    public void onPostbackFailure(String url, int errorCode) {

                    }
                });
                getAdListener().onAdShown();
            }

            @Override
            public void onVisible() {
                // The media view is rebuilt only once the current one has been detached, for
                // example after the row scrolled away; its mute state is captured before
                // createMediaView replaces it, and the new view's clickable parts get their own
                // click registration.
                if (mMediaView != null && mMediaView.isDetached()) {
                    LogUtil.d(TAG, "onVisible: createMediaView");
                    mLastMuteState = mMediaView.getCardState().getMuteState();
                    createMediaView();
                    mNativeAdLayout.setMediaView(mMediaView);
                    interactionChecker.checkClick(mMediaView.getClickableView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNativeAd.launchClickTarget(mContext);
                            getAdListener().onAdClicked();
                        }
                    });
                }
            }
        });

        // The media view container is swapped out of the click list for the media view's own
        // clickable views, so taps inside the player reach the same click handler as the text and
        // icon.
        List<View> interactiveViews = nativeAdLayout.getInteractiveViewList();
        if (mMediaView != null) {
            interactiveViews.remove(nativeAdLayout.getMediaViewLayout());
            interactiveViews.addAll(mMediaView.getClickableView());
        }
        interactionChecker.checkClick(interactiveViews, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNativeAd.launchClickTarget(mContext);
                getAdListener().onAdClicked();
            }
        });
        return nativeAdLayout.getRootLayout();
    }

    private void createMediaView() {
        // Each call replaces mMediaView with a new view bound to the current ad.
        mMediaView = new InlineCarouselCardMediaView(mContext);
        mMediaView.setAd(mNativeAd);

        InlineCarouselCardState cardState = new InlineCarouselCardState();
        // A captured state other than UNSPECIFIED wins; otherwise the network or global
        // AppLovinNativeConfig decides, and with no config the class default applies. Example: the
        // user unmutes, the view is detached and rebuilt in onVisible, so mLastMuteState is
        // UNMUTED and the new view stays unmuted whatever the config says.
        if (mLastMuteState != null && mLastMuteState != InlineCarouselCardState.MuteState.UNSPECIFIED) {
            cardState.setMuteState(mLastMuteState);
        } else {
            AppLovinNativeConfig config = getNetworkConfigOrGlobal(AppLovinNativeConfig.class);
            LogUtil.d(TAG, config != null ? "Has AppLovinNativeConfig" : "Don't Has AppLovinNativeConfig");
            boolean isMuted = config != null ? config.isMuted() : AppLovinNativeConfig.isDefaultMuted();
            LogUtil.d(TAG, "muted: " + isMuted);
            cardState.setMuteState(isMuted ? InlineCarouselCardState.MuteState.MUTED : InlineCarouselCardState.MuteState.UNMUTED);
        }
        mMediaView.setCardState(cardState);
        mMediaView.setSdk(AppLovinSdk.getInstance(mContext));
        // A handler on the main looper, so work the media view posts through it runs on the main
        // thread.
        mMediaView.setUiHandler(new Handler(Looper.getMainLooper()));
        // Setup runs only after the ad, card state, SDK and handler are set, and autoplay follows
        // it.
        mMediaView.setUpView();
        mMediaView.autoplayVideo();
    }

    @Override
    protected NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        nativeData.setTitle(mNativeAd.getTitle());
        nativeData.setSubTitle(mNativeAd.getCaptionText());
        nativeData.setBody(mNativeAd.getDescriptionText());
        nativeData.setCallToAction(mNativeAd.getCtaText());
        nativeData.setIconUrl(mNativeAd.getIconUrl());
        nativeData.setImageUrl(mNativeAd.getImageUrl());
        nativeData.setVideoUrl(mNativeAd.getVideoUrl());
        // The numeric star rating is stored as text through String.valueOf.
        nativeData.setRating(String.valueOf(mNativeAd.getStarRating()));
        nativeData.setClickUrl(mNativeAd.getClickUrl());
        // Content type is marked VIDEO only for a non-empty video URL; otherwise NativeData keeps
        // its own default.
        if (!TextUtils.isEmpty(mNativeAd.getVideoUrl())) {
            nativeData.setContentType(AdContentInfo.ContentType.VIDEO);
        }
        return nativeData;
    }

    @Override
    protected void destroy() {
    }
}
