// Stand-in for MoPub's native ad error codes.
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE, NETWORK_NO_FILL, INVALID_REQUEST_URL, NETWORK_INVALID_REQUEST,
    NATIVE_ADAPTER_CONFIGURATION_ERROR, NATIVE_ADAPTER_NOT_FOUND, CONNECTION_ERROR, NETWORK_TIMEOUT,
    NATIVE_RENDERER_CONFIGURATION_ERROR, SDK_NOT_INITIALIZED;

    public int getIntCode() {
        return ordinal();
    }
}
