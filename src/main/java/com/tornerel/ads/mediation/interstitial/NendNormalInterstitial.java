/*
 * Adapts a nend interstitial spot to the mediation AdListener. The constructor reads the spot id
 * and API key from the line item's server extras and builds a completion listener bound to that
 * spot. loadAd registers that listener with the shared NendInterstitialHelper before asking the
 * SDK to load, and destroy unregisters it. Load success or failure comes back through the
 * completion callback. show passes a click listener to the SDK and turns the show result it
 * returns into a shown or closed event.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.NendHelper;
import com.tornerel.ads.mediation.helper.NendInterstitialHelper;

import net.nend.android.NendAdInterstitial;

public class NendNormalInterstitial extends BaseInterstitial {

    private Context mContext;
    private int mSpotId;
    private String mApiKey;
    /**
     * Created once per instance, so the object registered in loadAd is the same one removed in
     * destroy.
     */
    private NendInterstitialHelper.CustomOnCompletionListenerSpot mCustomOnCompletionListener;

    public NendNormalInterstitial(Context context, ILineItem lineItem,
                                  AdListener adListener) {
        super(context, lineItem, adListener);
        NendHelper.init();
        mContext = context;
        mSpotId = NendHelper.getSpotId(lineItem.getServerExtras());
        mApiKey = NendHelper.getApiKey(lineItem.getServerExtras());
        NendInterstitialHelper.getInstance().init();
        mCustomOnCompletionListener =
                new NendInterstitialHelper.CustomOnCompletionListenerSpot(mSpotId) {

                    @Override
                    public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode,
                                             int spotId) {
                        // Completions of other spots are ignored.
                        if (spotId != mSpotId) {
                            return;
                        }
                        // Only SUCCESS counts as loaded; every other status code becomes an
                        // internal error whose text carries that code's enum name.
                        switch (nendAdInterstitialStatusCode) {
                            case SUCCESS:
                                getAdListener().onAdLoaded();
                                break;
                            default:
                                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(nendAdInterstitialStatusCode.name()));
                                break;
                        }
                    }

                    // The overload without a spot id is left empty, so only completions that carry
                    // a spot id reach the ad listener.
                    @Override
                    public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode statusCode) {
                    }
                };

    }

    @Override
    public void loadAd() {
        // The listener has to be registered before the load call so that this spot's completion
        // can reach the ad listener.
        NendInterstitialHelper.getInstance().registerAdListener(mCustomOnCompletionListener);
        // Loading uses the application context, so only showing needs an Activity.
        NendAdInterstitial.loadAd(mContext.getApplicationContext(), mApiKey, mSpotId);
    }


    @Override
    public void show(Context context) {
         // The Activity passed in is preferred and the constructor's context is the fallback; with
         // no Activity at all, only an error is logged and no listener event is sent.
         if (context instanceof Activity) {
             showImpl((Activity) context);
        } else if (mContext instanceof Activity) {
             showImpl((Activity) mContext);
        } else {
            LogUtil.e(TAG, "Should Use Activity To Show Ads");
        }
    }

    private void showImpl(Activity activity) {
        NendAdInterstitial.NendAdInterstitialShowResult showResult =
                NendAdInterstitial.showAd(activity,
                        mSpotId,
                        new NendAdInterstitial.OnClickListenerSpot() {
                            @Override
                            public void onClick(NendAdInterstitial.NendAdInterstitialClickType nendAdInterstitialClickType,
                                                int spotId) {
                                // Clicks for other spots are ignored. On this spot every click
                                // type ends in onAdClosed after the switch, and only DOWNLOAD
                                // reports a click first, so listeners see clicked and then closed.
                                if (spotId == mSpotId) {
                                    switch (nendAdInterstitialClickType) {
                                        case CLOSE:
                                            LogUtil.d(TAG, "onClick,ClickType: CLOSE");
                                            break;
                                        case DOWNLOAD:
                                            LogUtil.d(TAG, "onClick,ClickType: DOWNLOAD");
                                            getAdListener().onAdClicked();
                                            break;
                                        case INFORMATION:
                                            LogUtil.d(TAG, "onClick,ClickType: INFORMATION");
                                            break;
                                    }
                                    getAdListener().onAdClosed();
                                }
                            }

                            @Override
                            public void onClick(NendAdInterstitial.NendAdInterstitialClickType nendAdInterstitialClickType) {
                            }
                        });
        resolveShowResult(showResult);
    }

    /**
     * Maps the show result: the five incomplete, frequency or already-showing results report
     * closed and log an error, AD_SHOW_SUCCESS reports shown, and any result not listed reports
     * nothing.
     */
    private void resolveShowResult(NendAdInterstitial.NendAdInterstitialShowResult showResult) {
        switch (showResult) {
            case AD_LOAD_INCOMPLETE:
            case AD_REQUEST_INCOMPLETE:
            case AD_DOWNLOAD_INCOMPLETE:
            case AD_FREQUENCY_NOT_REACHABLE:
            case AD_SHOW_ALREADY:
                getAdListener().onAdClosed();
                LogUtil.e(TAG, "ShowResult: " + showResult.name());
                break;
            case AD_SHOW_SUCCESS:
                getAdListener().onAdShown();
                LogUtil.d(TAG, "ShowResult: " + showResult.name());
                break;
        }
    }


    @Override
    public void destroy() {
        // Removes this instance's completion listener from the shared helper so it gets no further
        // completions.
        NendInterstitialHelper.getInstance().unRegisterAdListener(mCustomOnCompletionListener);
    }
}
