/*
 * Maps an HTTP status to an ExchangeAdError: 204 means no fill, 408 or 504 a timeout, other codes
 * of 500 and up an internal error, and anything else an invalid request.
 */
package com.tornerel.ads.exchange.net;

import com.tornerel.ads.exchange.ExchangeAdError;

public class HttpErrorMapper {

    public static ExchangeAdError mapHttpStatus(int status) {
        if (status == 204) {
            return ExchangeAdError.noFill("No Fill");
        } else if (status == 408 || status == 504) {
            return ExchangeAdError.timeOut("Http Status Code is " + status);
        } else if (status >= 500) {
            return ExchangeAdError.internalError("Http Status Code is " + status);
        } else {
            return ExchangeAdError.invalidRequest("Http Status Code is " + status);
        }
    }
}
