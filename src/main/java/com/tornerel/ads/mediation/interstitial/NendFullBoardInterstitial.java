/*
 * Loads and shows a Nend full board ad. The constructor initialises Nend and builds a loader from
 * the spot id and API key in the server extras. On success, loadAd keeps the ad, attaches show,
 * dismiss and click forwarding, and then reports loaded. On failure, it maps the error code to an
 * AdError. show needs an Activity: it tries its argument first, then the constructor's context,
 * and otherwise only logs an error.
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

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

/**
 * Nend - Full Board
 */

public class NendFullBoardInterstitial extends BaseInterstitial {

    private NendAdFullBoardLoader mFullBoardLoader;
    private NendAdFullBoard mFullBoard;
    /**
     * Kept as the fallback Activity for show when the argument passed to show is not an Activity.
     */
    private Context mContext;

    public NendFullBoardInterstitial(Context context, ILineItem iLineItem, AdListener listener) {
        super(context, iLineItem, listener);

        NendHelper.init();
        mContext = context;
        int spotId = NendHelper.getSpotId(iLineItem.getServerExtras());
        String apiKey = NendHelper.getApiKey(iLineItem.getServerExtras());
        mFullBoardLoader = new NendAdFullBoardLoader(context, spotId, apiKey);
    }

    @Override
    public void loadAd() {
        mFullBoardLoader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onSuccess(NendAdFullBoard ad) {
                mFullBoard = ad;
                // The ad listener is attached before onAdLoaded is sent, so a show started from
                // that callback already reports shown, dismiss and click.
                mFullBoard.setAdListener(new NendAdFullBoard.FullBoardAdListener() {
                    @Override
                    public void onShowAd(NendAdFullBoard ad) {
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onDismissAd(NendAdFullBoard ad) {
                        getAdListener().onAdClosed();
                    }

                    @Override
                    public void onClickAd(NendAdFullBoard ad) {
                        getAdListener().onAdClicked();
                    }
                });

                getAdListener().onAdLoaded();
            }

            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError errorCode) {
                AdError adError;
                switch (errorCode) {
                    case INVALID_AD_SPACES:
                        adError = AdError.INVALID_REQUEST();
                        break;
                    default:
                        adError = AdError.INTERNAL_ERROR();
                        break;
                }
                // For example, INVALID_AD_SPACES gives an INVALID_REQUEST error carrying the text
                // INVALID_AD_SPACES. Every other code gives INTERNAL_ERROR with its own name
                // appended.
                adError.appendError(errorCode.name());

                getAdListener().onAdFailedToLoad(adError);
            }
        });
    }

    @Override
    public void show(Context context) {
        // 必须使用 Activity 展示
        if (context instanceof Activity) {
            mFullBoard.show((Activity) context);
        } else if (mContext instanceof Activity) {
            mFullBoard.show((Activity) mContext); // Custom Context
        } else {
            // With no Activity available, nothing is shown and no listener event is sent.
            LogUtil.e(TAG, "Should Use Activity To Show Ads");
        }
    }

    @Override
    public void destroy() {
        // Do nothing
    }
}
