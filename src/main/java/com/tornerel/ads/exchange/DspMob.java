package com.tornerel.ads.exchange;

import android.content.Context;

/**
 * SDK-wide exchange settings: the SDK start gives the context, the DSP line item's server extras
 * give the app id, token, publisher name and the bid endpoint's domain.
 */
public class DspMob {
    private static Context context;
    private static String tagId = "";
    private static String rtbToken = "";
    private static String rtbPubName = "";
    private static String rtbDomain = "";
    private static boolean testMode;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static void init(Context ctx, String appId, String token, String pubName, String domain) {
        init(ctx);
        tagId = appId == null ? "" : appId;
        rtbToken = token == null ? "" : token;
        rtbPubName = pubName == null ? "" : pubName;
        rtbDomain = domain == null ? "" : domain;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static String getTagId() {
        return tagId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getRtbToken() {
        return rtbToken;
    }

    public static String getRtbPubName() {
        return rtbPubName;
    }

    public static String getRtbDomain() {
        return rtbDomain;
    }
}
