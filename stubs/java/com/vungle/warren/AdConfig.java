// Stand-in for Vungle's ad config: holds the size asked for a native (in-feed) ad.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize { VUNGLE_MREC }

    AdSize adSize;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
