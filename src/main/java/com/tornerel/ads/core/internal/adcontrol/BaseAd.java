/*
 * Drives one ad unit from request to listener callbacks for each ad format built on it. loadAd
 * checks the id, SDK initialization and network, then fetches the ad unit config with at most one
 * request in flight. It then creates a single AdLoader whose kind (CL, HE or normal) follows a
 * local or server CLConfig and the unit's mode, and posts its load to the main thread. The loader
 * reports back through the AdEventListener methods, which move to the main thread, run a subclass
 * hook first, and then forward to the AdListener or the FeedAdListener, never both. A failed step
 * reports once and, where canRetry allows, is tried again every five seconds through a handler
 * that destroy clears.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.listener.AdDisplayListener;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.loader.AdLoader;
import com.tornerel.ads.core.internal.loader.AdapterProvider;
import com.tornerel.ads.core.internal.loader.ClAdLoader;
import com.tornerel.ads.core.internal.loader.HeAdLoader;
import com.tornerel.ads.core.internal.loader.NormalAdLoader;
import com.tornerel.ads.core.internal.utils.NetworkUtil;

import java.util.List;

public abstract class BaseAd<T extends AdAdapter> implements AdEventListener, AdDisplayListener {
  protected Context context;
  /**
   * Set by the caller or by setCacheCount. If it is still null when the loader is first built, it
   * is taken from the server config, and a non-null value also allows retries.
   */
  private CLConfig clConfig;
  AdLoader<T> loader;
  /**
   * Null until the first successful config fetch. Later fetches replace it only when the new
   * config differs.
   */
  AdUnit adUnit;
  String adUnitId;
  protected NetworkConfigs networkConfigs;
  /**
   * Copied onto adUnit in onAdUnitReady, so a change takes effect at the next config fetch.
   */
  private boolean refreshEnabled;
  private final int defaultCount = 0;
  private Handler retryHandler;
  /**
   * True while a config request is in flight, so further load attempts are dropped instead of
   * starting a second request.
   */
  private boolean fetching;
  protected String tag = "Base";
  private AdListener adListener;
  private FeedAdListener feedAdListener;

  BaseAd(Context context) {
    this.context = context;
    // Message 0 re-enters the load as a retry. The same handler also runs the posted loader loads
    // and the main-thread hops of runOnMainThread.
    retryHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 0:
            loadWhenReady(true);
            break;
          default:
            break;
        }
      }
    };
  }

  public void setCacheCount(int cacheCount) {
    // Only counts above zero take effect. setCacheCount(3) creates a CLConfig if needed and stores
    // 3, while setCacheCount(0) leaves clConfig as it was.
    if (cacheCount > defaultCount) {
      if (clConfig == null) {
        clConfig = new CLConfig();
      }
      clConfig.setCacheCount(cacheCount);
    }
  }

  public void setClConfig(CLConfig clConfig) {
    this.clConfig = clConfig;
  }

  public void setNetworkConfigs2(NetworkConfigs networkConfigs) {
    this.networkConfigs = networkConfigs;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
    // The id is appended to the current tag, so "Banner" with id "x" becomes "Banner_x". Calling
    // this a second time appends again.
    tag = tag.concat("_").concat(adUnitId);
    LogUtil.d(tag, "InitAd");
  }

  public void setAdListener(AdListener adListener) {
    // The two listener kinds exclude each other: the later setter wins and clears the other one.
    if (feedAdListener != null) {
      LogUtil.e(tag, "You Have setFeedAdListener Already, AdListener Will Override FeedAdListener.");
      feedAdListener = null;
    }
    this.adListener = adListener;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setFeedAdListener(FeedAdListener feedAdListener) {
    if (adListener != null) {
      LogUtil.e(tag, "You Have setAdListener Already, FeedAdListener Will Override AdListener.");
      adListener = null;
    }
    this.feedAdListener = feedAdListener;
  }

  public FeedAdListener getFeedAdListener() {
    return feedAdListener;
  }

  public void setRefreshEnabled(boolean refreshEnabled) {
    this.refreshEnabled = refreshEnabled;
  }

  public void loadAd() {
    // A null or empty id fails at once and is never retried.
    if (TextUtils.isEmpty(adUnitId)) {
      failWithError(AdError.INVALID_REQUEST(), "AdUnitId is empty");
    } else {
      loadWhenReady(false);
    }
  }

  /**
   * The retry flag limits failure callbacks to the first attempt. A failing loadAd reports once,
   * and the scheduled retries after it stay silent.
   */
  private void loadWhenReady(final boolean retry) {
    if (!TorneRelAds.getDefault().isInited()) {
      if (!retry) {
        failWithError(AdError.INVALID_REQUEST(), "Sdk hasn't been initialized");
      }
      if (canRetry()) {
        scheduleRetry();
      }
    } else {
      requestAdUnit(retry);
    }
  }

  private void requestAdUnit(final boolean retry) {
    // A load that is already running is not restarted. The listener is registered again so that
    // one set since then receives the result.
    if (loader != null && loader.isLoading()) {
      LogUtil.d(tag, "Is Loading");
      registerListener();
    } else if (fetching) {
      LogUtil.d(tag, "Is Fetching AdUnit Config");
    } else if (!NetworkUtil.isNetworkConnected(context.getApplicationContext())) {
      LogUtil.d(tag, "Network is Not Connected");
      if (!retry) {
        failWithError(AdError.NETWORK_ERROR(), "Network is not connected");
      }
      if (canRetry()) {
        scheduleRetry();
      }
    } else {
      fetching = true;
      LogUtil.d(tag, "LoadAd");
      LogUtil.d(tag, "Request AdUnit Config");
      AdUnitLoader.getInstance().loadAdUnit(context.getApplicationContext(), adUnitId, new AdUnitLoader.AdUnitCallback() {
        @Override public void onAdUnitLoaded(AdUnit loadedAdUnit) {
          // A null config is treated like the offline case: it is reported on the first attempt
          // and retried where allowed.
          if (loadedAdUnit == null) {
            LogUtil.d(tag, "Request AdUnit Failed");
            if (!retry) {
              failWithError(AdError.INTERNAL_ERROR(), "Failed to get AdUnit.");
            }
            if (canRetry()) {
              scheduleRetry();
            }
          } else {
            LogUtil.d(tag, "Request AdUnit Success");
            // The first config starts the loader. A later config that differs is pushed into the
            // existing loader, and an equal one is reused as is; either way the load proceeds.
            if (adUnit == null) {
              adUnit = loadedAdUnit;
              onAdUnitReady();
            } else {
              if (!adUnit.equals(loadedAdUnit)) {
                adUnit = loadedAdUnit;
                if (loader != null) {
                  loader.updateAdUnit(adUnit);
                }
              }
              onAdUnitReady();
            }
          }
          // Cleared only after the state above is set, so a new request cannot start while this
          // result is still being applied.
          fetching = false;
        }
      });
    }
  }

  private boolean canRetry() {
    // Retries run only for banners or when a CLConfig is present. Other formats report the failure
    // and stop.
    return clConfig != null
        || this instanceof BannerAd;
  }

  private void scheduleRetry() {
    // Clearing first keeps at most one retry pending, however many failures arrive.
    retryHandler.removeMessages(0);
    retryHandler.sendEmptyMessageDelayed(0, 5 * 1000);
  }

  private void onAdUnitReady() {
    // An invalid unit fails without scheduling a retry.
    if (adUnit == null || !adUnit.isValid()) {
      failWithError(AdError.INVALID_REQUEST(),
          "AdUnit is invalid, check AppId/AdUnitId or status of App/AdUnit/LineItem");
    } else {
      adUnit.setRefreshEnabled(refreshEnabled);
      LogUtil.d(tag, "AdUnit is valid, name is " + adUnit.getName());
      createLoader();
    }
  }

  private void createLoader() {
    // The loader is built once per instance, so its mode is fixed by the first valid config. A
    // local CLConfig takes precedence over the server one.
    if (loader == null) {
      LogUtil.d(tag, clConfig != null ? "Has local CLConfig" : "Don't has local CLConfig");
      if (clConfig == null) {
        clConfig = adUnit.getCLConfig();
        LogUtil.d(tag, clConfig != null ? "Has server CLConfig" : "Don't has server CLConfig");
      }
      LogUtil.d(tag, clConfig != null ? "Has CLConfig, isEnable: " + clConfig.isEnable()
          : "Don't has CLConfig");
      // The mode is chosen in this order: an enabled CLConfig gives CL mode, otherwise a unit not
      // in normal mode gives HE mode, otherwise normal mode.
      if (clConfig != null && clConfig.isEnable()) {
        LogUtil.d(tag, "CL Mode");
        loader = new ClAdLoader<>(adUnit, clConfig, new AdapterProvider() {
          @Override public AdAdapter provideAdapter(LineItemImpl lineItem) {
            return createAdapter(lineItem);
          }
        });
      } else if (!adUnit.isNormalMode()) {
        LogUtil.d(tag, "HE Mode");
        loader = new HeAdLoader<>(adUnit, new AdapterProvider() {
          @Override public AdAdapter provideAdapter(LineItemImpl lineItem) {
            return createAdapter(lineItem);
          }
        });
      } else {
        LogUtil.d(tag, "Normal Mode");
        loader = new NormalAdLoader<>(adUnit, new AdapterProvider() {
          @Override public AdAdapter provideAdapter(LineItemImpl lineItem) {
            return createAdapter(lineItem);
          }
        });
      }
    }
    registerListener();
    // The load is posted rather than called, so it runs on the main thread after this callback
    // returns, whatever thread delivered the config.
    retryHandler.post(new Runnable() {
      @Override public void run() {
        loader.load();
      }
    });
  }

  private void registerListener() {
    // Both branches route loader events to this object. The feed route is used only when a
    // FeedAdListener is set.
    if (feedAdListener != null) {
      loader.setFeedListener(this);
    } else {
      loader.setListener(this);
    }
  }

  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    return AdapterFactory.create(context, lineItem);
  }

  private void failWithError(final AdError error, final String message) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        // The error is marked as an ad-unit level failure and passed through onAdFailedToLoad with
        // an empty tag, so subclass hooks and listeners see it like a loader failure.
        AdError adError = error.innerMessage(message).setIsAdUnitLevelError(true, adUnit);
        onAdFailedToLoad("", adError);

        try {
          AdUnit adUnitForTrack = adUnit;
          // Before any config arrives, as with an empty id or an uninitialized SDK, the unit used
          // for tracking is built from the id alone.
          if (adUnitForTrack == null) adUnitForTrack = AdUnit.fromId(adUnitId);
          TorneRelAdsTracker.getInstance().trackAdUnitRequest(adUnitForTrack);
          TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnitForTrack, adError);
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  public boolean isReady() {
    // False until a loader exists, which happens only after a valid config was fetched.
    return loader != null && loader.isReady();
  }

  @Nullable
  protected T getCurrentAdapter() {
    return loader != null ? loader.getAdapter() : null;
  }

  public ILineItem getLineItem() {
    T adapter = getCurrentAdapter();
    return adapter != null ? adapter.getLineItem() : null;
  }

  @Nullable
  List<T> getAdapters() {
    return loader != null ? loader.getAdapters() : null;
  }

  public void destroy() {
    LogUtil.d(tag, "destroy");
    // Drops a pending retry and a posted load, so neither reloads the destroyed loader.
    retryHandler.removeCallbacksAndMessages(null);
    if (loader != null) loader.destroy();
  }

  void runOnMainThread(final Runnable runnable) {
    // On the main thread the runnable runs before this method returns. On any other thread it is
    // queued, so callers must not count on it having run.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      retryHandler.post(new Runnable() {
        @Override
        public void run() {
          runnable.run();
        }
      });
    }
  }

  /******************************** Listener Callback ******************************/
  @Override
  public void onAdLoaded(String adUnitTag) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The subclass hook runs before the listener, so for a banner the ad view is already in
          // its container when onAdLoaded fires. Each step has its own try, so a failure in one
          // does not skip the other.
          afterAdLoaded();
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdLoaded();
          } else if (feedAdListener != null) {
            feedAdListener.onAdLoaded();
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  // 在主线程回调
  protected void afterAdLoaded() {

  }

  @Override
  public void onAdShown(String adUnitTag) {
    notifyAdShown(adUnitTag, null);
  }

  @Override
  public void onAdShown(String adUnitTag, @Nullable Feed feed) {
    notifyAdShown(adUnitTag, feed);
  }

  protected void notifyAdShown(String adUnitTag, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        try {
          // This hook runs first; BannerAd uses it to schedule its next refresh.
          afterAdShown();
        } catch (Exception | Error e1) {
          e1.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdShown();
          } else if (feedAdListener != null) {
            feedAdListener.onAdShown(feed);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  protected void afterAdShown() {

  }

  @Override
  public void onAdClicked(String adUnitTag) {
    notifyAdClicked(adUnitTag, null);
  }

  @Override
  public void onAdClicked(String adUnitTag, @Nullable Feed feed) {
    notifyAdClicked(adUnitTag, feed);
  }

  private void notifyAdClicked(String adUnitTag, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (adListener != null) {
            adListener.onAdClicked();
          } else if (feedAdListener != null) {
            feedAdListener.onAdClicked(feed);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdClosed(String adUnitTag) {
    notifyAdClosed(adUnitTag, null);
  }

  @Override
  public void onAdClosed(String adUnitTag, @Nullable Feed feed) {
    notifyAdClosed(adUnitTag, feed);
  }

  private void notifyAdClosed(String adUnitTag, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (adListener != null) {
            adListener.onAdClosed();
          } else if (feedAdListener != null) {
            feedAdListener.onAdClosed(feed);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
    // The close is tracked on the calling thread right away, so tracking can happen before the
    // queued listener callback.
    TorneRelAdsTracker.getInstance().trackAdUnitClosed(adUnit);
  }

  @Override
  public void onAdFailedToLoad(String adUnitTag, final AdError error) {
    // Logged on the calling thread, before the move to the main thread.
    LogUtil.e(tag, "***** Notify AdUnit Failed To Load ***** Error is:\n" + error);
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          // The hook runs even when no listener is set, so subclass refresh scheduling still
          // happens.
          afterAdFailed(error);
        } catch (Exception | Error e1) {
          e1.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdFailedToLoad(error);
          } else if (feedAdListener != null) {
            feedAdListener.onAdFailedToLoad(error);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  protected void afterAdFailed(AdError error) {

  }

  @Override
  public void onVideoStarted(String adUnitTag) {
    // Video and reward callbacks reach only an AdListener that is a RewardedVideoAdListener. A
    // FeedAdListener never receives them.
    if (isRewardedListener()) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onVideoStarted();
          } catch (Exception | Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override
  public void onVideoCompleted(String adUnitTag) {
    if (isRewardedListener()) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onVideoCompleted();
          } catch (Exception | Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override
  public void onRewarded(String adUnitTag, final RewardedVideoAd.RewardItem rewardItem) {
    if (isRewardedListener()) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          try {
            RewardedVideoAd.RewardItem serverRewardItem = rewardItem;
            // With server rewards enabled on the unit, its reward item replaces the one from the
            // network. A null item is logged as empty and still passed on.
            if (adUnit.isServerRewardEnabled()) {
              serverRewardItem = adUnit.getServerRewardItem();
            }
            LogUtil.d(tag, "onRewarded: " + (serverRewardItem != null ? serverRewardItem.toString() : ""));
            ((RewardedVideoAdListener) adListener).onRewarded(serverRewardItem);
          } catch (Exception | Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override
  public void onRewardFailed(String adUnitTag) {
    if (isRewardedListener()) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onRewardFailed();
          } catch (Exception | Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  private boolean isRewardedListener() {
    return adListener != null && adListener instanceof RewardedVideoAdListener;
  }
  /******************************** Listener Callback End ******************************/
}
