/*
 * Immutable value that says why an exchange ad failed: an integer code plus a free-text message.
 * It can only be made through the five factory methods, and each one fixes its code.
 */
package com.tornerel.ads.exchange;

/** An exchange load failure: 0 internal, 1 invalid request, 2 network, 3 no fill, 4 timeout. */
public class ExchangeAdError {
    public static final int INTERNAL_ERROR = 0;
    public static final int INVALID_REQUEST = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int NO_FILL = 3;
    public static final int TIMEOUT = 4;

    /**
     * Always one of the five constants above, because the private constructor is reached only
     * through the factories.
     */
    private final int code;
    private final String message;

    private ExchangeAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ExchangeAdError internalError(String message) {
        return new ExchangeAdError(INTERNAL_ERROR, message);
    }

    public static ExchangeAdError invalidRequest(String message) {
        return new ExchangeAdError(INVALID_REQUEST, message);
    }

    public static ExchangeAdError networkError(String message) {
        return new ExchangeAdError(NETWORK_ERROR, message);
    }

    public static ExchangeAdError noFill(String message) {
        return new ExchangeAdError(NO_FILL, message);
    }

    public static ExchangeAdError timeOut(String message) {
        return new ExchangeAdError(TIMEOUT, message);
    }

    public int getCode() {
        return code;
    }

    /**
     * The message is returned as the factory received it, so it is null if the caller passed null.
     */
    public String getMessage() {
        return message;
    }
}
