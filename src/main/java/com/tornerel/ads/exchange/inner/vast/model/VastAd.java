package com.tornerel.ads.exchange.inner.vast.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video creative, from VAST XML (VastParser) or the exchange's JSON creative (TrackingUrlParser).
 * Tracking events use the VAST names: start, firstQuartile, midpoint, thirdQuartile, complete,
 * pause, resume, mute, unmute, skip, close, rewind, fullscreen, exitFullscreen.
 */
public class VastAd {
    private String videoUrl = "";
    private String coverUrl = "";
    private String clickThrough = "";
    private String title = "";
    private String description = "";
    private long duration;
    private final List<String> impressionUrls = new ArrayList<>();
    private final List<String> clickTrackingUrls = new ArrayList<>();
    private final Map<String, List<String>> trackingEvents = new HashMap<>();

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** In milliseconds, 0 when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The impression URLs, fired when the ad is seen. */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getClickTrackingUrls() {
        return clickTrackingUrls;
    }

    /** The URLs of one tracking event, empty when none. */
    public List<String> getTrackingEvent(String event) {
        List<String> urls = trackingEvents.get(event);
        return urls != null ? urls : new ArrayList<String>();
    }

    public void addTrackingEvent(String event, List<String> urls) {
        List<String> list = trackingEvents.get(event);
        if (list == null) {
            trackingEvents.put(event, list = new ArrayList<>());
        }
        list.addAll(urls);
    }
}
