/*
 * Shows an ad view in a new full-screen Activity, passing the view through static fields because a
 * View cannot be put in an Intent. show() stores the view, the closeable flag and the listener,
 * then starts the Activity; onCreate copies them into instance fields and clears the static view
 * and listener. Only one pending ad can wait at a time, so a second show() before the first
 * onCreate overwrites the first. The view is detached from its old parent, centred on a black
 * frame, and detached again in onDestroy; the listener fires only when the Activity is really
 * finishing.
 */
package com.tornerel.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;

/**
 * Shows a banner or native ad view full-screen, with a close button when it may be closed. The
 * view waits in static fields until the Activity takes it; onClose is told once, when the Activity
 * finishes.
 */
public class MixFullAdActivity extends Activity {
    private static final String TAG = "MixFullAdActivity";

    public interface MixFullAdCloseListener {
        void onClose();
    }

    /**
     * Hand-off slots written by show() and read by the next onCreate; sCloseable is not reset
     * after reading, so it keeps the last value given.
     */
    private static View sAdView;
    private static boolean sCloseable;
    private static MixFullAdCloseListener sCloseListener;

    /**
     * The instance's own copies, so a later show() cannot change what this screen displays or whom
     * it notifies.
     */
    private View adView;
    private boolean closeable;
    private MixFullAdCloseListener closeListener;

    /**
     * showNative and showBanner take the same path through show(); the line item is used only in
     * the log line.
     */
    public static void showNative(Context context, View adView, ILineItem lineItem, boolean closeable,
                                  MixFullAdCloseListener listener) {
        show(context, adView, lineItem, closeable, listener);
    }

    public static void showBanner(Context context, View adView, ILineItem lineItem, boolean closeable,
                                  MixFullAdCloseListener listener) {
        show(context, adView, lineItem, closeable, listener);
    }

    private static void show(Context context, View adView, ILineItem lineItem, boolean closeable,
                             MixFullAdCloseListener listener) {
        LogUtil.d(TAG, "show, LineItem: " + lineItem);
        sAdView = adView;
        sCloseable = closeable;
        sCloseListener = listener;
        Intent intent = new Intent(context, MixFullAdActivity.class);
        // Starting an Activity from a context that is not an Activity, such as an Application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before content is added, which is why setContentView
        // comes last in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adView = sAdView;
        closeable = sCloseable;
        closeListener = sCloseListener;
        // Once cleared, a recreated instance (for example after rotation) finds sAdView null and
        // finishes at once instead of reusing the view.
        sAdView = null;
        sCloseListener = null;
        if (adView == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A View can have only one parent, and addView throws if the ad is still attached to
        // another layout.
        ViewUtil.removeFromParent(adView);
        // The view keeps the size it was given, centred.
        ViewGroup.LayoutParams own = adView.getLayoutParams();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: an ad view given 320 by 50 px LayoutParams keeps that size in the centre; a
        // view with no LayoutParams wraps its content.
        root.addView(adView, new FrameLayout.LayoutParams(own != null ? own.width : wrap,
                own != null ? own.height : wrap, Gravity.CENTER));
        if (closeable) {
            ImageView close = new ImageView(this);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The close button is 36 dp square, placed in the top end corner with an 8 dp margin.
            int size = ScreenUtil.dp2px(this, 36);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            params.topMargin = params.rightMargin = ScreenUtil.dp2px(this, 8);
            root.addView(close, params);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad only when it is closeable.
        if (closeable) {
            // Otherwise the press is swallowed and the ad stays on screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching releases the ad view from this Activity's layout so it does not stay tied to a
        // destroyed screen.
        ViewUtil.removeFromParent(adView);
        // A destroy without finishing, such as a configuration change, is not a close; the field
        // is nulled before the call so onClose runs at most once per instance.
        if (isFinishing() && closeListener != null) {
            MixFullAdCloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }
}
