/*
 * Holds one tracking event parsed from JSON: a numeric event type and the URLs to hit for it, with
 * predicates for type codes 1 to 6 and 8.
 */
package com.tornerel.ads.exchange.inner.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingEvent {
    public int eventType;
    public List<String> trackUrls = new ArrayList<>();

    private TrackingEvent() {}

    public static TrackingEvent fromJson(JSONObject json) {
        TrackingEvent trackingEvent = new TrackingEvent();
        try {
            // A missing eventType gives 0. If eventTrackUrls is absent, length() throws a
            // NullPointerException that is caught, so the event keeps its type with an empty URL
            // list.
            trackingEvent.eventType = json.optInt("eventType");
            JSONArray eventTrackUrlsJson = json.optJSONArray("eventTrackUrls");
            int size2 = eventTrackUrlsJson.length();
            for (int j = 0; j < size2; j++) {
                trackingEvent.trackUrls.add(eventTrackUrlsJson.optString(j));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return trackingEvent;
    }

    public boolean isEventType1() {
        return eventType == 1;
    }

    public boolean isEventType2() {
        return eventType == 2;
    }

    public boolean isEventType3() {
        return eventType == 3;
    }

    public boolean isEventType4() {
        return eventType == 4;
    }

    public boolean isEventType5() {
        return eventType == 5;
    }

    public boolean isEventType6() {
        return eventType == 6;
    }

    public boolean isEventType8() {
        return eventType == 8;
    }

}
