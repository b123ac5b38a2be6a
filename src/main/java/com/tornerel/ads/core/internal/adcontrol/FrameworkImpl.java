/*
 * Stores the SDK's process-wide settings and starts its shared services. init keeps the
 * application context and app id, then sets up preferences, device id, downloads, image loading,
 * the creative cache (on a worker thread), DspMob, ad-unit config loading, a repeating refresh
 * task and activity lifecycle forwarding, and sets the inited flag only at the end. The setters
 * hold flags that other code reads back; per-network debug and test modes fall back to the global
 * flag when a network has no entry of its own. release shuts down the release manager, swaps in a
 * new refresh timer and destroys the image loader if it was set up.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornerel.ads.core.api.TorneRelAdsConfiguration;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdConfig;
import com.tornerel.ads.core.internal.creative.CreativeCache;
import com.tornerel.ads.core.internal.framework.IFramework;
import com.tornerel.ads.core.internal.lifecycle.ActivityTracker;
import com.tornerel.ads.core.internal.refresh.RefreshManager;
import com.tornerel.ads.core.internal.release.ReleaseManager;
import com.tornerel.ads.core.internal.startup.ConfigReadyTask;
import com.tornerel.ads.core.internal.utils.ImeiUtil;
import com.tornerel.ads.core.internal.utils.QuickCheckRegisterUtil;
import com.tornerel.ads.core.internal.utils.SpUtil;
import com.tornerel.ads.core.libs.download.DownloadManager;
import com.tornerel.ads.exchange.DspMob;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class FrameworkImpl implements IFramework {
  private Context context;
  private String appId;
  private boolean inited;
  private boolean gdprConsent;
  private boolean logEnabled;

  private boolean testMode;
  private String testServer;
  private boolean networkDebugMode;
  private boolean networkTestMode;
  private NetworkConfigs globalNetworkConfigs;
  private Segment segment;

  private final String tag = "TorneRelAds";
  /**
   * 300000 ms is 5 minutes between refresh runs.
   */
  private final int refreshIntervalMillis = 300000;
  /**
   * Per-network overrides for the global networkDebugMode flag; a network missing from the map
   * uses the global value.
   */
  private Map<Network, Boolean> networkDebugModes = new HashMap();
  private Map<Network, Boolean> networkTestModes = new HashMap();
  /**
   * One Timer until release() cancels it and starts a fresh one. Every scheduleRefresh() call adds
   * another repeating task to it, so calling init twice doubles the refresh rate.
   */
  private Timer refreshTimer = new Timer();

  @Override
  public void init(Context context, String appId) {
    // registerActivityCallbacks casts this field to Application, which depends on it holding the
    // application context and not the caller's Activity.
    this.context = context.getApplicationContext();
    this.appId = appId;
    SpUtil.getDefault().init(this.context);
    ImeiUtil.init(this.context);
    QuickCheckRegisterUtil.init(context);
    DownloadManager.getInstance().init(this.context);
    initImageLoader(this.context);
    initCreativeCache();
    DspMob.init(this.context);
    // The loaded AdConfig is not used here; ConfigReadyTask runs only once the loader reports
    // onLoaded.
    initConfig();
    // The first refresh runs at once, with zero delay, on the Timer's own thread.
    scheduleRefresh();
    registerActivityCallbacks();
    // Set only after every step above has returned, so an exception in any of them leaves
    // isInited() false.
    this.inited = true;
    LogUtil.d(tag, "init");
  }

  @Deprecated
  @Override
  public void initialize(Context context, final TorneRelAdsConfiguration config) {
    // The config values are applied before init, so the calls made during init see them.
    setLogEnable(config.isLogEnable());
    setTestMode(config.isTestMode());
    setTestServer(config.getTestServer());
    setSegment(config.getSegment());
    init(context, config.getAppId());
  }

  private void initImageLoader(Context context) {
    // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory each cached bitmap
    // needs.
    DisplayImageOptions defaultOptions =
        new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    ImageLoaderConfiguration config =
        new ImageLoaderConfiguration.Builder(context)
            .diskCacheSize(50 * 1024 * 1024)
            .defaultDisplayImageOptions(defaultOptions)
            .build();

    ImageLoader.getInstance().init(config);
  }

  private void initCreativeCache() {
    // init does not wait for this task, so the creative cache may still be loading when init
    // returns.
    Executors.newCachedThreadPool().execute(new Runnable() {
      @Override
      public void run() {
        CreativeCache.init(context);
      }
    });
  }

  private void initConfig() {
    AdUnitLoader
        .getInstance()
        .load(context, new AdUnitLoader.Listener() {
          @Override
          public void onLoaded(AdConfig config) {
            ConfigReadyTask.run();
          }
        });
  }

  private void registerActivityCallbacks() {
    ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().onCreate(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {
        ActivityTracker.getInstance().onStart(activity);
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().onResume(activity);
      }

      @Override
      public void onActivityPaused(Activity activity) {
        ActivityTracker.getInstance().onPause(activity);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        ActivityTracker.getInstance().onStop(activity);
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        ActivityTracker.getInstance().onDestroy(activity);
      }
    });
  }

  public void scheduleRefresh() {
    // With fixed-rate scheduling, runs that start late are followed by catch-up runs that keep the
    // 5-minute average.
    refreshTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        RefreshManager.getInstance().refresh();
      }
    }, 0, refreshIntervalMillis);
  }

  @Override
  public boolean isInited() {
    return inited;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public void setGdprConsent(boolean isConsentGdpr) {
    LogUtil.d(tag, "setGdprConsent: " + isConsentGdpr);
    gdprConsent = isConsentGdpr;
  }

  @Override
  public boolean isGdprConsent() {
    return gdprConsent;
  }

  @Override
  public void setLogEnable(boolean logEnable) {
    LogUtil.d(tag, "setLogEnable: " + logEnable);
    logEnabled = logEnable;
  }

  @Override
  public boolean isLogEnable() {
    return logEnabled;
  }

  @Override
  public void setTestMode(boolean testMode) {
    LogUtil.d(tag, "setTestMode: " + testMode);
    this.testMode = testMode;
  }

  @Override
  public boolean isTestMode() {
    return testMode;
  }

  @Override
  public void setTestServer(String testServer) {
    LogUtil.d(tag, "setTestServer: " + testServer);
    this.testServer = testServer;
  }

  @Override
  public String getTestServer() {
    return testServer;
  }

  @Override
  public void setNetworkDebugMode(boolean debugMode) {
    LogUtil.d(tag, "setNetworkDebugMode: " + debugMode);
    networkDebugMode = debugMode;
  }

  @Override
  public void setNetworkDebugMode(Network network, boolean debugMode) {
    LogUtil.d(tag, "setNetworkDebugMode: " + network.getNetworkName() + ", " + debugMode);
    networkDebugModes.put(network, debugMode);
  }

  @Override
  public boolean isNetworkDebugMode(Network network) {
    // The containsKey check is needed because get() on a missing key returns null, and unboxing
    // null would throw. For example, with the global flag false and put(A, true), network A reads
    // true and every other network reads false.
    return networkDebugModes.containsKey(network) ? networkDebugModes.get(network) : networkDebugMode;
  }

  @Override
  public void setNetworkTestMode(boolean testMode) {
    LogUtil.d(tag, "setNetworkTestMode: " + testMode);
    networkTestMode = testMode;
  }

  @Override
  public void setNetworkTestMode(Network network, boolean testMode) {
    LogUtil.d(tag, "setNetworkTestMode: " + network.getNetworkName() + ", " + testMode);
    networkTestModes.put(network, testMode);
  }

  @Override
  public boolean isNetworkTestMode(Network network) {
    // The lookup works the same way as isNetworkDebugMode, using networkTestModes and the global
    // networkTestMode.
    return networkTestModes.containsKey(network) ? networkTestModes.get(network) : networkTestMode;
  }

  @Override
  public void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs) {
    LogUtil.d(tag, "setGlobalNetworkConfigs");
    this.globalNetworkConfigs = globalNetworkConfigs;
  }

  @Nullable
  @Override
  public NetworkConfigs getGlobalNetworkConfigs() {
    return globalNetworkConfigs;
  }

  @Override
  public void setSegment(Segment segment) {
    // A null segment is logged as an empty string.
    LogUtil.d(tag, "setSegment: " + (segment != null ? segment : ""));
    this.segment = segment;
  }

  @Nullable
  @Override
  public Segment getSegment() {
    return segment;
  }

  @Override
  public void onBackPressed(Activity activity) {
    LogUtil.d(tag, "onBackPressed");
    // Lifecycle callbacks do not report back presses, so the host has to call this for
    // ActivityTracker to see them.
    ActivityTracker.getInstance().onBackPressed(activity);
  }

  @Override
  public int getVersionCode() {
    return 26;
  }

  @Override
  public void release() {
    LogUtil.d(tag, "release");
    ReleaseManager.getInstance().release();
    // A cancelled Timer rejects new tasks, so it is replaced to let scheduleRefresh work again
    // after release.
    refreshTimer.cancel();
    refreshTimer = new Timer();
    // UIL's destroy() throws on a loader that was never set up.
    if (ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().destroy();
    }
  }
}
