// Stand-in for Audience Network's bidder token, which a bid request carries for the device.
package com.facebook.ads;

import android.content.Context;

public final class BidderTokenProvider {

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return "fb-bidder-" + context.getPackageName();
    }
}
