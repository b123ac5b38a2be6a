// Stand-in for MoPub's adapter helper, which gives the rendered view of a native ad for a list
// (the list positions start and interval are not needed to render one ad).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {

    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd) {
        return nativeAd.renderAdView(context, convertView, parent);
    }
}
