/*
 * Reads a single string field, "response" or "crtype", from a JSON body. optString gives "" when
 * the key is missing, and malformed JSON is caught and also gives "".
 */
package com.tornerel.ads.exchange.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static String parseResponse(String httpResponse) {
        try {
            return new JSONObject(httpResponse).optString("response");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String parseCrType(String httpResponse) {
        try {
            return new JSONObject(httpResponse).optString("crtype");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
