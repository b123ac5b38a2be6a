/*
 * Static helpers that connect the mediation layer to the Google Mobile Ads SDK. They cover
 * one-time SDK setup with test device ids taken from the AdMob and DFP global configs, readers for
 * server-extras values, and request builders that ask for non-personalized ads when GDPR consent
 * is absent. They also map Google error codes onto AdError. For native ads, fillNativeAdView
 * copies an ad's assets into a NativeAdLayout, wraps its root view in a UnifiedNativeAdView and
 * registers the asset views. fillAdContentInfo records the same assets as text and URLs for
 * tracking.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.mediation.networkconfig.AdMobGlobalConfig;
import com.tornerel.ads.mediation.networkconfig.DFPGlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GoogleAdHelper {

  private static final String TAG = "GoogleAdHelper";

  @Deprecated
  private static final String KEY_APP_ID = "app_id";
  private static final String KEY_ADUNIT_ID = "adunit_id";
  private static final String KEY_BANNER_MODE = "banner_mode";

  /**
   * Read and written only inside the synchronized init, so the SDK is set up at most once per
   * process.
   */
  private static boolean mInitializationCompleted;

  /**
   * The flag is set before MobileAds.initialize runs, so a second call returns at once even before
   * the completion callback, which only logs, has fired. The SDK receives the application context
   * rather than the caller's context.
   */
  public static synchronized void init(Context context) {
    if (!mInitializationCompleted) {

      mInitializationCompleted = true;

      MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
        @Override public void onInitializationComplete(
            InitializationStatus initializationStatus) {
          LogUtil.d(TAG, "onInitializationComplete");
        }
      });

      // The configuration applies to every later request from the process; an empty list is passed
      // when neither config supplies ids.
      RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
          .setTestDeviceIds(getDeviceIdsFromNetworkConfig())
          .build();
      MobileAds.setRequestConfiguration(requestConfiguration);
    }
  }

  /**
   * AdMob ids come first, then DFP ids, in one new list; a missing config or a null or empty list
   * adds nothing, and an id present in both configs is added twice.
   */
  private static List<String> getDeviceIdsFromNetworkConfig() {
    List<String> deviceIdList = new ArrayList<String>();
    AdMobGlobalConfig config =
        NetworkConfigs.getGlobalNetworkConfig(AdMobGlobalConfig.class);
    if (config != null) {
      LogUtil.d(TAG, "");
      List<String> testDeviceList = config.getTestDeviceList();
      if (testDeviceList != null && !testDeviceList.isEmpty()) {
        LogUtil.d(TAG, "add AdMob Test Device: " +
            Arrays.toString(testDeviceList.toArray()));
        deviceIdList.addAll(testDeviceList);
      }
    }

    DFPGlobalConfig dfpConfig = NetworkConfigs.getGlobalNetworkConfig(DFPGlobalConfig.class);
    if (dfpConfig != null) {
      List<String> testDeviceList = dfpConfig.getTestDeviceList();
      if (testDeviceList != null && !testDeviceList.isEmpty()) {
        LogUtil.d(TAG, "add DFP Test Device" +
            Arrays.toString(testDeviceList.toArray()));
        deviceIdList.addAll(testDeviceList);
      }
    }
    return deviceIdList;
  }

  public static String getAdUnitId(Map<String, String> serverExtrasMap) {
    String adUnitId = serverExtrasMap.get(KEY_ADUNIT_ID);
    LogUtil.d(TAG, KEY_ADUNIT_ID + ": " + adUnitId);
    return adUnitId;
  }

  /**
   * Defaults to 0 when the entry is missing or blank; whitespace is trimmed, so " 1 " yields 1,
   * while non-numeric text makes Integer.parseInt throw NumberFormatException.
   */
  public static int getBannerMode(Map<String, String> serverExtrasMap) {
    String bannerModeStr = serverExtrasMap.get(KEY_BANNER_MODE);
    int bannerMode = 0;
    if (bannerModeStr != null && !TextUtils.isEmpty(bannerModeStr.trim())) {
      bannerMode = Integer.parseInt(bannerModeStr.trim());
    }
    LogUtil.d(TAG, KEY_BANNER_MODE + ": " + bannerMode);
    return bannerMode;
  }

  /**
   * Without GDPR consent the AdMob adapter receives an extras bundle with npa set to "1",
   * requesting non-personalized ads; with consent no extras bundle is attached to the builder.
   */
  public static AdRequest getAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    Bundle extras = new Bundle();
    if (!TorneRelAds.getDefault().isGdprConsent()) {
      extras.putString("npa", "1");
      builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      LogUtil.d(TAG, "request NPA");
    } else {
      extras.putString("npa", "0");
      LogUtil.d(TAG, "request PA");
    }
    return builder.build();
  }

  /**
   * Same consent rule as getAdRequest, for a publisher request: the npa bundle is attached only
   * when consent is absent.
   */
  public static PublisherAdRequest getPublisherAdRequest() {
    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
    if (!TorneRelAds.getDefault().isGdprConsent()) {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      LogUtil.d(TAG, "request NPA");
    } else {
      LogUtil.d(TAG, "request PA");
    }
    return builder.build();
  }

  /**
   * Maps the four known Google error codes; any other code is reported as an internal error.
   */
  public static AdError getAdError(int error) {
    switch (error) {
      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
        return AdError.INTERNAL_ERROR();
      case AdRequest.ERROR_CODE_INVALID_REQUEST:
        return AdError.INVALID_REQUEST();
      case AdRequest.ERROR_CODE_NETWORK_ERROR:
        return AdError.NETWORK_ERROR();
      case AdRequest.ERROR_CODE_NO_FILL:
        return AdError.NO_FILL();
      default:
        return AdError.INTERNAL_ERROR();
    }
  }

  /**
   * Moves the layout's root view into a new UnifiedNativeAdView and registers as asset views only
   * those the layout's interactive area enables, plus the media view when one was created.
   */
  public static UnifiedNativeAdView fillNativeAdView(Context context,
      UnifiedNativeAd unifiedNativeAd, NativeAdLayout nativeAdLayout) {

    nativeAdLayout.setTitle(unifiedNativeAd.getHeadline());
    nativeAdLayout.setBody(unifiedNativeAd.getBody());
    nativeAdLayout.setAdvertiser(unifiedNativeAd.getAdvertiser());
    nativeAdLayout.setCallToAction(unifiedNativeAd.getCallToAction());

    // A ready drawable wins over the icon URI; when both are null the icon is left unset.
    NativeAd.Image icon = unifiedNativeAd.getIcon();
    if (icon != null) {
      if (icon.getDrawable() != null) {
        nativeAdLayout.setIcon(icon.getDrawable());
      } else if (icon.getUri() != null) {
        nativeAdLayout.setIcon(icon.getUri().toString());
      }
    }

    // A MediaView is created only when the layout has a slot for it and the ad has a usable image
    // or video; otherwise mediaView stays null and none is registered below.
    MediaView mediaView = null;
    if (nativeAdLayout.hasMediaViewLayout() && hasMedia(unifiedNativeAd)) {
      mediaView = new MediaView(context);
      mediaView.setImageScaleType(nativeAdLayout.getMediaImageScaleType());
      nativeAdLayout.setMediaView(mediaView);
    }

    nativeAdLayout.setAdChoicesView(getAdChoicesView(context));

    Double rating = unifiedNativeAd.getStarRating();
    if (rating != null) {
      nativeAdLayout.setRating(rating);
    }

    nativeAdLayout.setPrice(unifiedNativeAd.getPrice());
    nativeAdLayout.setStore(unifiedNativeAd.getStore());

    UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(context);
    // A View can have only one parent, so the root is detached first; otherwise addView throws
    // IllegalStateException for a root that is still attached elsewhere.
    ViewUtil.removeFromParent(nativeAdLayout.getRootLayout());
    unifiedNativeAdView.addView(nativeAdLayout.getRootLayout());

    InteractiveArea interactiveArea = nativeAdLayout.getInteractiveArea();
    if (interactiveArea.hasTitle()) {
      unifiedNativeAdView.setHeadlineView(nativeAdLayout.getTitle());
    }

    if (interactiveArea.hasBody()) {
      unifiedNativeAdView.setBodyView(nativeAdLayout.getBody());
    }

    if (interactiveArea.hasAdvertiser()) {
      unifiedNativeAdView.setAdvertiserView(nativeAdLayout.getAdvertiser());
    }

    if (interactiveArea.hasCallToAction()) {
      unifiedNativeAdView.setCallToActionView(nativeAdLayout.getCallToAction());
    }

    if (interactiveArea.hasIconLayout()) {
      unifiedNativeAdView.setIconView(nativeAdLayout.getIconLayout());
    }

    if (mediaView != null) {
      unifiedNativeAdView.setMediaView(mediaView);
    }

    if (interactiveArea.hasStore()) {
      unifiedNativeAdView.setStoreView(nativeAdLayout.getStore());
    }

    if (interactiveArea.hasPrice()) {
      unifiedNativeAdView.setPriceView(nativeAdLayout.getPrice());
    }

    // Registered when the rating is shown either as text or as a bar.
    if (interactiveArea.hasRatingTextView() || interactiveArea.hasRatingBar()) {
      unifiedNativeAdView.setStarRatingView(nativeAdLayout.getRatingView());
    }

    // The native ad is attached only after every asset view has been registered.
    unifiedNativeAdView.setNativeAd(unifiedNativeAd);

    return unifiedNativeAdView;
  }

  /**
   * Only the first image is checked; it counts with a drawable or a non-empty URI. Example: an ad
   * whose first image has neither but has video content still returns true through the fallback.
   */
  private static boolean hasMedia(UnifiedNativeAd unifiedNativeAd) {
    List<NativeAd.Image> images = unifiedNativeAd.getImages();
    if (images != null && !images.isEmpty()) {
      NativeAd.Image image = images.get(0);
      if (image.getDrawable() != null
          || (image.getUri() != null && !TextUtils.isEmpty(image.getUri().toString()))) {
        return true;
      }
    }
    // No usable image, fall back to video content
    VideoController videoController = unifiedNativeAd.getVideoController();
    return videoController != null && videoController.hasVideoContent();
  }

  /**
   * A fixed "AD" label with 6dp horizontal and 2dp vertical padding and 10dip text, used as the
   * AdChoices view.
   */
  private static View getAdChoicesView(Context context) {
    TextView textView = new TextView(context);
    textView.setPadding(ScreenUtil.dp2px(context, 6), ScreenUtil.dp2px(context, 2),
        ScreenUtil.dp2px(context, 6), ScreenUtil.dp2px(context, 2));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    textView.setTextColor(Color.parseColor("#03AECD"));
    textView.setText("AD");
    textView.setBackgroundColor(Color.parseColor("#EAEAEA"));
    return textView;
  }

  /**
   * Unlike fillNativeAdView, the icon is recorded only through its URI, so a drawable-only icon
   * leaves the icon URL unset.
   */
  public static void fillAdContentInfo(AdContentInfo adContentInfo, UnifiedNativeAd unifiedNativeAd) {
    adContentInfo.setTitle(unifiedNativeAd.getHeadline());
    adContentInfo.setBody(unifiedNativeAd.getBody());
    adContentInfo.setAdvertiser(unifiedNativeAd.getAdvertiser());
    adContentInfo.setCallToAction(unifiedNativeAd.getCallToAction());

    NativeAd.Image icon = unifiedNativeAd.getIcon();
    if (icon != null) {
      if (icon.getUri() != null) {
        adContentInfo.setIconUrl(icon.getUri().toString());
      }
    }

    // The first image with a non-null URI sets the image URL and the LARGE_IMAGE type; later
    // images are ignored.
    List<NativeAd.Image> images = unifiedNativeAd.getImages();
    if (images != null && !images.isEmpty()) {
      for (NativeAd.Image image : images) {
        if (image.getUri() != null) {
          adContentInfo.setImageUrl(image.getUri().toString());
          adContentInfo.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
          break;
        }
      }
    }

    // Checked after the images so video wins: an ad with an image URI and video gets type VIDEO
    // but keeps its image URL.
    VideoController videoController = unifiedNativeAd.getVideoController();
    if (videoController != null && videoController.hasVideoContent()) {
      adContentInfo.setContentType(AdContentInfo.ContentType.VIDEO);
    }

    // Stored as the Double's string form, so 4.5 becomes "4.5".
    Double rating = unifiedNativeAd.getStarRating();
    if (rating != null) {
      adContentInfo.setRating(rating.toString());
    }

    adContentInfo.setPrice(unifiedNativeAd.getPrice());
    adContentInfo.setStore(unifiedNativeAd.getStore());
  }
}
