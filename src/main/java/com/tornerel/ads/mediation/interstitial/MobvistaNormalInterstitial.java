/*
 * Wraps Mintegral's MTGInterstitialHandler. The constructor initialises the SDK and builds a
 * listener that maps load success and failure, show success, close and click onto the ad listener,
 * reporting a show failure as a close. It then creates the handler for the ad unit id and attaches
 * that listener. loadAd preloads, and show displays the preloaded ad.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.MintegralHelper;

import java.util.HashMap;

public class MobvistaNormalInterstitial extends BaseInterstitial {

    private MTGInterstitialHandler mInterstitialHandler;
    private InterstitialListener mListener;

    public MobvistaNormalInterstitial(Context context, ILineItem iLineItem, AdListener listener) {
        super(context, iLineItem, listener);
        TAG = "MintegralNormalInterstitial";

        MintegralHelper.init(context, iLineItem.getServerExtras());
        mListener = new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                LogUtil.d(TAG, "onInterstitialLoadFail: " + errorMsg);
                // The SDK gives only a message string, so every load failure becomes
                // INTERNAL_ERROR with that message appended.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }

            @Override
            public void onInterstitialShowSuccess() {
                getAdListener().onAdShown();
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                LogUtil.d(TAG, "onInterstitialShowFail: " + errorMsg);
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialClosed() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialAdClick() {
                getAdListener().onAdClicked();
            }
        };

        // The handler is configured through a property map. The ad unit id from the server extras
        // goes under the "unit_id" key.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("unit_id", MintegralHelper.getAdUnitId(iLineItem.getServerExtras()));
        mInterstitialHandler = new MTGInterstitialHandler(context, properties);
        mInterstitialHandler.setInterstitialListener(mListener);
    }

    @Override
    public void loadAd() {
        // Only preload is called here. The result comes back through onInterstitialLoadSuccess or
        // onInterstitialLoadFail on the listener attached in the constructor.
        mInterstitialHandler.preload();
    }

    @Override
    public void show(Context context) {
        mInterstitialHandler.show();
    }

    @Override
    public void destroy() {
        // Do nothing
    }
}
