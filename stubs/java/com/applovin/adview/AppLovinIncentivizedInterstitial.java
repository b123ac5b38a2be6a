// Stand-in for AppLovin's rewarded (incentivized) interstitial: preload loads the zone's next ad
// (AppLovinAdService); show plays it on the main looper (displayed, playback began and ended, the
// reward verified) and then hides it. A shown ad is used up.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {

    /** The reward that the stand-in's zones grant. */
    static final String REWARD_CURRENCY = "coin";
    static final String REWARD_AMOUNT = "10";

    private final String mZoneId;
    private final AppLovinSdk mSdk;
    private AppLovinAd mAd;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        mZoneId = zoneId;
        mSdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(null, AppLovinSdk.getInstance(context));
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        mSdk.getAdService().loadNextAdForZoneId(mZoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = mAd;
        mAd = null;
        show(ad, context, rewardListener, playbackListener, displayListener, clickListener);
    }

    /** Shows {@code ad}; without one nothing is shown. */
    public void show(final AppLovinAd ad, Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (ad == null) {
            return;
        }
        // AppLovin plays the ad full screen and gets the reward from its server; here nothing is
        // shown, context and clickListener are ignored, every ad counts as fully watched and earns
        // the fixed coin reward, and the over-quota, rejected and failure callbacks never come.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
                Map<String, String> reward = new HashMap<>();
                reward.put("currency", REWARD_CURRENCY);
                reward.put("amount", REWARD_AMOUNT);
                rewardListener.userRewardVerified(ad, reward);
                displayListener.adHidden(ad);
            }
        });
    }
}
