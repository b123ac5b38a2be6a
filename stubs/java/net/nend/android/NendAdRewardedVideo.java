// Stand-in for the nend SDK's rewarded video (see NendAdVideo for its load and show): a video
// played to its end grants the spot's reward.
package net.nend.android;

import android.content.Context;

public class NendAdRewardedVideo extends NendAdVideo {

    /** The reward that the stand-in's spots grant. */
    static final String CURRENCY_NAME = "coin";
    static final int CURRENCY_AMOUNT = 10;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setAdListener(NendAdRewardedListener listener) {
        mListener = listener;
    }

    @Override
    void onPlayedThrough() {
        ((NendAdRewardedListener) mListener).onRewarded(this,
                new NendAdRewardItem(CURRENCY_NAME, CURRENCY_AMOUNT));
    }
}
