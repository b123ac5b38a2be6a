/*
 * Kinds of feed content: large image, video or unknown.
 */
package com.tornerel.ads.core.api.ad.feedlist;

public enum FeedType {
    LARGE_IMAGE, VIDEO, UNKNOWN
}
