// Stand-in for the SDK's ad exchange (bid endpoint, creatives, APK, trackers), its event server and the IP check.
package com.tornerel.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /bid answers with one bid built from the request's imp[0]: its id, its bid floor as the
 * price, and a creative chosen by its tagid (the ad unit id):
 * <ul>
 * <li>"nobid": 204 (no bid); "status-NNN": HTTP status NNN; "malformed": a body that is not JSON;
 * "empty": a response without bids; "unreadable": a json bid whose creative is not JSON;
 * "nosrc": a json creative without source URLs;</li>
 * <li>"html": an html page; "vast": VAST XML with the media file; "video" (or an imp with only a
 * video): a json video creative (creative_type 2); else a json image creative (creative_type 1).</li>
 * </ul>
 * The json creatives click through to the APK (target_type 2). GET /exchange/NAME serves
 * stubs/server/exchange/NAME (image.png, video.mp4, app.apk); GET /track/NAME is a tracker.
 * The fixed https addresses come as /HOST/PATH (DspMob.setTestServer): POST
 * /sdkevent.example/v1/event takes an event, GET /checkip.amazonaws.com answers 127.0.0.1.
 * What arrives is kept in the lists below for the tests.
 */
public final class ExchangeServer {
    public static final List<String> BID_REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** Paths (with query) of tracker and file requests. */
    public static final List<String> HITS = new CopyOnWriteArrayList<>();

    private ExchangeServer() {
    }

    static void register(final StandInServer server) {
        server.handle("/bid", ex -> bid(server.url(), ex));
        server.handle("/exchange/", ex -> {
            HITS.add(ex.getRequestURI().toString());
            File file = new File(StandInServer.DATA_DIR, ex.getRequestURI().getPath().substring(1));
            if (file.isFile()) {
                StandInServer.reply(ex, 200, null, Files.readAllBytes(file.toPath()));
            } else {
                StandInServer.reply(ex, 404, null, null);
            }
        });
        server.handle("/track/", ex -> {
            HITS.add(ex.getRequestURI().toString());
            StandInServer.reply(ex, 200, null, null);
        });
        server.handle("/sdkevent.example/", ex -> {
            EVENTS.add(StandInServer.readBody(ex));
            StandInServer.reply(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        });
        server.handle("/checkip.amazonaws.com", ex ->
                StandInServer.reply(ex, 200, "text/plain", "127.0.0.1\n".getBytes(StandardCharsets.UTF_8)));
    }

    private static void bid(String base, HttpExchange ex) throws IOException {
        String body = StandInServer.readBody(ex);
        BID_REQUESTS.add(body);
        try {
            JSONObject imp = new JSONObject(body).getJSONArray("imp").getJSONObject(0);
            String tagId = imp.optString("tagid");
            if (tagId.contains("nobid")) {
                StandInServer.reply(ex, 204, null, null);
                return;
            }
            if (tagId.contains("status-")) {
                int status = Integer.parseInt(tagId.replaceAll(".*status-(\\d+).*", "$1"));
                StandInServer.reply(ex, status, null, null);
                return;
            }
            String answer;
            if (tagId.contains("malformed")) {
                answer = "{\"seatbid\":[{\"bid\":";
            } else if (tagId.contains("empty")) {
                answer = new JSONObject().put("seatbid", new JSONArray()).toString();
            } else {
                answer = response(base, imp, tagId).toString();
            }
            StandInServer.reply(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            StandInServer.reply(ex, 400, null, null);
        }
    }

    private static JSONObject response(String base, JSONObject imp, String tagId) throws Exception {
        JSONObject size = imp.has("banner") ? imp.getJSONObject("banner") : imp.optJSONObject("video");
        String crType;
        String content;
        if (tagId.contains("html")) {
            crType = "html";
            content = "<html><body><a href=\"" + base + "/track/landing\">Stand-in ad " + tagId + "</a></body></html>";
        } else if (tagId.contains("vast")) {
            crType = "vast";
            content = vast(base);
        } else if (tagId.contains("unreadable")) {
            crType = "json";
            content = "not a creative";
        } else {
            crType = "json";
            boolean video = tagId.contains("video") || (imp.has("video") && !imp.has("banner"));
            content = creative(base, tagId, size, video).toString();
        }
        JSONObject bid = new JSONObject()
                .put("id", "bid-" + System.nanoTime())
                .put("impid", imp.optString("id"))
                .put("price", imp.optDouble("bidfloor"))
                .put("crid", "cr-" + tagId)
                .put("adm", new JSONObject().put("crtype", crType).put("response", content).toString());
        return new JSONObject()
                .put("id", "resp-" + System.nanoTime())
                .put("seatbid", new JSONArray().put(new JSONObject().put("seat", "standin")
                        .put("bid", new JSONArray().put(bid))));
    }

    private static JSONObject creative(String base, String tagId, JSONObject size, boolean video) throws Exception {
        JSONObject c = new JSONObject()
                .put("req_id", "req-" + System.nanoTime())
                .put("pid", "pid-" + tagId)
                .put("cid", "cr-" + tagId)
                .put("ader_id", "standin")
                .put("width", size == null ? 320 : size.optInt("w"))
                .put("height", size == null ? 50 : size.optInt("h"))
                .put("creative_type", video ? 2 : 1)
                .put("target_type", 2)
                .put("title", "Stand-in app")
                .put("content", "A stand-in ad for " + tagId)
                .put("action_text", "Download")
                .put("icon", base + "/exchange/image.png")
                .put("app_name", "standin")
                .put("package_name", "com.example.standin")
                .put("srcUrls", urls(base + "/exchange/" + (video ? "video.mp4" : "image.png")))
                .put("dUrl", urls(base + "/exchange/app.apk"))
                .put("monitorUrl", urls(base + "/track/impression"))
                .put("clickUrl", urls(base + "/track/click"))
                .put("dn_start", urls(base + "/track/dn_start"))
                .put("dn_succ", urls(base + "/track/dn_succ"))
                .put("dn_inst_start", urls(base + "/track/dn_inst_start"));
        if (tagId.contains("nosrc")) {
            c.remove("srcUrls");
        }
        if (video) {
            c.put("video_cover", base + "/exchange/image.png")
                    .put("video_keep_time", 5)
                    .put("video_start", urls(base + "/track/video_start"))
                    .put("video_complete", urls(base + "/track/video_complete"))
                    .put("video_skip", urls(base + "/track/video_skip"))
                    .put("video_close", urls(base + "/track/video_close"));
        }
        return c;
    }

    private static JSONArray urls(String url) {
        return new JSONArray().put(url);
    }

    private static String vast(String base) {
        return "<VAST version=\"3.0\"><Ad id=\"standin\"><InLine><AdSystem>stand-in</AdSystem>"
                + "<AdTitle>Stand-in video</AdTitle><Impression><![CDATA[" + base + "/track/impression]]></Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:05</Duration><TrackingEvents>"
                + "<Tracking event=\"start\"><![CDATA[" + base + "/track/video_start]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + base + "/track/video_complete]]></Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[" + base + "/track/landing]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + base + "/track/click]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"180\">"
                + "<![CDATA[" + base + "/exchange/video.mp4]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }
}
