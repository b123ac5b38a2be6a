// Stand-in for the bidding kit's AppLovin ad formats.
package com.facebook.biddingkit.gen;

public enum AppLovinAdFormat {
    REWARDED_VIDEO
}
