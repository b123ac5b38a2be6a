// Stand-in for Google Mobile Ads' rewarded ad: a load answers loaded (or INVALID_REQUEST without an
// ad unit id) on the main looper; a show of a loaded ad reports opened, the reward (1 "reward") and
// closed, as a user who watches to the end and closes; it is used up then.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        load(callback);
    }

    public void loadAd(PublisherAdRequest publisherAdRequest, RewardedAdLoadCallback callback) {
        load(callback);
    }

    private void load(final RewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
