// Stand-in for the bidding kit's Audience Network ad formats.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90, BANNER_HEIGHT_250, NATIVE, NATIVE_BANNER, REWARDED_VIDEO
}
