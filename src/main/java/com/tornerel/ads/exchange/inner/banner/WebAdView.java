/*
 * Builds an HTML banner in an AdWebView and reports it loaded to the listener right after loadHtml
 * is called, without waiting on any page callback. An impression tracker on the web view reports
 * the ad as shown, and the web view's ad click listener forwards clicks; no tracking URLs are
 * fired here.
 */
package com.tornerel.ads.exchange.inner.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.exchange.ImpressionListener;
import com.tornerel.ads.exchange.inner.ImpressionTracker;
import com.tornerel.ads.exchange.inner.webview.AdWebView;

public class WebAdView extends BaseAdView {

    private AdWebView webView;
    private ImpressionTracker impressionTracker;

    public WebAdView(Context context) {
        super(context);
    }

    private void trackImpression() {
        if (impressionTracker == null)
            impressionTracker = new ImpressionTracker(getContext());
        impressionTracker.track(webView, new ImpressionListener() {
            @Override
            public void onImpression(boolean isVisible) {
                if (isVisible && listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onHide() {

            }
        });
    }

    @Override
    public View createView(String content) {
        webView = new AdWebView(getContext(), null);
        webView.loadHtml(content);

        // Only a listener set before createView receives this loaded event.
        if (listener != null) {
            listener.onAdLoaded();
        }

        trackImpression();
        webView.setAdClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        return webView;
    }

}
