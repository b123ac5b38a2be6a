// Stand-in for Audience Network's load error: a code and a message.
package com.facebook.ads;

public class AdError {

    private final int mErrorCode;
    private final String mErrorMessage;

    AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
