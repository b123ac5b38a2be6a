// Stand-in for the ironSource SDK's error type (under the name the project imports): a code and a message.
package com.ironsource.mediationsdk.logger;

public class b {

    private final int code;
    private final String message;

    public b(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
