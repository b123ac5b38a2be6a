/*
 * Adapts a Tapjoy placement to the mediation interstitial listener, and it works only when
 * constructed with an Activity. The constructor initialises the SDK through TapjoyHelper and
 * builds a placement listener and a video listener. loadAd waits for the SDK connection, then
 * creates the placement once and requests content. A successful request with no content is
 * reported as no fill; otherwise loading is reported when the content is ready. Show and dismiss
 * are forwarded to the listener, and the lifecycle hooks forward Activity start and stop to the
 * SDK.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.TapjoyHelper;

public class TapjoyInterstitial extends CustomInterstitial {

    private TJPlacementListener mListener;
    private Context mContext;
    /**
     * Kept so the placement name can be read from the server extras once the connection succeeds.
     */
    private ILineItem mLineItem;
    private TJPlacement mPlacement;
    private TJPlacementVideoListener mVideoListener;

    public TapjoyInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        // With a non-Activity context nothing is initialised and both listeners stay null; loadAd
        // then fails the request instead.
        if (!(mContext instanceof Activity)) {
             LogUtil.d(TAG, "Context Is Not Activity");
        } else {
            TapjoyHelper.init(context, lineItem.getServerExtras());
            mLineItem = lineItem;
            mListener = new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    LogUtil.d(TAG, "onRequestSuccess");
                    // A successful request does not mean an ad exists. With no content it is
                    // reported as no fill; with content, the load is reported later by
                    // onContentReady.
                    if (!mPlacement.isContentAvailable()) {
                        LogUtil.d(TAG, "Content Not Available");
                        getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("Content Not Available"));
                    } else {
                        LogUtil.d(TAG, "Content Is Available");
                    }
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    getAdListener().onAdFailedToLoad(TapjoyHelper.getAdError(tjError));
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {
                    getAdListener().onAdShown();
                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    getAdListener().onAdClosed();
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
                    // Purchase and reward requests are only logged; no listener event is sent for
                    // them.
                    LogUtil.d(TAG, "onPurchaseRequest: " + productId);
                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
                    LogUtil.d(TAG, "onRewardRequest: " + itemId + ", " + quantity);
                }
            };

            // Video events are only logged, because shown and closed already come from the
            // placement listener.
            mVideoListener = new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement tjPlacement) {
                    LogUtil.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoError(TJPlacement tjPlacement, String error) {
                    LogUtil.d(TAG, "onVideoError: " + error);
                }

                @Override
                public void onVideoComplete(TJPlacement tjPlacement) {
                    LogUtil.d(TAG, "onVideoComplete");
                }
            };
        }
    }

    @Override
    protected void loadAd() {
        if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        } else {
            // The consent setting is applied through the helper before each connection check and
            // content request.
            TapjoyHelper.setGdpr();
            TapjoyHelper.isConnected(new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    // 设置 Context
                    Tapjoy.setActivity((Activity) mContext);
                    // The placement is created on the first successful connection and reused by
                    // later loads, so its listeners are bound only once.
                    if (null == mPlacement) {
                        mPlacement = Tapjoy.getPlacement(TapjoyHelper.getPlacementName(mLineItem.getServerExtras()), mListener);
                        mPlacement.setVideoListener(mVideoListener);
                    }
                    // 请求广告
                    mPlacement.requestContent();
                }

                @Override
                public void onConnectFailure() {
                    // A connection failure is reported as an invalid request.
                    getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Tapjoy Connect Failure"));
                }
            });
        }
    }

    @Override
    protected void show() {
        // Shows the placement created during loading, so a load that reached a successful
        // connection must come first.
        mPlacement.showContent();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // A new listener is returned on each call; it forwards the host Activity's start and stop
        // to Tapjoy.
        return new SimpleLifecycleListener() {
            @Override
            public void onStart(@NonNull Activity activity) {
                Tapjoy.onActivityStart(activity);
            }

            @Override
            public void onStop(@NonNull Activity activity) {
                Tapjoy.onActivityStop(activity);
            }
        };
    }

    @Override
    protected void destroy() {
        // Do Nothing
    }
}
