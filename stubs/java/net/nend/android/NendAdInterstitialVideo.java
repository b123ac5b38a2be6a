// Stand-in for the nend SDK's interstitial video (see NendAdVideo for its load and show).
package net.nend.android;

import android.content.Context;

public class NendAdInterstitialVideo extends NendAdVideo {

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setAdListener(NendAdVideoListener listener) {
        mListener = listener;
    }
}
