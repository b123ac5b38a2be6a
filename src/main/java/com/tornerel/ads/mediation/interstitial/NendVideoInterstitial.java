/*
 * Adapts a nend interstitial video to the mediation AdListener by wrapping one
 * NendAdInterstitialVideo per instance, built from the spot id and API key in the line item's
 * server extras. SDK callbacks are translated one to one: loaded, failed to load, shown, clicked
 * and closed go to the listener. A failed play is reported as closed, and start, stop, completion
 * and information clicks are only logged. Readiness is read straight from the SDK object, and
 * destroy releases it.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.NendHelper;

import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

public class NendVideoInterstitial extends BaseInterstitial {

    private Context mContext;
    /**
     * Created in the constructor and never replaced, so loadAd, isReady, show and destroy all act
     * on this one SDK object.
     */
    private NendAdInterstitialVideo mInterstitialVideo;

    public NendVideoInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        NendHelper.init();
        mContext = context;
        mInterstitialVideo = new NendAdInterstitialVideo(mContext,
                NendHelper.getSpotId(lineItem.getServerExtras()),
                NendHelper.getApiKey(lineItem.getServerExtras()));
        mInterstitialVideo.setAdListener(new NendAdVideoListener() {
            @Override
            public void onLoaded(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onFailedToLoad(@NonNull NendAdVideo nendAdVideo, int errorCode) {
                // The helper turns the numeric SDK error code into an AdError.
                getAdListener().onAdFailedToLoad(NendHelper.getAdError(errorCode));
            }

            @Override
            public void onFailedToPlay(@NonNull NendAdVideo nendAdVideo) {
                // A video that fails to play is reported as closed, so the caller's show still
                // ends with a close event.
                getAdListener().onAdClosed();
            }

            @Override
            public void onShown(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdShown();
            }

            @Override
            public void onClosed(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdClosed();
            }

            @Override
            public void onStarted(@NonNull NendAdVideo nendAdVideo) {
                LogUtil.d(TAG, "onStarted");
            }

            @Override
            public void onStopped(@NonNull NendAdVideo nendAdVideo) {
                LogUtil.d(TAG, "onStopped");
            }

            @Override
            public void onCompleted(@NonNull NendAdVideo nendAdVideo) {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onAdClicked(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onInformationClicked(@NonNull NendAdVideo nendAdVideo) {
                LogUtil.d(TAG, "onInformationClicked");
            }
        });
    }

    @Override
    public void loadAd() {
        mInterstitialVideo.loadAd();
    }

    @Override
    public boolean isReady() {
        return mInterstitialVideo.isLoaded();
    }

    @Override
    public void show(Context context) {
        // The Activity argument is preferred over the constructor context; without either, only an
        // error is logged and no listener event is sent.
        if (context instanceof Activity) {
            mInterstitialVideo.showAd((Activity) context);
        } else if (mContext instanceof Activity) {
            mInterstitialVideo.showAd((Activity) mContext);
        } else {
            LogUtil.e(TAG, "Should Use Activity To Show Ads");
        }
    }

    @Override
    public void destroy() {
        // The SDK object is not recreated afterwards, so this instance should not be loaded or
        // shown after destroy.
        mInterstitialVideo.releaseAd();
    }
}
