/*
 * Runs one full-screen slot that can be filled by a banner, native, interstitial or feed-list line
 * item. createAdapter records each line item in the shared FeedListAd.lineItems map and configures
 * the adapter by its type. showAd runs on the main thread: an interstitial shows itself, while a
 * native, feed or banner view is placed in MixFullAdActivity, whose close listener reports the
 * close. The onAdClosed override ignores banner, native and feed-list closes, so each close is
 * reported once through that listener. Of the three layout setters, the last one called wins.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adloader.BannerAdapter;
import com.tornerel.ads.core.internal.adloader.FeedAdLoader;
import com.tornerel.ads.core.internal.adapter.InterstitialAdapter;
import com.tornerel.ads.core.internal.adapter.NativeAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

import java.util.List;

public class MixFullManager extends BaseAd<AdAdapter> {
  private NativeAdLayout nativeAdLayout;
  private INativeAdLayoutPolicy nativeAdLayoutPolicy;
  private MultiStyleNativeAdLayout multiStyleNativeAdLayout;
  private boolean closeable;

  public MixFullManager(Context context) {
    super(context);
    tag = AdType.MixFullScreen.getName();
  }

  /**
   * Each of the three layout setters clears the other two. For example, calling
   * setNativeAdLayoutPolicy(p) and then setNativeAdLayout(l) leaves the policy null and the layout
   * set to l.
   */
  public void setNativeAdLayout(NativeAdLayout layout) {
    if (nativeAdLayoutPolicy != null) {
      nativeAdLayoutPolicy = null;
      LogUtil.e(tag, "NativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    if (multiStyleNativeAdLayout != null) {
      multiStyleNativeAdLayout = null;
      LogUtil.e(tag, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = layout;
  }

  public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy policy) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override NativeAdLayout");
    }
    if (multiStyleNativeAdLayout != null) {
      multiStyleNativeAdLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayoutPolicy = policy;
  }

  public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
    }
    if (nativeAdLayoutPolicy != null) {
      nativeAdLayoutPolicy = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    this.multiStyleNativeAdLayout = multiStyleNativeAdLayout;
  }

  /**
   * Only stores the flag that showAd later passes to MixFullAdActivity; this method starts no
   * load.
   */
  public void loadWhenReady(boolean closeable) {
    this.closeable = closeable;
  }

  @Override
  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    AdAdapter adapter = super.createAdapter(lineItem);
    // The line item is recorded before the type check, so a line item that gets rejected is still
    // findable by onAdClosed.
    FeedListAd.lineItems.put(lineItem.getUuid(), lineItem);
    if ((adapter instanceof CustomBanner)
        || (adapter instanceof CustomNative)
        || (adapter instanceof CustomInterstitial)
        || (adapter instanceof CustomFeedList)) {
      if (adapter instanceof CustomBanner) {
        ((CustomBanner) adapter).setNetworkConfigs(networkConfigs);
      } else if (adapter instanceof CustomNative) {
        CustomNative customNative = (CustomNative) adapter;
        // All three overloads are called, and the null ones pass null. The setters normally leave
        // only one of the three non-null, but setUnityNativeAdLayout sets nativeAdLayout without
        // clearing the others.
        customNative.setNativeAdLayout(nativeAdLayout);
        customNative.setNativeAdLayout(nativeAdLayoutPolicy);
        customNative.setNativeAdLayout(multiStyleNativeAdLayout);
        customNative.setNetworkConfigs(networkConfigs);
      } else if (adapter instanceof CustomInterstitial) {
        ((CustomInterstitial) adapter).setNetworkConfigs(networkConfigs);
      } else {
        CustomFeedList customFeedList = (CustomFeedList) adapter;
        // One feed is enough, because showAd uses only the first entry of the list.
        customFeedList.setCount(1);
        customFeedList.setNativeAdLayout(nativeAdLayout);
        customFeedList.setNativeAdLayout(nativeAdLayoutPolicy);
        customFeedList.setNativeAdLayout(multiStyleNativeAdLayout);
        customFeedList.setNetworkConfigs(networkConfigs);
      }
    } else if (adapter != null) {
      LogUtil.e(tag, "LineItem AdType Is Not Banner, Native, FeedList, Interstitial, Check Your LineItem Config On Web");
      adapter = null;
    }
    return adapter;
  }

  /**
   * Returns the current adapter, or null when none is loaded.
   */
  public Object canRetry() {
    return getCurrentAdapter();
  }

  public void showAd(Activity activity, NativeAdLayout nativeAdLayout) {
    // Views are built and the activity is launched from the main thread. Inside run,
    // nativeAdLayout refers to the parameter, not the field.
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        AdAdapter adapter = getCurrentAdapter();
        if (adapter != null) {
          if (adapter instanceof InterstitialAdapter) {
            // With no Activity, the interstitial falls back to its parameterless show.
            if (activity != null) {
              ((InterstitialAdapter) adapter).innerShow(activity);
            } else {
              ((InterstitialAdapter) adapter).innerShow();
            }
          } else if (adapter instanceof NativeAdapter || adapter instanceof FeedAdLoader) {
            View adView = null;
            if (adapter instanceof NativeAdapter) {
              if (activity != null) {
                if (nativeAdLayout != null) {
                  adView = ((NativeAdapter) adapter).innerGetAdView(activity, nativeAdLayout);
                } else {
                  adView = ((NativeAdapter) adapter).innerGetAdView(activity);
                }
              } else {
                if (nativeAdLayout != null) {
                  adView = ((NativeAdapter) adapter).innerGetAdView(nativeAdLayout);
                } else {
                  adView = ((NativeAdapter) adapter).innerGetAdView();
                }
              }
            } else {
              List<Feed> ads = ((FeedAdLoader) adapter).innerGetFeedList();
              if (ads != null && !ads.isEmpty()) {
                Feed feed = ads.get(0);
                if (feed != null) {
                  if (nativeAdLayout != null) {
                    adView = feed.getView(nativeAdLayout);
                  } else {
                    adView = feed.getView();
                  }
                }
              }
            }
            // An Android view that already has a parent cannot be added to another layout, so it
            // is detached before being handed to MixFullAdActivity.
            ViewUtil.removeFromParent(adView);
            final ILineItem lineItem = adapter.getLineItem();
            MixFullAdActivity.showNative(context, adView, lineItem, closeable, new MixFullAdActivity.MixFullAdCloseListener() {
              @Override
              public void onClose() {
                LogUtil.d(tag, "onAdClosed, LineItem: " + ((LineItemImpl) lineItem).getDisplayName());
                // This calls BaseAd directly, bypassing this class's onAdClosed, which would drop
                // the close of a native or feed-list ad.
                MixFullManager.super.onAdClosed(((LineItemImpl) lineItem).getUuid());
              }
            });
          } else if (adapter instanceof BannerAdapter) {
            View adView = ((BannerAdapter) adapter).innerGetAdView();
            ViewUtil.removeFromParent(adView);
            final ILineItem lineItem = adapter.getLineItem();
            MixFullAdActivity.showBanner(context, adView, adapter.getLineItem(), closeable, new MixFullAdActivity.MixFullAdCloseListener() {
              @Override
              public void onClose() {
                LogUtil.d(tag, "onAdClosed, LineItem: " + ((LineItemImpl) lineItem).getDisplayName());
                // Same as the native case: the banner close goes straight to BaseAd.
                MixFullManager.super.onAdClosed(((LineItemImpl) lineItem).getUuid());
              }
            });
          }
        }
      }
    });
  }

  public void scheduleRetry() {
    // Uses no Activity and no layout, so interstitials call innerShow() and native or feed views
    // use their default layout.
    showAd(null, null);
  }

  @Override
  public void onAdClosed(String uuid) {
    LineItemImpl lineItem = FeedListAd.findLineItem(uuid);
    // Uuids that were never recorded by createAdapter get the base class's handling.
    if (lineItem == null) {
      super.onAdClosed(uuid);
      return;
    }

    // Banner, Native and FeedList ads report closing through the MixFullAdActivity listener
    AdType adType = lineItem.getAdType();
    // Returning here stops a second close report, because the MixFullAdActivity listener already
    // reports these ad types.
    if (adType == AdType.Banner || adType == AdType.Native || adType == AdType.FeedList) {
      return;
    }

    super.onAdClosed(uuid);
  }

  public void onAdUnitReady() {
    LogUtil.d(tag, "loadAdUnity");
    loadAd();
  }

  public void setUnityNativeAdLayout(UnityNativeAdLayout unityNativeAdLayout) {
    if (unityNativeAdLayout != null) {
      LogUtil.d(tag, "setUnityNativeAdLayout: " + unityNativeAdLayout);
      // Unlike setNativeAdLayout, this leaves the policy and multi-style layout in place, and a
      // null argument is ignored.
      nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(context);
    }
  }
}
