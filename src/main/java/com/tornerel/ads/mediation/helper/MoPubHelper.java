/*
 * Connects the MoPub SDK to the mediation layer through static methods and shared static state.
 * Adapters either pass their extras to init or call initRewardedVideo. Whichever MoPub init
 * completes then runs reportInitFinished, which notifies and clears the listeners queued by
 * registerInitListener; a listener registered after MoPub reports itself initialized is called at
 * once instead. initRewardedVideo also installs one MoPub rewarded-video listener that copies each
 * event to every listener in a shared set, which is guarded by its own lock. Error-code mapping
 * and native-ad binding keep no state and read ad fields through NativeAdData.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.Drawables;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.VideoNativeAd;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static bridge between the MoPub SDK and the TorneRel mediation layer. It reads adapter extras and
 * starts the SDK. It fans init and rewarded-video callbacks out to many adapters, maps MoPub error
 * codes to AdError, and binds native ads to layouts.
 */
public class MoPubHelper {

    private final static String TAG = "MoPubHelper";
    /**
     * Key in the adapter extras whose value init uses both as the ad unit id and as the id for the
     * SDK configuration.
     */
    private final static String KEY_ADUNIT_ID = "adunit_id";

    /**
     * Init listeners waiting for MoPub to finish initializing. The list is created on the first
     * queued listener, guarded by the class monitor, and emptied after each completion.
     */
    private static List<SdkInitializationListener> mInitListenerList;
    /**
     * The single listener handed to MoPubRewardedVideos. It forwards each callback unchanged to
     * the matching report method below and is set by initRewardedVideo.
     */
    private static MoPubRewardedVideoListener sMoPubRewardedVideoListener;
    /**
     * Adapters' rewarded-video listeners. Being a HashSet, registering an equal listener twice
     * keeps one entry, so that listener receives each event once.
     */
    private static Set<MoPubRewardedVideoListener> sMoPubRewardedVideoListenerSet =
            new HashSet<MoPubRewardedVideoListener>();
    /**
     * Guards sMoPubRewardedVideoListenerSet only. It is separate from the class monitor that
     * guards the init listener list and initRewardedVideo.
     */
    private static final Object mRewardedVideoListenerLock = new Object();
    /**
     * Only ever set to true in this class, by initRewardedVideo once it has an Activity; nothing
     * here resets it.
     */
    private static boolean sHasRewardedVideoInited;

    /**
     * Returns null when the extras have no adunit_id entry. init treats both null and an empty
     * string as a reason not to initialize.
     */
    public static String getAdUnitId(Map<String, String> extras) {
        String adunitId = extras.get(KEY_ADUNIT_ID);
        LogUtil.d(TAG, KEY_ADUNIT_ID + ": " + adunitId);
        return adunitId;
    }

    /**
     * Does nothing if the SDK is already initialized or the ad unit id is null or empty. The
     * completion callback passed here (or initRewardedVideo's) drains the listeners queued by
     * registerInitListener.
     */
    public static void init(Context context, Map<String, String> extras) {
        if (!MoPub.isSdkInitialized()) {
            String adunitId = getAdUnitId(extras);
            if (!TextUtils.isEmpty(adunitId)) {
                MoPub.initializeSdk(context, getSdkConfiguration(adunitId),
                        new SdkInitializationListener() {
                            @Override
                            public void onInitializationFinished() {
                                LogUtil.d(TAG, "onInitializationFinished");
                                reportInitFinished();
                            }
                        });
                // Runs right after the init request, before completion. When the SDK was already
                // initialized or no ad unit id was found, init leaves the browser agent unchanged.
                MoPub.setBrowserAgent(MoPub.BrowserAgent.NATIVE);
            }
        }
    }

    /**
     * Legitimate interest is always allowed. DEBUG logging is enabled only when TorneRel has
     * network debug mode on for MoPub.
     */
    private static SdkConfiguration getSdkConfiguration(String adUnitId) {
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId)
                .withLegitimateInterestAllowed(true);
        if (isDebugMode()) {
            builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        }
        return builder.build();
    }

    /**
     * Reads MoPub's per-network debug flag from the TorneRel default instance on each call, so a
     * change applies to the next configuration built.
     */
    private static boolean isDebugMode() {
        boolean networkDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.MOPUB);
        LogUtil.d(TAG, "isDebugMode: " + networkDebugMode);
        return networkDebugMode;
    }

    /**
     * Runs from MoPub's init callbacks. Each queued listener is called once, then the list is
     * cleared so a repeated completion does not notify it again. Because it shares the class
     * monitor with registerInitListener, the list cannot change during the loop.
     */
    private static synchronized void reportInitFinished() {
        if (mInitListenerList != null && !mInitListenerList.isEmpty()) {
            for (SdkInitializationListener sdkInitializationListener : mInitListenerList) {
                if (sdkInitializationListener != null) {
                    sdkInitializationListener.onInitializationFinished();
                }
            }
            mInitListenerList.clear();
        }
    }

    /**
     * Null is ignored. If MoPub is already initialized, the listener is called at once on the
     * caller's thread while the class monitor is held. Otherwise it is queued only if no equal
     * listener is present and waits for reportInitFinished. Because both methods hold the class
     * monitor, a listener cannot be added while the list is being drained.
     */
    public static synchronized void registerInitListener(SdkInitializationListener listener) {
        if (listener != null) {
            if (MoPub.isSdkInitialized()) {
                listener.onInitializationFinished();
            } else {
                if (mInitListenerList == null) {
                    mInitListenerList = new ArrayList<>();
                }
                if (!mInitListenerList.contains(listener)) {
                    mInitListenerList.add(listener);
                }
            }
        }
    }

    /**
     * Pushes the current TorneRel GDPR flag into MoPub on every call: grant when true, revoke
     * otherwise. Nothing happens when MoPub returns no PersonalInfoManager.
     */
    public static void updateConsent() {
        PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        if (personalInfoManager != null) {
            boolean gdprConsent = TorneRelAds.getDefault().isGdprConsent();
            if (gdprConsent) {
                personalInfoManager.grantConsent();
            } else {
                personalInfoManager.revokeConsent();
            }
        }
    }

    //////////////////////////////////////// Error Code Mapping ////////////////////////////////////////
    public static AdError getAdError(MoPubErrorCode errorCode) {
        AdError adError;
        if (errorCode != null) {
            // Maps MoPub ad error codes to TorneRel categories: NO_FILL and NETWORK_NO_FILL become
            // NO_FILL, WARMUP becomes INVALID_REQUEST, NO_CONNECTION and SERVER_ERROR become
            // NETWORK_ERROR, and NETWORK_TIMEOUT becomes TIMEOUT. Any other code falls to
            // INTERNAL_ERROR.
            switch (errorCode) {
                case NO_FILL:
                case NETWORK_NO_FILL:
                    adError = AdError.NO_FILL();
                    break;
                case WARMUP:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case NO_CONNECTION:
                case SERVER_ERROR:
                    adError = AdError.NETWORK_ERROR();
                    break;
                case NETWORK_TIMEOUT:
                    adError = AdError.TIMEOUT();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            // Every non-null code keeps MoPub's int code and enum name as detail, so the original
            // reason survives the coarse mapping.
            adError.appendError(errorCode.getIntCode(), errorCode.toString());
        } else {
            // A null code still yields an error object rather than null, so callers can always
            // report a failure.
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("MoPub AdError Is Null");
        }
        return adError;
    }

    /**
     * Same scheme for native-ad codes. EMPTY_AD_RESPONSE and NETWORK_NO_FILL become NO_FILL; the
     * two request codes and the two adapter codes become INVALID_REQUEST; CONNECTION_ERROR becomes
     * NETWORK_ERROR; NETWORK_TIMEOUT becomes TIMEOUT; anything else becomes INTERNAL_ERROR. The
     * null case's message differs from the other overload's.
     */
    public static AdError getAdError(NativeErrorCode errorCode) {
        AdError adError;
        if (errorCode != null) {
            switch (errorCode) {
                case EMPTY_AD_RESPONSE:
                case NETWORK_NO_FILL:
                    adError = AdError.NO_FILL();
                    break;
                case INVALID_REQUEST_URL:
                case NETWORK_INVALID_REQUEST:
                case NATIVE_ADAPTER_CONFIGURATION_ERROR:
                case NATIVE_ADAPTER_NOT_FOUND:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case CONNECTION_ERROR:
                    adError = AdError.NETWORK_ERROR();
                    break;
                case NETWORK_TIMEOUT:
                    adError = AdError.TIMEOUT();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            adError.appendError(errorCode.getIntCode(), errorCode.toString());
        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("MoPubNative AdError Is Null");
        }
        return adError;
    }
    //////////////////////////////////////// Native Ad Parser ////////////////////////////////////////
    public static FeedType getFeedType(NativeAd nativeAd) {
        // Decides by the runtime type of the wrapped ad: static ads give LARGE_IMAGE, video ads
        // give VIDEO and any other type gives UNKNOWN. nativeAd must not be null.
        BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        if (baseNativeAd instanceof StaticNativeAd) {
            return FeedType.LARGE_IMAGE;
        } else if (baseNativeAd instanceof VideoNativeAd) {
            return FeedType.VIDEO;
        } else {
            return FeedType.UNKNOWN;
        }
    }

    /**
     * Text fields are copied for every ad type. Image URL and content type are set only for static
     * and video ads, so other types leave whatever contentInfo already held there. NativeAdData
     * reads a rating only from static ads, so a video ad reports "" while a static ad rated 4.5
     * reports "4.5".
     */
    public static void fillAdContentInfo(AdContentInfo contentInfo, NativeAd nativeAd) {
        BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        NativeAdData adData = new NativeAdData(baseNativeAd);
        contentInfo.setTitle(adData.getTitle());
        contentInfo.setBody(adData.getText());
        contentInfo.setAdvertiser(adData.getAdvertiser());
        contentInfo.setCallToAction(adData.getCallToAction());

        if (baseNativeAd instanceof StaticNativeAd) {
            contentInfo.setImageUrl(adData.getMainImageUrl());
            contentInfo.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
        } else if (baseNativeAd instanceof VideoNativeAd) {
            contentInfo.setContentType(AdContentInfo.ContentType.VIDEO);
        }

        contentInfo.setIconUrl(adData.getIconImageUrl());

        Double starRating = adData.getRating();
        contentInfo.setRating(starRating != null ? starRating.toString() : "");
    }

    public static View fillNativeAdLayout(@NonNull NativeAd nativeAd, NativeAdLayout adLayout) {
        // prepare is called on the root layout before any field is filled, which lets MoPub attach
        // its impression and click tracking to that view.
        nativeAd.prepare(adLayout.getRootLayout());

        BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        NativeAdData adData = new NativeAdData(baseNativeAd);
        adLayout.setTitle(adData.getTitle());
        adLayout.setBody(adData.getText());
        adLayout.setAdvertiser(adData.getAdvertiser());
        adLayout.setCallToAction(adData.getCallToAction());
        // This context, taken from the root layout, is used for the media view, the privacy icon
        // view, the dp conversion and the privacy click handler.
        Context context = adLayout.getRootLayout().getContext();
        if (baseNativeAd instanceof StaticNativeAd) {
            adLayout.setMedia(adData.getMainImageUrl());
        } else if (baseNativeAd instanceof VideoNativeAd) {
            // Video ads get a new MediaLayout placed in the layout before render draws into it.
            // Static ads pass only their main image URL.
            MediaLayout mediaView = new MediaLayout(context);
            adLayout.setMediaView(mediaView);
            VideoNativeAd videoNativeAd = (VideoNativeAd) baseNativeAd;
            videoNativeAd.render(mediaView);
        }

        adLayout.setIcon(adData.getIconImageUrl());

        // The AdChoices slot receives a square ImageView of 16dp converted to pixels by
        // ScreenUtil, and the slot is made visible whether or not the ad supplies its own icon.
        if (adLayout.hasAdChoicesLayout()) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int width = ScreenUtil.dp2px(context, 16);
            int height = ScreenUtil.dp2px(context, 16);
            adLayout.getAdChoicesLayout().addView(imageView, width, height);
            adLayout.getAdChoicesLayout().setVisibility(View.VISIBLE);
            String privacyImageUrl = adData.getPrivacyImageUrl();
            // Uses the ad's remote privacy icon when a URL is given; otherwise MoPub's bundled
            // privacy-information drawable is shown.
            if (!TextUtils.isEmpty(privacyImageUrl)) {
                NativeAdLayout.loadImage(privacyImageUrl, imageView);
            } else {
                imageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context));
            }
            final String privacyClickThroughUrl = adData.getPrivacyClickThroughUrl();
            // With no click-through URL the icon is still shown, but no click listener is set
            // here.
            if (!TextUtils.isEmpty(privacyClickThroughUrl)) {
                adLayout.getAdChoicesLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new UrlHandler that may open the URL in the native
                        // or in-app browser, share it, or follow it as a deep link, while
                        // about-scheme URLs are ignored; MoPub picks the action.
                        new UrlHandler.Builder()
                                .withSupportedUrlActions(UrlAction.IGNORE_ABOUT_SCHEME,
                                        UrlAction.OPEN_NATIVE_BROWSER, UrlAction.OPEN_IN_APP_BROWSER,
                                        UrlAction.HANDLE_SHARE_TWEET, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                                        UrlAction.FOLLOW_DEEP_LINK)
                                .build()
                                .handleUrl(context, privacyClickThroughUrl);
                    }
                });
            }
        }

        Double starRating = adData.getRating();
        // A null rating becomes 0. That happens for every video ad, since NativeAdData never reads
        // a rating from one.
        adLayout.setRating(starRating != null ? starRating.doubleValue() : 0);
        // Returns the same root view that prepare registered, now filled.
        return adLayout.getRootLayout();
    }

    /**
     * True as soon as initRewardedVideo passes its Activity check, even while MoPub init is still
     * running.
     */
    public static boolean hasRewardedVideoInited() {
        return sHasRewardedVideoInited;
    }

    /**
     * Holds the class monitor, the same one used by registerInitListener and reportInitFinished. A
     * context that is not an Activity returns before the flag is set, so a later call with an
     * Activity can still initialize.
     */
    synchronized public static void initRewardedVideo(Context context, String adUnitID) {
        LogUtil.d(TAG, "initRewardedVideo");
        if (sHasRewardedVideoInited) {
            LogUtil.d(TAG, "RewardedVideo Has Inited");
            return;
        }
        if (!(context instanceof Activity)) {
            LogUtil.d(TAG, "Can't Init RewardedVideo With Context, Must Use Activity");
            return;
        }

        // Set before initializeSdk, so a second call returns early even while init is still in
        // progress. Its completion drains the queued init listeners, as init's does.
        sHasRewardedVideoInited = true;
        MoPub.initializeSdk(context, getSdkConfiguration(adUnitID), MoPubHelper::reportInitFinished);
        LogUtil.d(TAG, "init RewardedVideo Success");
        // The forwarding listener is built after the init request. Each callback passes its
        // arguments unchanged to the report method of the same event.
        sMoPubRewardedVideoListener = new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                reportRewardedVideoLoadSuccess(adUnitId);
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode moPubErrorCode) {
                reportRewardedVideoLoadFailure(adUnitId, moPubErrorCode);
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                reportRewardedVideoStarted(adUnitId);
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode moPubErrorCode) {
                reportRewardedVideoPlaybackError(adUnitId, moPubErrorCode);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                reportRewardedVideoClicked(adUnitId);
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                reportRewardedVideoClosed(adUnitId);
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward moPubReward) {
                reportRewardedVideoCompleted(adUnitIds, moPubReward);
            }
        };
        // MoPubRewardedVideos keeps one listener, so adapters must use
        // registerRewardedVideoListener rather than setting their own, or they would replace this
        // forwarder.
        MoPubRewardedVideos.setRewardedVideoListener(sMoPubRewardedVideoListener);
    }

    /**
     * Null is ignored. Listeners may be registered before initRewardedVideo, but they receive
     * nothing until the forwarding listener is installed.
     */
    public static void registerRewardedVideoListener(MoPubRewardedVideoListener listener) {
        if (listener != null) {
            synchronized (mRewardedVideoListenerLock) {
                sMoPubRewardedVideoListenerSet.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not in the set does nothing. Because removal waits for the lock,
     * no report loop that starts after this returns will call the removed listener.
     */
    public static void unRegisterRewardedVideoListener(MoPubRewardedVideoListener listener) {
        if (listener != null) {
            synchronized (mRewardedVideoListenerLock) {
                sMoPubRewardedVideoListenerSet.remove(listener);
            }
        }
    }

    /**
     * Listeners are called while mRewardedVideoListenerLock is held, so register and unregister
     * calls from other threads wait for the loop to end. The loop runs over a copy, so a listener
     * that changes the set from inside its callback, on this thread (an ad destroyed on its
     * close), does not break it. The other report methods follow the same rule.
     */
    private static void reportRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        synchronized (mRewardedVideoListenerLock) {
            // The emptiness check skips building the copy when nobody is registered. Every
            // listener gets events for every ad unit id, because nothing is filtered by id here.
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        }
    }

    /**
     * Same locking and copy rule; the MoPub error code is passed through as is, without mapping to
     * AdError.
     */
    private static void reportRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode moPubErrorCode) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoLoadFailure(adUnitId, moPubErrorCode);
                }
            }
        }
    }

    /**
     * Same locking and copy rule as the load callbacks.
     */
    private static void reportRewardedVideoStarted(@NonNull String adUnitId) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoStarted(adUnitId);
                }
            }
        }
    }

    /**
     * Same rule; listeners receive the raw MoPub playback error code.
     */
    private static void reportRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode moPubErrorCode) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoPlaybackError(adUnitId, moPubErrorCode);
                }
            }
        }
    }

    /**
     * Same locking and copy rule as the other report methods.
     */
    private static void reportRewardedVideoClicked(@NonNull String adUnitId) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoClicked(adUnitId);
                }
            }
        }
    }

    /**
     * Same rule. A listener that unregisters itself here does not disturb the loop, because the
     * loop runs over the copy.
     */
    private static void reportRewardedVideoClosed(@NonNull String adUnitId) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        }
    }

    /**
     * The whole set of ad unit ids and the reward are handed to each listener exactly as MoPub
     * delivered them.
     */
    private static void reportRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        synchronized (mRewardedVideoListenerLock) {
            if (!sMoPubRewardedVideoListenerSet.isEmpty()) {
                for (MoPubRewardedVideoListener listener : new ArrayList<>(sMoPubRewardedVideoListenerSet)) {
                    listener.onRewardedVideoCompleted(adUnitIds, reward);
                }
            }
        }
    }

    /**
     * Gathers the fields shared by StaticNativeAd and VideoNativeAd into one snapshot taken at
     * construction, so later changes to the ad are not reflected.
     */
    public static class NativeAdData {
        private String mTitle;
        private String mText;
        private String mCallToAction;
        private String mAdvertiser;
        private String mMainImageUrl;
        private String mIconImageUrl;
        private String mPrivacyImageUrl;
        private String mPrivacyClickThroughUrl;
        /**
         * Boxed so that a missing rating stays null; only static ads fill it.
         */
        private Double mRating;

        /**
         * For null or any other BaseNativeAd subtype, every field stays null, and callers then
         * pass nulls to the layout and content info.
         */
        public NativeAdData(BaseNativeAd baseNativeAd) {
            if (baseNativeAd instanceof StaticNativeAd) {
                StaticNativeAd staticNativeAd = (StaticNativeAd) baseNativeAd;
                mTitle = staticNativeAd.getTitle();
                mText = staticNativeAd.getText();
                // The ad's sponsored text is used as the advertiser name; the video branch does
                // the same.
                mAdvertiser = staticNativeAd.getSponsored();
                mCallToAction = staticNativeAd.getCallToAction();
                mMainImageUrl = staticNativeAd.getMainImageUrl();
                mIconImageUrl = staticNativeAd.getIconImageUrl();
                mPrivacyImageUrl = staticNativeAd.getPrivacyInformationIconImageUrl();
                mPrivacyClickThroughUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
                mRating = staticNativeAd.getStarRating();
            } else if (baseNativeAd instanceof VideoNativeAd) {
                VideoNativeAd videoNativeAd = (VideoNativeAd) baseNativeAd;
                mTitle = videoNativeAd.getTitle();
                mText = videoNativeAd.getText();
                mAdvertiser = videoNativeAd.getSponsored();
                mCallToAction = videoNativeAd.getCallToAction();
                mMainImageUrl = videoNativeAd.getMainImageUrl();
                mIconImageUrl = videoNativeAd.getIconImageUrl();
                mPrivacyImageUrl = videoNativeAd.getPrivacyInformationIconImageUrl();
                mPrivacyClickThroughUrl = videoNativeAd.getPrivacyInformationIconClickThroughUrl();
            }
        }

        public String getTitle() {
            return mTitle;
        }

        public String getText() {
            return mText;
        }

        public String getCallToAction() {
            return mCallToAction;
        }

        public String getAdvertiser() {
            return mAdvertiser;
        }

        public String getMainImageUrl() {
            return mMainImageUrl;
        }

        public String getIconImageUrl() {
            return mIconImageUrl;
        }

        public String getPrivacyImageUrl() {
            return mPrivacyImageUrl;
        }

        public String getPrivacyClickThroughUrl() {
            return mPrivacyClickThroughUrl;
        }

        public Double getRating() {
            return mRating;
        }
    }
}
