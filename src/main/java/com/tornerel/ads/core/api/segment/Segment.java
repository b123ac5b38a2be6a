package com.tornerel.ads.core.api.segment;

/**
 * User-segment targeting the app sets on the SDK.
 */
public class Segment {
}
