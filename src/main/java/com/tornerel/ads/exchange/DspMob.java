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
    private static String testServer = "";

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

    /**
     * Points the exchange's fixed addresses (events, IP check) at a test server such as
     * http://127.0.0.1:PORT; null or "" sends them to their own hosts.
     */
    public static void setTestServer(String url) {
        testServer = url == null ? "" : url;
    }

    public static String getTestServer() {
        return testServer;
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
