// Stand-in for Vungle's error type: an exception carrying the SDK's error code.
package com.vungle.warren.error;

public class VungleException extends Exception {

    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
