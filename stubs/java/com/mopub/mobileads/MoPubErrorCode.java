// Stand-in for MoPub's ad error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, WARMUP, NO_CONNECTION, SERVER_ERROR, NETWORK_TIMEOUT,
    MISSING_AD_UNIT_ID, SDK_NOT_INITIALIZED, VIDEO_NOT_AVAILABLE;

    public int getIntCode() {
        return ordinal();
    }
}
