/*
 * Shows a banner ad's view in a PopupWindow over an activity's window, placed at a caller-given x
 * and y in dp. One lazily created instance holds the context, ad and position. init must run
 * first, with an Activity as context, since the code casts it to one. showAt records the position,
 * sizes and fills the popup, then shows it as a drop-down of the root view at the computed offset.
 * hide, posted to the main looper, hides the ad view and stops touches without dismissing the
 * popup.
 */
package com.tornerel.ads.exchange.inner.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tornerel.ads.exchange.ExchangeBannerAd;
import com.tornerel.ads.exchange.util.DisplayUtils;
import com.tornerel.ads.exchange.util.Logger;

public class UnityBannerController {
    private final String tag = "UnityBanner";

    private Context context;
    private PopupWindow popup;
    private ExchangeBannerAd bannerAd;
    /**
     * -1 means manual placement from posX and posY; any other value is handed to PopupHelper as an
     * alignment. Only setPosition writes it, always with -1.
     */
    private int alignment = -1;
    private int posX;
    private int posY;
    private Handler handler;

    private static UnityBannerController instance;

    /**
     * Creates the single instance on first call; the class lock keeps two threads that both saw
     * null from creating two.
     */
    public static UnityBannerController getInstance() {
        if (instance == null) {
            synchronized (UnityBannerController.class) {
                if (instance == null) {
                    instance = new UnityBannerController();
                }
            }
        }
        return instance;
    }

    private UnityBannerController() {
    }

    /**
     * Must run before showAt or hide, which both use the handler (on the main looper).
     */
    public void init(Context context, ExchangeBannerAd bannerAd) {
        this.context = context;
        this.bannerAd = bannerAd;
        // Created once and kept if init runs again.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void showAt(int x, int y) {
        Logger.log(tag, "show position");
        // setPosition only posts its repositioning, which acts only on a popup already showing; on
        // the first call displayPopup places it instead.
        setPosition(x, y);
        showPopup();
        displayPopup();
    }

    public void hide() {
        Logger.log(tag, "hide Unity");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd.getAdView().setVisibility(View.GONE);
                    // The popup stays attached and is neither dismissed nor moved; showAt makes
                    // the view visible and touchable again.
                    popup.setTouchable(false);
                    popup.update();
                }
            }
        });
    }

    private void setPosition(int x, int y) {
        alignment = -1;
        posX = x;
        posY = y;
        updatePopup();
    }

    private void showPopup() {
        if (popup == null) {
            popup = new PopupWindow();
        }
        popup.setWidth(DisplayUtils.dpToPx(context, bannerAd.getAdSize().getWidth()));
        popup.setHeight(DisplayUtils.dpToPx(context, bannerAd.getAdSize().getHeight()));
        popup.setContentView(bannerAd.getAdView());
        int currentFlags = ((Activity) context).getWindow().getAttributes().flags;
        popup.getContentView().setSystemUiVisibility(currentFlags);
        PopupHelper.setWindowType(popup, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        bannerAd.getAdView().setVisibility(View.VISIBLE);
        popup.setTouchable(true);
        popup.update();
    }

    private void displayPopup() {
        View parentView = ((Activity) context).getWindow().getDecorView().getRootView();
        Point location = computePosition(parentView);
        popup.showAsDropDown(parentView, location.x, location.y);
    }

    private void updatePopup() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (popup != null && popup.isShowing()) {
                    View parentView = ((Activity) context).getWindow().getDecorView().getRootView();
                    Point location = computePosition(parentView);
                    popup.update(parentView, location.x, location.y, popup.getWidth(), popup.getHeight());
                }
            }
        });
    }

    private Point computePosition(View parentView) {
        Point location;
        if (alignment == -1) {    //manual positioning
            int x = DisplayUtils.dpToPx(context, posX);
            // For example, if dpToPx turns posY into 200 and the root view is 1920 px tall, y is
            // -1720, which puts the popup 200 px below the root view's top.
            int y = DisplayUtils.dpToPx(context, posY) - parentView.getHeight(); //drop-down offsets start below the root view
            location = new Point(x, y);
        } else {                //named position constants
            int width = DisplayUtils.dpToPx(context, bannerAd.getAdSize().getWidth());
            int height = DisplayUtils.dpToPx(context, bannerAd.getAdSize().getHeight());
            int x = PopupHelper.horizontalOffset(alignment, width, parentView.getWidth());
            int y = PopupHelper.verticalOffset(alignment, height, parentView.getHeight());
            location = new Point(x, y);
        }

        return location;
    }

}
