/*
 * Sends analytics events: each submit builds a JSON body with EventGenerator and passes it to
 * HttpClient for a fixed event URL, with a callback that only logs the outcome. Nothing here
 * retries or queues a failed event.
 */
package com.tornerel.ads.exchange.event;

import android.content.Context;

import com.tornerel.ads.exchange.http.HttpClient;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.util.Logger;

public class EventSubmitter {
    public static void submit(Context context, String event_name, ExchangeAdResponse response) {
        // If buildEvent hit a JSONException, json is "" and that empty body is still handed to the
        // request.
        String json = EventGenerator.buildEvent(context, event_name, response);
        HttpClient.request("https://sdkevent.example/v1/event", null, json, new HttpClient.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("Submitter", "result is " + result);
            }

            @Override
            public void onFail(int errorCode) {
                Logger.log("Submitter", "the errer code is " + errorCode);
            }
        });
    }

    /**
     * Same flow as the three-argument submit, but the description is passed through to the event's
     * event_value.description.
     */
    public static void submit(Context context, String event_name, ExchangeAdResponse response,String description ) {
        String json = EventGenerator.buildEvent(context, event_name, response,description);
        HttpClient.request("https://sdkevent.example/v1/event", null, json, new HttpClient.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("Submitter", "result is " + result);
            }

            @Override
            public void onFail(int errorCode) {
                Logger.log("Submitter", "the errer code is " + errorCode);
            }
        });
    }
}
