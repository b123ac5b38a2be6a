// Stand-in for the SDK's config and tracking server.
package com.tornerel.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /config?app_id=ID serves stubs/server/config.json (or CONFIG, when a test sets it), with
 * each {{server}} replaced by the server's url(), when ID is the file's app_id (else 404). POST
 * /adtrack takes one tracker event (JSON: event = request|loaded|failed|closed|shown|clicked,
 * app_id, device_id, ad_unit_id, ad_type, line_item, network, request_id, content, error,
 * error_message); what arrives is kept in REPORTS for the tests.
 *
 * config.json, read by core's AdConfig/AdUnitImpl/LineItemImpl:
 * <pre>
 * { "app_id": "...", "enabled": true,              the app; disabled: no unit is valid
 *   "ad_units": [ {
 *     "id": "...", "name": "...", "enabled": true,
 *     "type": "Banner|Interstitial|RewardedVideo|Native|FeedList|MixFullScreen|Splash",
 *     "load_mode": "NORMAL|HEADER_BIDDING|SHUFFLE",  NORMAL (default) = waterfall by eCPM
 *     "cl_config": {"enable": true, "cache_count": 2},          optional: cache mode
 *     "auto_refresh": true, "auto_refresh_interval_ms": 30000,  banners
 *     "server_reward": {"enable": true, "type": "coin", "amount": 10},  rewarded
 *     "line_items": [ {
 *       "uuid": "...", "name": "...", "enabled": true,
 *       "network": "ADMOB|ADX|FACEBOOK|APPLOVIN|MINTEGRAL|MOPUB|UNITY|VUNGLE|NEND|IMOBILE|
 *                   IRONSOURCE|TAPJOY|ADCOLONY|DSP",   (core.api.model.Network)
 *       "ad_type": "Native",                       optional: the line item's own format (MixFullScreen units)
 *       "ecpm": 1.5, "header_bidding": false,
 *       "banner_size": "BANNER_320_50|BANNER_320_100|BANNER_300_250|BANNER_468_60|BANNER_728_90|SMART_BANNER",
 *       "ready_expire_ms": 0,                      optional: how long a loaded ad stays ready
 *       "server_extras": { "adunit_id": "...", "header_bidding": {"app_id": "..."} }
 *     } ] } ] }
 * </pre>
 * The adapter is mediation.&lt;format&gt;.&lt;Network&gt;&lt;Type&gt; (Mintegral: Mobvista). Nested
 * server_extras objects reach the adapter as dotted keys ("header_bidding.app_id"), arrays as JSON
 * text.
 */
public final class AdServer {
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    public static volatile String CONFIG;

    private AdServer() {
    }

    static void register(final StandInServer server) {
        server.handle("/config", ex -> {
            try {
                config(server.url(), ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.handle("/adtrack", ex -> {
            REPORTS.add(StandInServer.readBody(ex));
            StandInServer.reply(ex, 200, null, null);
        });
    }

    private static void config(String url, HttpExchange ex) throws IOException, JSONException {
        String json = (CONFIG != null ? CONFIG : readConfig()).replace("{{server}}", url);
        String query = "&" + ex.getRequestURI().getQuery() + "&";
        if (query.contains("&app_id=" + new JSONObject(json).optString("app_id") + "&")) {
            StandInServer.reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.reply(ex, 404, null, null);
        }
    }

    public static String readConfig() throws IOException {
        return new String(Files.readAllBytes(new File(StandInServer.DATA_DIR, "config.json").toPath()),
                StandardCharsets.UTF_8);
    }
}
