/*
 * Walks the XML with a pull parser and remembers the name of the last opened element, plus its
 * type attribute for MediaFile or its event attribute for Tracking. Each non-blank text node is
 * then stored according to that element. Any exception, including one thrown while parsing a
 * malformed Duration, makes the whole parse return null.
 */
package com.tornerel.ads.exchange.inner.vast.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.tornerel.ads.exchange.inner.vast.model.VastAd;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Collections;

/** Reads a VAST (2.0-4.x) inline linear ad: its mp4 MediaFile, impressions, clicks and tracking. */
public class VastParser {

    /** null when the text is not VAST XML or has no video. */
    public static VastAd parse(Context context, String vastXml) {
        if (TextUtils.isEmpty(vastXml)) {
            return null;
        }
        VastAd ad = new VastAd();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vastXml));
            String tag = null;
            String mediaType = null;
            String event = null;
            // next() reports CDATA sections as text, so URLs wrapped in CDATA are read the same
            // way as plain text.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("MediaFile".equals(tag)) {
                        mediaType = parser.getAttributeValue(null, "type");
                    } else if ("Tracking".equals(tag)) {
                        event = parser.getAttributeValue(null, "event");
                    }
                    continue;
                }
                if (type == XmlPullParser.END_TAG) {
                    // Clearing the tag stops text that follows a closing element from being
                    // credited to that element or to its parent.
                    tag = null;
                }
                String text = type == XmlPullParser.TEXT ? parser.getText().trim() : "";
                if (text.isEmpty()) {
                    continue;
                }
                if ("MediaFile".equals(tag)) {
                    // The first MediaFile is taken, then replaced by any later one typed
                    // video/mp4. webm then mp4 gives the mp4, mp4 then webm keeps the mp4, and two
                    // mp4 files give the second.
                    if (TextUtils.isEmpty(ad.getVideoUrl()) || "video/mp4".equals(mediaType)) {
                        ad.setVideoUrl(text);
                    }
                } else if ("Impression".equals(tag)) {
                    ad.getImpressionUrls().add(text);
                } else if ("ClickThrough".equals(tag)) {
                    ad.setClickThrough(text);
                } else if ("ClickTracking".equals(tag)) {
                    ad.getClickTrackingUrls().add(text);
                } else if ("Tracking".equals(tag) && event != null) {
                    ad.addTrackingEvent(event, Collections.singletonList(text));
                } else if ("Duration".equals(tag)) {
                    ad.setDuration(parseDuration(text));
                } else if ("AdTitle".equals(tag)) {
                    ad.setTitle(text);
                } else if ("Description".equals(tag)) {
                    ad.setDescription(text);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return TextUtils.isEmpty(ad.getVideoUrl()) ? null : ad;
    }

    /** HH:MM:SS(.mmm) to milliseconds. */
    private static long parseDuration(String text) {
        String[] parts = text.split(":");
        if (parts.length != 3) {
            return 0;
        }
        // Example: 00:01:30.500 gives (0 + 60 + 30.5) * 1000 = 90500. A value that does not have
        // exactly three parts gives 0.
        return (long) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                + Double.parseDouble(parts[2])) * 1000);
    }
}
