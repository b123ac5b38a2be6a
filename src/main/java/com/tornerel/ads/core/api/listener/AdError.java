/*
 * Describes one failed ad load with a fixed code and message chosen by a factory method, and lets
 * callers chain further detail: network error strings, an SDK message, the line item with its time
 * spent, and whether the whole ad unit failed. Each factory call returns a new object, so detail
 * added to one error never appears on another. toString prints only the parts that were set.
 */
package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.config.model.AdUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * A failed load: one of five codes, plus what the network and the SDK said about it.
 */
public class AdError {
    /**
     * getCode() returns one of these values, 1 to 5; each factory method pairs one with its fixed
     * message.
     */
    private static final int CODE_INTERNAL_ERROR = 1;
    private static final int CODE_INVALID_REQUEST = 2;
    private static final int CODE_NETWORK_ERROR = 3;
    private static final int CODE_NO_FILL = 4;
    private static final int CODE_TIMEOUT = 5;

    private final int code;
    private final String message;
    /**
     * Network errors pile up in call order, duplicates included.
     */
    private final List<String> networkErrors = new ArrayList<>();
    private String innerMessage;
    private ILineItem lineItem;
    private long lineItemFailedSpentTime;
    private boolean adUnitLevelError;
    private AdUnit adUnit;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(CODE_INTERNAL_ERROR, "Internal Error");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(CODE_INVALID_REQUEST, "Invalid Request");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(CODE_NETWORK_ERROR, "Network Error");
    }

    public static AdError NO_FILL() {
        return new AdError(CODE_NO_FILL, "No Fill");
    }

    public static AdError TIMEOUT() {
        return new AdError(CODE_TIMEOUT, "Timeout");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Adds what the network reported.
     */
    public AdError appendError(String error) {
        networkErrors.add(error);
        return this;
    }

    /**
     * Example: appendError(403) stores "code 403", and appendError(403, "Forbidden") stores "code
     * 403: Forbidden".
     */
    public AdError appendError(int errorCode) {
        return appendError("code " + errorCode);
    }

    public AdError appendError(int errorCode, String errorMessage) {
        return appendError("code " + errorCode + ": " + errorMessage);
    }

    /**
     * What the SDK itself says about the failure.
     */
    public AdError innerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
        return this;
    }

    public AdError setLineItem(ILineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    /**
     * Printed in milliseconds, and only while a line item is set.
     */
    public AdError setLineItemFailedSpentTime(long spentTime) {
        this.lineItemFailedSpentTime = spentTime;
        return this;
    }

    /**
     * Marks the error as the whole unit's rather than one line item's.
     */
    public AdError setIsAdUnitLevelError(boolean adUnitLevelError, AdUnit adUnit) {
        // The unit is printed only while the flag is true; passing false keeps the unit stored but
        // leaves it out of toString.
        this.adUnitLevelError = adUnitLevelError;
        this.adUnit = adUnit;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: NO_FILL().appendError(3) prints "code: 4, message: No Fill", then a line
        // "networkErrors: [code 3]".
        sb.append("code: ").append(code).append(", message: ").append(message);
        if (adUnitLevelError) {
            sb.append("\nadUnit: ").append(adUnit);
        }
        if (innerMessage != null) {
            sb.append("\ninnerMessage: ").append(innerMessage);
        }
        if (!networkErrors.isEmpty()) {
            sb.append("\nnetworkErrors: ").append(networkErrors);
        }
        if (lineItem != null) {
            sb.append("\nlineItem: ").append(lineItem).append(", spent: ")
                    .append(lineItemFailedSpentTime).append("ms");
        }
        return sb.toString();
    }
}
