// Part of the nend stand-in (no counterpart in the SDK): the full-screen ad that a show lays over
// the activity. Tapping the ad clicks it; its "close" button ("nend close") takes it off and closes
// the ad.
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class AdScreen {

    private final ViewGroup mRoot;
    private final FrameLayout mView;

    AdScreen(Activity activity, String text) {
        mRoot = activity.findViewById(android.R.id.content);
        mView = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText(text);
        ad.setOnClickListener(v -> onAdTapped());
        mView.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("close");
        close.setContentDescription("nend close");
        close.setOnClickListener(v -> {
            close();
            onClosed();
        });
        mView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mRoot.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        NendAdLogger.d("show: " + text);
    }

    abstract void onAdTapped();

    abstract void onClosed();

    void close() {
        mRoot.removeView(mView);
    }

    /** Answers on the main looper, as the SDK does. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The stand-in serves a spot only with a spot id and an api key. */
    static boolean isValid(int spotId, String apiKey) {
        return spotId > 0 && apiKey != null && !apiKey.isEmpty();
    }
}
