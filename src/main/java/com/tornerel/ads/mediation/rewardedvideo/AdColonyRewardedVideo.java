/*
 * Adapts AdColony's interstitial API to the CustomRewardedVideo contract used by the mediation
 * layer. The constructor reads the zone id from the line item's server extras, starts the SDK
 * through AdColonyHelper, and builds one reward listener and one interstitial listener. loadAd
 * passes the zone and listener to AdColony. When a request is filled, the returned interstitial is
 * stored, and isReady, show and destroy then act on it. Most later callbacks are ignored unless
 * they concern that stored interstitial, and a no-fill is matched by zone id instead, because it
 * carries no interstitial.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.AdColonyHelper;

public class AdColonyRewardedVideo extends CustomRewardedVideo {

    /**
     * Zone id from server extras, used both to make requests and to match no-fill callbacks to
     * this instance.
     */
    private String mZoneId;
    /**
     * Set only in onRequestFilled and stays null until a request fills, which is why isReady and
     * destroy check it for null.
     */
    private AdColonyInterstitial mInterstitial;
    private AdColonyInterstitialListener mListener;
    private AdColonyRewardListener mRewardListener;

    public AdColonyRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mZoneId = AdColonyHelper.getZoneId(lineItem.getServerExtras());
        AdColonyHelper.init(context, lineItem.getServerExtras());
        // The reward listener is set on the AdColony class, not on a single request, so it
        // receives rewards for whatever zone is shown; show() sets this instance's again. A null
        // reward is still forwarded, as a null reward item.
        mRewardListener = new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                if (null != adColonyReward) {
                    LogUtil.d(TAG, "onReward, name is " + adColonyReward.getRewardName() + ", count is " + adColonyReward.getRewardAmount());
                    getAdListener().onRewarded(new RewardedVideoAd.RewardItem(adColonyReward.getRewardName(), adColonyReward.getRewardAmount()));
                } else {
                    LogUtil.d(TAG, "onReward With Null AdColonyReward");
                    getAdListener().onRewarded(null);
                }
            }
        };
        AdColony.setRewardListener(mRewardListener);
        mListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                // Stored before onAdLoaded is called, so a listener that calls isReady or show
                // from inside onAdLoaded finds the ad in place.
                mInterstitial = adColonyInterstitial;
                getAdListener().onAdLoaded();
            }

            @Override
            public void onOpened(AdColonyInterstitial adColonyInterstitial) {
                // An identity check, not equals: events for any interstitial this instance did not
                // store are dropped. This check repeats in each callback below.
                if (mInterstitial != adColonyInterstitial)
                    return;
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial adColonyInterstitial) {
                if (mInterstitial != adColonyInterstitial)
                    return;
                LogUtil.d(TAG, "onLeftApplication");
            }

            @Override
            public void onClicked(AdColonyInterstitial adColonyInterstitial) {
                if (mInterstitial != adColonyInterstitial)
                    return;
                getAdListener().onAdClicked();
            }

            @Override
            public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                if (mInterstitial != adColonyInterstitial)
                    return;
                // AdColony gives no separate video-end event here, so closing is reported as
                // completion followed by close.
                getAdListener().onVideoCompleted();
                getAdListener().onAdClosed();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                // A no-fill arrives with only the zone, so it is forwarded only when the zone id
                // equals mZoneId. A null zone or zone id is ignored, and no load failure is
                // reported for it.
                if (null != adColonyZone) {
                    String zoneId = adColonyZone.getZoneID();
                    if (null != zoneId && zoneId.equals(mZoneId)) {
                        LogUtil.d(TAG, "onRequestNotFilled");
                        getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("onRequestNotFilled"));
                    }
                }
            }

            @Override
            public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
                if (mInterstitial != adColonyInterstitial)
                    return;
                LogUtil.d(TAG, "onExpiring");
            }

        };
    }

    /**
     * Returns true if ad is loaded and ready to display.
     *
     * @return <tt>true</tt> if ad is loaded and ready to display.
     */
    @Override
    protected boolean isReady() {
        // Stays false before any fill and becomes false again once AdColony marks the stored ad
        // expired, so an expiring ad is not offered for display.
        return null != mInterstitial && !mInterstitial.isExpired();
    }

    /**
     * Requests an ad from AdColony. If ad is loaded successfully, onAdLoaded() of the ad listener
     * will be called. Otherwise, onAdFailedToLoad(AdError) will be called.
     */
    @Override
    protected void loadAd() {
        // When AdColonyHelper reports no initialisation, nothing is sent to AdColony; the failure
        // is reported at once as INVALID_REQUEST.
        if (AdColonyHelper.hasInit()) {
            AdColony.requestInterstitial(mZoneId, mListener);
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("AdColony Not Init"));
        }
    }

    @Override
    protected void show() {
        AdColony.setRewardListener(mRewardListener);
        mInterstitial.show();
    }

    @Override
    protected void destroy() {
        // Only an ad that has actually been filled is destroyed; calling destroy before any fill
        // does nothing.
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }
}
