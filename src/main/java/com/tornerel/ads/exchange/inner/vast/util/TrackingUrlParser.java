/*
 * Turns the JSONArrays of an exchange creative into URL lists, dropping empty entries. It also
 * builds a VastAd from the response's video fields, so the same event names serve both JSON and
 * XML creatives. firstUrl is parseUrls cut down to its first entry.
 */
package com.tornerel.ads.exchange.inner.vast.util;

import android.text.TextUtils;

import com.tornerel.ads.exchange.inner.vast.model.VastAd;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Reads the URL arrays of an exchange JSON creative, and maps a video creative to a VastAd. */
public class TrackingUrlParser {

    /** The non-empty strings of the array; empty for a null array. */
    public static List<String> parseUrls(JSONArray array) {
        List<String> urls = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString gives an empty string for a missing value, and such entries are
                // skipped.
                String url = array.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    /** The first URL of the array, "" when there is none. */
    public static String firstUrl(JSONArray array) {
        List<String> urls = parseUrls(array);
        // Empty entries are skipped first, so an array of "" followed by u yields u.
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /** The video creative as a VastAd (video_keep_time is in seconds). */
    public static VastAd parseVastAd(ExchangeAdResponse response) {
        VastAd ad = new VastAd();
        ad.setVideoUrl(firstUrl(response.getSrcUrls()));
        ad.setCoverUrl(response.getVideoCover());
        ad.setTitle(response.getTitle());
        ad.setDescription(response.getContent());
        // Converts seconds to milliseconds: 15 becomes 15000.
        ad.setDuration(response.getVideoKeepTime() * 1000);
        // A deep link takes precedence; otherwise the first landing URL is used, or "" when there
        // is none.
        ad.setClickThrough(!TextUtils.isEmpty(response.getDeepLink()) ? response.getDeepLink() : firstUrl(response.getDUrls()));
        ad.getImpressionUrls().addAll(parseUrls(response.getMonitorUrls()));
        ad.getClickTrackingUrls().addAll(parseUrls(response.getClickUrls()));
        // Each event is added even when its list is empty, which leaves an empty entry that reads
        // the same as an absent one. This source supplies no rewind, fullscreen or exitFullscreen
        // URLs, so those events stay empty.
        ad.addTrackingEvent("start", parseUrls(response.getVideoStart()));
        ad.addTrackingEvent("firstQuartile", parseUrls(response.getVideoOneQuarter()));
        ad.addTrackingEvent("midpoint", parseUrls(response.getVideoOneHalf()));
        ad.addTrackingEvent("thirdQuartile", parseUrls(response.getVideoThreeQuarter()));
        ad.addTrackingEvent("complete", parseUrls(response.getVideoComplete()));
        ad.addTrackingEvent("pause", parseUrls(response.getVideoPause()));
        ad.addTrackingEvent("resume", parseUrls(response.getVideoResume()));
        ad.addTrackingEvent("skip", parseUrls(response.getVideoSkip()));
        ad.addTrackingEvent("mute", parseUrls(response.getVideoMute()));
        ad.addTrackingEvent("unmute", parseUrls(response.getVideoUnmute()));
        ad.addTrackingEvent("close", parseUrls(response.getVideoClose()));
        return ad;
    }
}
