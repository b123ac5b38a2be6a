/*
 * Adapts a Tapjoy placement as a rewarded video. The constructor initialises Tapjoy and builds the
 * placement and video listeners only when the context is an Activity; otherwise they stay null and
 * loadAd reports INVALID_REQUEST. loadAd waits for the helper's connection check, then creates the
 * placement on the first success, attaches the video listener and requests content. onContentReady
 * reports the load, while a request success with no content available reports no fill. show()
 * displays that placement, and the lifecycle listener passes activity start and stop on to Tapjoy.
 */
package com.tornerel.ads.mediation.rewardedvideo;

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
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.TapjoyHelper;

public class TapjoyRewardedVideo extends CustomRewardedVideo {
    private Context mContext;
    /**
     * Null until the first successful connection in loadAd; after that it is created once and
     * reused by later loads and by show().
     */
    private TJPlacement mPlacement;
    private TJPlacementListener mListener;
    private TJPlacementVideoListener mVideoListener;
    /**
     * Set only when the context is an Activity; loadAd reads the placement name from its server
     * extras.
     */
    private ILineItem mLineItem;

    public TapjoyRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        if (!(mContext instanceof Activity)) {
            LogUtil.d(TAG, "Context Is Not Activity");
        } else {
            TapjoyHelper.init(context, lineItem.getServerExtras());
            mLineItem = lineItem;
            mListener = new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    LogUtil.d(TAG, "onRequestSuccess");
                    // A successful request is not yet a load. Without available content it fails
                    // as NO_FILL; otherwise the load is reported later by onContentReady.
                    if (!mPlacement.isContentAvailable()) {
                        getAdListener().onAdFailedToLoad(
                                AdError.NO_FILL().appendError("Content Not Available"));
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
                    // The only place a successful load is reported.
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
                    // Purchase requests are only logged.
                    LogUtil.d(TAG, "onPurchaseRequest: " + productId);
                }

                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
                    // Reward requests are only logged; onRewarded is never called on the caller's
                    // listener in this class.
                    LogUtil.d(TAG, "onRewardRequest: " + itemId + ", " + quantity);
                }
            };
            mVideoListener = new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement tjPlacement) {
                    getAdListener().onVideoStarted();
                }

                @Override
                public void onVideoError(TJPlacement tjPlacement, String error) {
                    // Video errors are only logged and do not end the show for the caller.
                    LogUtil.d(TAG, "onVideoError: " + error);
                }

                @Override
                public void onVideoComplete(TJPlacement tjPlacement) {
                    getAdListener().onVideoCompleted();
                }
            };
        }
    }

    @Override
    protected void loadAd() {
        if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(
                    AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        } else {
            // The GDPR setting is applied before every connection check, so each load picks up the
            // current consent.
            TapjoyHelper.setGdpr();
            TapjoyHelper.isConnected(new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    // Tapjoy is given the activity before the placement is created or asked for
                    // content.
                    Tapjoy.setActivity((Activity) mContext);
                    // The placement is built only on the first connected load. Later loads reuse
                    // it together with the listeners attached at that time.
                    if (mPlacement == null) {
                        mPlacement = Tapjoy.getPlacement(TapjoyHelper.getPlacementName(
                                mLineItem.getServerExtras()), mListener);
                        mPlacement.setVideoListener(mVideoListener);
                    }
                    mPlacement.requestContent();
                }

                @Override
                public void onConnectFailure() {
                    // A connection failure is reported as INVALID_REQUEST, with the reason
                    // appended.
                    getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                            .appendError("Tapjoy Connect Failure"));
                }
            });
        }
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void show() {
        mPlacement.showContent();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // A new listener is returned on each call; it forwards only activity start and stop to
        // Tapjoy.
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
}
