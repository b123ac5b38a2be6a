/*
 * Base for banner ad views: holds the context and a listener that subclasses notify, and makes
 * each subclass build its view from a content string.
 */
package com.tornerel.ads.exchange.inner.banner;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.exchange.ExchangeAdListener;

public abstract class BaseAdView {
    private Context context;
    protected ExchangeAdListener listener;

    public BaseAdView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setAdListener(ExchangeAdListener listener) {
        this.listener = listener;
    }

    public abstract View createView(String content);
}
