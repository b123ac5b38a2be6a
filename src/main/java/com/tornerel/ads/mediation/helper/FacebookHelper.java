/*
 * Adapts the Audience Network SDK to the mediation layer. Getters read the placement id, native
 * mode and header-bidding app and platform ids from server extras, and init starts the SDK once
 * per process. fillNativeAdLayout wraps a mediation native layout in the SDK's own NativeAdLayout,
 * fills its text, icon, media and ad-choices slots from a loaded NativeAd, and registers the views
 * for interaction. fillAdContentInfo copies the same ad fields into tracking info, and getAdError
 * turns SDK error codes into mediation AdError categories.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";
    private static final String KEY_PLACEMENT_ID = "placement_id";
    private static final String KEY_NATIVE_MODE = "native_mode";
    /**
     * Header-bidding keys share this prefix, which gives "header_bidding.app_id" and
     * "header_bidding.platform_id".
     */
    private static final String KEY_HEADER_BIDDING_PREFIX = "header_bidding.";
    private static final String KEY_APP_ID = KEY_HEADER_BIDDING_PREFIX + "app_id";
    private static final String KEY_PLATFORM_ID = KEY_HEADER_BIDDING_PREFIX + "platform_id";
    private static boolean mHasInit;

    public static String getPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get(KEY_PLACEMENT_ID);
        LogUtil.d(TAG, KEY_PLACEMENT_ID + ": " + placementId);
        return placementId;
    }

    /**
     * A missing, empty or blank value gives 0, and " 2 " gives 2 after trimming; any other
     * non-integer text makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getNativeMode(Map<String, String> serverExtras) {
        String nativeModeStr = serverExtras.get(KEY_NATIVE_MODE);
        if (nativeModeStr == null) {
            nativeModeStr = "";
        }
        int nativeMode = 0;
        nativeModeStr = nativeModeStr.trim();
        if (TextUtils.isEmpty(nativeModeStr)) {
            nativeMode = 0;
        } else {
            nativeMode = Integer.parseInt(nativeModeStr);
        }
        LogUtil.d(TAG, KEY_NATIVE_MODE + ": " + nativeMode);
        return nativeMode;
    }

    public static String getAppId(Map<String, String> serverExtras) {
        String appID = serverExtras.get(KEY_APP_ID);
        LogUtil.d(TAG, KEY_APP_ID + ": " + appID);
        return appID;
    }

    public static String getPlatformId(Map<String, String> serverExtras) {
        String platformId = serverExtras.get(KEY_PLATFORM_ID);
        LogUtil.d(TAG, KEY_PLATFORM_ID + ": " + platformId);
        return platformId;
    }

    public static synchronized void init(Context context) {
        // Only the first call reaches the SDK, and because the method is synchronized, concurrent
        // first calls still initialize it once.
        if (mHasInit) return;
        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);
        mHasInit = true;
    }

    public static NativeAdLayout fillNativeAdLayout(com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout nativeAdLayout,
                                                    NativeAd nativeAd) {
        NativeAdLayout fbNativeAdLayout = null;
        Context context = nativeAdLayout.getRootLayout().getContext();
        // The mediation root layout becomes a child of the SDK layout, so the returned layout, not
        // the root, is what goes into the view tree.
        fbNativeAdLayout = new NativeAdLayout(context);
        fbNativeAdLayout.addView(nativeAdLayout.getRootLayout());

        nativeAdLayout.setTitle(nativeAd.getAdHeadline());
        nativeAdLayout.setBody(nativeAd.getAdBodyText());
        // The advertiser slot shows the SDK's sponsored label text, while fillAdContentInfo
        // records the advertiser name.
        nativeAdLayout.setAdvertiser(nativeAd.getSponsoredTranslation());
        nativeAdLayout.setCallToAction(nativeAd.getAdCallToAction());

        MediaView iconView = null;
        // Icon and media views are created only for layouts that have those slots; otherwise null
        // is passed on to registerViewForInteraction.
        if (nativeAdLayout.hasIconLayout()) {
            iconView = new MediaView(context);
            nativeAdLayout.setIconView(iconView);
        }
        MediaView mediaView = null;
        if (nativeAdLayout.hasMediaViewLayout()) {
            mediaView = getMediaView(context);
            nativeAdLayout.setMediaView(mediaView);
        }

        if (nativeAdLayout.hasAdChoicesLayout()) {
            // Needs the SDK layout created above, which is why the wrapping happens before the
            // slots are filled.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, fbNativeAdLayout);
            nativeAdLayout.setAdChoicesView(adOptionsView);
        }

        NativeAdBase.Rating rating = nativeAd.getAdStarRating();
        if (rating != null) {
            nativeAdLayout.setRating(rating.getValue());
        }
        nativeAdLayout.setStore(nativeAd.getAdSocialContext());

        // Registers the root together with the media view, icon view and the layout's interactive
        // views, so the SDK receives interactions on them.
        nativeAd.registerViewForInteraction(nativeAdLayout.getRootLayout(),
                mediaView,
                iconView,
                nativeAdLayout.getInteractiveViewList());
        return fbNativeAdLayout;
    }

    /**
     * The listener only logs playback and fullscreen events and changes no state.
     */
    private static MediaView getMediaView(Context context) {
        MediaView mediaView = new MediaView(context);
        mediaView.setListener(new MediaViewListener() {
            @Override
            public void onPlay(MediaView mediaView) {
                LogUtil.d(TAG, "onPlay");
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
                LogUtil.d(TAG, "onVolumeChange, v is " + v);
            }

            @Override
            public void onPause(MediaView mediaView) {
                LogUtil.d(TAG, "pause");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                LogUtil.d(TAG, "onComplete");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                LogUtil.d(TAG, "onExitFullscreen");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                LogUtil.d(TAG, "onFullscreenForeground");
            }
        });
        return mediaView;
    }

    public static void fillAdContentInfo(AdContentInfo adContentInfo, NativeAdBase nativeAdBase) {
        adContentInfo.setTitle(nativeAdBase.getAdHeadline());
        adContentInfo.setBody(nativeAdBase.getAdBodyText());
        adContentInfo.setAdvertiser(nativeAdBase.getAdvertiserName());
        adContentInfo.setCallToAction(nativeAdBase.getAdCallToAction());
        adContentInfo.setContentType(getContentType(nativeAdBase));
        // A null rating leaves the field unset; otherwise its value is stored as text, so 4.5
        // becomes "4.5".
        NativeAdBase.Rating rating = nativeAdBase.getAdStarRating();
        if (rating != null) {
            adContentInfo.setRating(String.valueOf(rating.getValue()));
        }
        adContentInfo.setStore(nativeAdBase.getAdSocialContext());
    }

    /**
     * Only a NativeAd exposes a creative type. VIDEO maps to VIDEO, IMAGE and CAROUSEL map to
     * LARGE_IMAGE, and anything else, or any other NativeAdBase, maps to UNKNOWN.
     */
    private static AdContentInfo.ContentType getContentType(NativeAdBase nativeAdBase) {
        AdContentInfo.ContentType contentType;
        if (nativeAdBase instanceof NativeAd) {
            switch (((NativeAd) nativeAdBase).getAdCreativeType()) {
                case VIDEO:
                    contentType = AdContentInfo.ContentType.VIDEO;
                    break;
                case IMAGE:
                case CAROUSEL:
                    contentType = AdContentInfo.ContentType.LARGE_IMAGE;
                    break;
                default:
                    contentType = AdContentInfo.ContentType.UNKNOWN;
                    break;
            }
        } else {
            contentType = AdContentInfo.ContentType.UNKNOWN;
        }
        return contentType;
    }

    /**
     * Groups SDK codes into categories and appends the code and message; for example, 1001 gives
     * NO_FILL with 1001 and its message, and unlisted codes such as 7000 fall to INTERNAL_ERROR. A
     * null input gives INTERNAL_ERROR with a fixed note instead of throwing.
     */
    public static AdError getAdError(com.facebook.ads.AdError fbAdError) {
        AdError adError = null;
        if (fbAdError != null) {
            switch (fbAdError.getErrorCode()) {
                case 1000:
                    adError = AdError.NETWORK_ERROR();
                    break;
                case 1001:
                    adError = AdError.NO_FILL();
                    break;
                case 1002:
                case 1203:
                case 2000:
                case 2001:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case 2002:
                case 2100:
                case 3001:
                case 6003:
                    adError = AdError.INTERNAL_ERROR();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            adError.appendError(fbAdError.getErrorCode(), fbAdError.getErrorMessage());
        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("Facebook AdError Is Null");
        }
        return adError;
    }

}
