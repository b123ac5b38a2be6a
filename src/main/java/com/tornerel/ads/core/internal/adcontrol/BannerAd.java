/*
 * Loads a banner ad into a FrameLayout given by the caller and keeps it refreshed. A load starts
 * through loadAd or loadCustom. When the base class reports success, afterAdLoaded moves the
 * adapter's view into the container, and the show methods size and place it through a
 * BannerViewManager. Each shown or failed callback re-arms a main-thread timer. When the ad unit
 * has auto refresh on, that timer checks whether the banner can be seen and either reloads it or
 * checks again five seconds later, using the window visibility passed to setWindowVisibility.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adloader.BannerAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.view.visibility.ViewVisibilityChecker;

public class BannerAd extends BaseAd<BannerAdapter> {
  private final int defaultState = View.VISIBLE;
  /**
   * Starts as visible, so auto refresh may reload until a caller reports some other window
   * visibility.
   */
  private int windowVisibility = defaultState;
  private FrameLayout container;
  private BannerViewManager viewManager;
  private Handler refreshHandler;
  private int screenWidth;
  /**
   * Set to true only by loadCustom and never cleared here. It makes afterAdLoaded show the banner
   * by itself and makes refreshIfVisible use the view-manager check.
   */
  private boolean customLoaded;

  public BannerAd(Context context, FrameLayout container) {
    super(context);
    tag = AdType.Banner.getName();
    this.container = container;
    viewManager = new BannerViewManager(context, container);
    updateScreenWidth();
  }

  private void updateScreenWidth() {
    screenWidth = ScreenUtil.getScreenWidth(context);
  }

  @Override
  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    // Only CustomBanner adapters are kept, and they receive the network configs. An adapter of any
    // other kind is logged and replaced by null, so a misconfigured line item gives the loader no
    // banner adapter.
    AdAdapter adapter = super.createAdapter(lineItem);
    if (adapter instanceof CustomBanner) {
      ((CustomBanner) adapter).setNetworkConfigs(networkConfigs);
    } else if (adapter != null) {
      LogUtil.e(tag, "LineItem AdType Is Not Banner, Check Your LineItem Config On Web");
      adapter = null;
    }
    return adapter;
  }

  public void loadCustom() {
    customLoaded = true;
    loadAd();
  }

  private int getAdHeight(BannerAdapter bannerAdapter) {
    return bannerAdapter.getHeight();
  }

  public void showBanner(int gravity) {
    BannerAdapter adapter = getCurrentAdapter();
    // With a loaded adapter, the screen width is read again so a change since the last show is
    // used, and the height comes from the adapter. With no adapter, the view is shown without a
    // size.
    if (adapter != null) {
      updateScreenWidth();
      viewManager.show(gravity, screenWidth, getAdHeight(adapter));
    } else {
      showView(gravity);
    }
  }

  public void showBannerAt(int x, int y) {
    BannerAdapter adapter = getCurrentAdapter();
    if (adapter != null) {
      updateScreenWidth();
      viewManager.showAt(x, y, screenWidth, getAdHeight(adapter));
    } else {
      showViewAt(x, y);
    }
  }

  public void showView(int gravity) {
    viewManager.showView(gravity);
  }

  public void showViewAt(int x, int y) {
    viewManager.showViewAt(x, y);
  }

  public void clearBanner() {
    viewManager.clear();
  }

  public void setWindowVisibility(int windowVisibility) {
    // Only View.VISIBLE counts as visible. Any other value, such as View.GONE, blocks every
    // refresh until it is set back.
    this.windowVisibility = windowVisibility;
  }

  private boolean isWindowVisible() {
    return windowVisibility == View.VISIBLE;
  }

  @Override
  protected void afterAdLoaded() {
    BannerAdapter adapter = getCurrentAdapter();
    if (adapter != null) {
      View adView = null;
      try {
        // A failing adapter is caught here so the loaded callback still reaches the listener. The
        // view then stays null and the container is left untouched.
        adView = adapter.innerGetAdView();
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
      if (adView != null) {
        // A View can have only one parent, so it is detached before being added again. Earlier
        // banners are cleared so a single ad view fills the container.
        ViewUtil.removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
        // After addView the FrameLayout has given the child layout params it accepts, which this
        // cast relies on. Centering keeps an ad narrower than the container in the middle.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(layoutParams);
        if (customLoaded) {
          // Only a loadCustom load shows itself, and only if nothing is shown yet, so a banner
          // already on screen keeps its size and position.
          if (!viewManager.isShown()) {
            updateScreenWidth();
            viewManager.showDefault(screenWidth, getAdHeight(adapter));
          }
        }
      }
    }
  }

  @Override
  protected void afterAdFailed(AdError error) {
    // A failure raised before any ad unit config arrived, such as one for an empty id, leaves
    // adUnit null, and scheduleRefresh would dereference it.
    if (adUnit != null) scheduleRefresh();
  }

  @Override
  protected void afterAdShown() {
    scheduleRefresh();
  }

  private void scheduleRefresh() {
    if (adUnit.isAutoRefreshEnabled()) {
      LogUtil.d(tag, "Enable Banner AutoRefresh");
      if (refreshHandler == null) {
        // Created lazily on the main looper so refresh checks run on the thread that reads the
        // container and the window state.
        refreshHandler = new Handler(Looper.getMainLooper()) {
          @Override public void handleMessage(Message msg) {
            switch (msg.what) {
              case 0:
                refreshIfVisible();
                break;
              default:
                break;
            }
          }
        };
      }
      int refreshInterval = adUnit.getAutoRefreshInterval();
      LogUtil.d(tag, "AutoRefresh After: " + refreshInterval + "ms");
      // Clearing first leaves at most one refresh pending, so a shown callback and a failure
      // callback close together do not start two timers.
      refreshHandler.removeMessages(0);
      refreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
    } else {
      LogUtil.d(tag, "Disable Banner AutoRefresh");
    }
  }

  private void refreshIfVisible() {
    boolean needRefresh = false;
    if (InteractionChecker.isScreenOn(context)) {
      LogUtil.d(tag, "isScreenOn");
      if (customLoaded) {
        LogUtil.d(tag, "is Load Unity");
        LogUtil.d(tag, "isWindowVisibility: " + isWindowVisible());
        LogUtil.d(tag, "is UnityPopView Shown: " + viewManager.isShown());
        boolean hasNoChild = container.getChildCount() == 0;
        LogUtil.d(tag, "hasNoChild: " + hasNoChild);
        // For example, a visible window with an empty container gives true, while a window that is
        // not visible gives false whatever the container holds.
        needRefresh = isWindowVisible() && (hasNoChild || viewManager.isShown());
      } else {
        LogUtil.d(tag, "is Load Android");
        boolean hasNoChild = container.getChildCount() == 0;
        // A plain Android banner is judged by testing the container itself with
        // ViewVisibilityChecker, passing 90 as given.
        boolean isVisible = new ViewVisibilityChecker().isVisible(container, 90, null);
        LogUtil.d(tag, "noChild: " + hasNoChild + ", isVisible: " + isVisible);
        LogUtil.d(tag, "isWindowVisibility: " + isWindowVisible());
        needRefresh = isWindowVisible() && (hasNoChild || isVisible);
      }
    } else {
      LogUtil.d(tag, "isn't ScreenOn");
    }
    // A reload ends in a shown or failed callback, which schedules the next refresh. Otherwise the
    // same check repeats after 5 * 1000 = 5000 ms without loading.
    if (needRefresh) {
      LogUtil.d(tag, "Need Refresh, Do AutoRefresh");
      loadAd();
    } else {
      LogUtil.d(tag, "Needn't Refresh, Delay Check");
      refreshHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }
  }

  public String getHtml() {
    BannerAdapter adapter = getCurrentAdapter();
    return adapter != null ? adapter.getHtml() : null;
  }

  @Override
  public void destroy() {
    super.destroy();
    // super.destroy clears the base retries, and this clears the pending refresh check so a
    // destroyed banner is not reloaded by the timer.
    if (refreshHandler != null) refreshHandler.removeMessages(0);
    viewManager.destroy();
  }
}
