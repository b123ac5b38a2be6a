// Stand-in for MoPub's native ad renderer type, the one that MoPubNative takes: it builds an ad's
// view from the binder's layout and puts the ad's texts into the binder's views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MoPubAdRenderer {

    private final ViewBinder viewBinder;

    MoPubAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    abstract boolean supports(BaseNativeAd ad);

    void renderAdView(View view, BaseNativeAd ad) {
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
    }

    private static void setText(View root, int id, String text) {
        View view = id != 0 ? root.findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
