/*
 * Places one banner container over an Activity's content view and removes it again. show, showAt
 * and their shortcuts build FrameLayout params and pass them to place, which does nothing unless
 * the context is a live Activity. clear detaches the container only when its parent is a content
 * view. Both run their view work through onMain, so a call from a background thread is applied
 * later on the main looper, while the shown flag changes at once.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floats the banner container over the Activity's content, at a gravity or at x, y (px). Calls
 * from other threads (Unity's) are moved to the main thread.
 */
class BannerViewManager {
  /**
   * Centred along the bottom edge. Only showDefault uses it.
   */
  private static final int DEFAULT_GRAVITY = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

  private final Context context;
  private final FrameLayout container;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set when a placement is scheduled and cleared by clear. It can read true before the posted
   * view work has run.
   */
  private boolean shown;

  BannerViewManager(Context context, FrameLayout container) {
    this.context = context;
    this.container = container;
  }

  void show(int gravity, int width, int height) {
    place(new FrameLayout.LayoutParams(width, height, gravity));
  }

  void showAt(int x, int y, int width, int height) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
    params.leftMargin = x;
    params.topMargin = y;
    place(params);
  }

  void showView(int gravity) {
    show(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  void showViewAt(int x, int y) {
    showAt(x, y, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  void showDefault(int width, int height) {
    show(DEFAULT_GRAVITY, width, height);
  }

  void clear() {
    shown = false;
    onMain(new Runnable() {
      @Override
      public void run() {
        ViewGroup parent = (ViewGroup) container.getParent();
        // Only a content view gives the container up, so a container that was moved under another
        // parent stays where it is.
        if (parent != null && parent.getId() == android.R.id.content) {
          parent.removeView(container);
        }
      }
    });
  }

  boolean isShown() {
    return shown;
  }

  void destroy() {
    clear();
  }

  private void place(final FrameLayout.LayoutParams params) {
    // Without a live Activity there is no content view to add to. The call returns and shown keeps
    // its old value.
    if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
      return;
    }
    shown = true;
    onMain(new Runnable() {
      @Override
      public void run() {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // A View can have only one parent, so the container is detached from any other parent
        // before addView. When it is already in content, only its params change.
        if (container.getParent() != content) {
          if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
          }
          content.addView(container, params);
        } else {
          container.setLayoutParams(params);
        }
        container.setVisibility(View.VISIBLE);
        // Raises the container above the content's other children, including ones added after it.
        container.bringToFront();
      }
    });
  }

  private void onMain(Runnable runnable) {
    // On the main thread the work runs at once. From other threads each runnable is posted to the
    // main queue, so a show followed by a clear still applies in that order.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }
}
