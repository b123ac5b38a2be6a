/*
 * Builds an image banner: a frame sized from the ad's width and height, holding an image
 * downloaded on a background thread and a small label in the bottom-start corner. After the bitmap
 * is set on the main thread, the listener hears of load or failure. An impression tracker on the
 * frame reports the ad as shown and fires its monitor URLs. Each click notifies the listener,
 * fires the click-tracking URLs only the first time, and passes the ad to the click handler. The
 * listener is read when each event happens, so one set after createView still receives later
 * events.
 */
package com.tornerel.ads.exchange.inner.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ImpressionListener;
import com.tornerel.ads.exchange.inner.AdClickHandler;
import com.tornerel.ads.exchange.inner.ImpressionTracker;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.BitmapLoader;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.util.DisplayUtils;

public class ImageAdView extends BaseAdView {

    private ImpressionTracker impressionTracker;
    private ExchangeAdResponse ad;
    private FrameLayout container;
    /**
     * Set on the first click so the click-tracking URLs fire at most once per instance, while the
     * listener and the click handler run on every click.
     */
    private boolean clickTracked;

    public ImageAdView(Context context, ExchangeAdResponse ad) {
        super(context);
        this.ad = ad;
    }

    /**
     * Builds the tracker on first use and reuses it afterwards; it watches the container, so it
     * only works once createView has assigned it.
     */
    private void trackImpression() {
        if (impressionTracker == null)
            impressionTracker = new ImpressionTracker(getContext());
        impressionTracker.track(container, new ImpressionListener() {
            @Override
            public void onImpression(boolean isVisible) {
                if (isVisible) {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    // Monitor URLs fire on the impression, even when no listener is set.
                    TrackingHelper.fire(getContext(), TrackingUrlParser.parseUrls(ad.getMonitorUrls()));
                }
            }

            @Override
            public void onHide() {
            }
        });
    }

    @Override
    public View createView(String content) {
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both sizes go through dpToPx and replace the WRAP_CONTENT values given above, so the
        // frame has a fixed size and the image fills exactly that area.
        containerParams.width = DisplayUtils.dpToPx(getContext(), ad.getWidth());
        containerParams.height = DisplayUtils.dpToPx(getContext(), ad.getHeight());
        container.setLayoutParams(containerParams);

        // Final so both runnables below can reach it; it is added to the container while the
        // download may still be running.
        final ImageView imageView = new ImageView(getContext());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading runs off the main thread and uses only the first source URL; with none
                // the bitmap is null.
                final Bitmap bitmap = BitmapLoader.load(TrackingUrlParser.firstUrl(ad.getSrcUrls()));
                // The bitmap is applied through the main looper so the ImageView is touched only on
                // the UI thread, attached or not; the load is reported once the image is in, a null
                // bitmap fails it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        if (listener != null) {
                            if (bitmap != null) {
                                listener.onAdLoaded();
                            } else {
                                listener.onAdFailedToLoad(ExchangeAdError.networkError("DOWNLOAD IMAGE FAIL"));
                            }
                        }
                    }
                });
            }
        }).start();

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        // The image is added first, so the label added next is drawn over it.
        container.addView(imageView, imageViewParams);

        TextView adLabel = new TextView(getContext());
        adLabel.setText("广告");
        adLabel.setTextSize(8f);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.START | Gravity.BOTTOM;
        container.addView(adLabel, labelParams);

        // Tracking starts as soon as the view is built, without waiting for the image to load.
        trackImpression();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                if (!clickTracked) {
                    TrackingHelper.fire(getContext(), TrackingUrlParser.parseUrls(ad.getClickUrls()));
                    clickTracked = true;
                }
                AdClickHandler.handleClick(getContext(), ad);
            }
        });
        return container;
    }

}
