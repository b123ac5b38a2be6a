/*
 * Runs a Mintegral header bid and reports the result. doHeaderBidding turns a successful bid's
 * price into an eCPM for the mediation listener and hands the raw response to a callback. The
 * caller later passes that response to sendWinNotice or sendLossNotice.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.mintegral.msdk.mtgbid.out.BidListennning;
import com.mintegral.msdk.mtgbid.out.BidLossCode;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

public class MintegralBidHelper {
    private static final String TAG = "MintegralBidHelper";

    public static void doHeaderBidding(BidManager bidManager,
            final HeaderBiddingListener listener,
            final BidSuccessCallback callback) {
        // The listener is set before bid() so this bid's result reaches it. A non-numeric price
        // string makes Double.valueOf throw NumberFormatException; the mediation listener is told
        // first, then the callback gets the response.
        bidManager.setBidListener(new BidListennning() {
            @Override public void onSuccessed(BidResponsed bidResponsed) {
                double ecpm = Double.valueOf(bidResponsed.getPrice());
                LogUtil.d(TAG, "doHeaderBidding onSuccessed, price: " + ecpm);
                listener.onBidSuccess(HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                callback.onSuccess(bidResponsed);
            }
            @Override public void onFailed(String errorMsg) {
                LogUtil.d(TAG, "doHeaderBidding onFailed: " + errorMsg);
                listener.onBidFailed(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }
        });
        bidManager.bid();
    }

    public static void sendWinNotice(Context context,
            BidResponsed bidResponse,
            BidWinNotice notice) {
        // Only the BID win type sends a win notice; any other type returns without notifying.
        switch (notice.getWinType()) {
            case BID:
                bidResponse.sendWinNotice(context);
                break;
            default:
                break;
        }
    }

    public static void sendLossNotice(Context context,
            BidResponsed bidResponse,
            BidLossNotice notice) {
        // Always reports the loss as the price not being highest, whatever the notice contains.
        bidResponse.sendLossNotice(context, BidLossCode.bidPriceNotHighest());
    }

    public interface BidSuccessCallback {
        void onSuccess(BidResponsed bidResponse);
    }
}
