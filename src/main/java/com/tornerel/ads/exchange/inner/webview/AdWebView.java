/*
 * A WebView whose client takes over every link the creative navigates to. The tap is first
 * reported to the listener from setAdClickListener, and then the URL goes to an ACTION_VIEW
 * intent. loadHtml renders markup with no base URL.
 */
package com.tornerel.ads.exchange.inner.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows an html creative; a link tapped in it is a click and opens in the browser. */
public class AdWebView extends WebView {
    private View.OnClickListener clickListener;

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener is optional: with none set, the link still opens but no click is
                // reported.
                if (clickListener != null) {
                    clickListener.onClick(AdWebView.this);
                }
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                    // Activity.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the URL, false lets the WebView load the URL itself.
                    // The click has already been reported.
                    return false;
                }
                // Returning true keeps the WebView on the creative instead of following the link.
                return true;
            }
        });
    }

    public void loadHtml(String html) {
        // A null base URL makes the page's origin about:blank.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setAdClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
