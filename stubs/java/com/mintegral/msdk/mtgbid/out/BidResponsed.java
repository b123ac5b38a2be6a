// Stand-in for Mintegral's bid response: the price, the token that the bidding handlers load
// with, and the win and loss notices.
package com.mintegral.msdk.mtgbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {

    private static final String TAG = "BidResponsed";

    private final String unitId;
    private final String price;

    BidResponsed(String unitId, String price) {
        this.unitId = unitId;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return unitId + ":" + price;
    }

    /** The stand-in's own check, used by its bidding handlers: was the token given for the unit. */
    public static boolean isTokenFor(String token, String unitId) {
        return token != null && token.startsWith(unitId + ":");
    }

    public void sendWinNotice(Context context) {
        Log.d(TAG, "win " + getBidToken());
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.d(TAG, "loss " + getBidToken() + ": " + code);
    }
}
