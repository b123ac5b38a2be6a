// Stand-in for the bidding kit's start. Its bidders send their requests to the networks' bidding
// servers; here one setting, setServerUrl, points them at the loopback stand-in server.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public final class BiddingKit {

    private static volatile String sServerUrl;
    private static volatile boolean sDebugBuild;

    private BiddingKit() {
    }

    public static void init(Context context) {
    }

    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    /** Stand-in setting: the server (no trailing slash) that answers bids and takes notices. */
    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    static boolean isDebugBuild() {
        return sDebugBuild;
    }

    static String serverUrl() {
        return sServerUrl;
    }
}
