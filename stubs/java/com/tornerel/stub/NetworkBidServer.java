// Stand-in for the ad networks' bidding servers that the bidding kit stand-in asks
// (com.facebook.biddingkit.bridge.HttpBidder). A bid request names its network in the path and its
// placement and ad format in the body; the price (in cents) is the one that server/network-bids.json
// gives the network's placement, or else its format; neither listed means no bid (204). Winner
// notices are kept in NOTICES, one line each: "network kind winner price auction_id".
package com.tornerel.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkBidServer {

    public static final File BIDS = new File(StandInServer.DATA_DIR, "network-bids.json");
    public static final List<String> NOTICES = Collections.synchronizedList(new ArrayList<String>());

    private NetworkBidServer() {
    }

    static void register(StandInServer server) {
        server.handle("/network-bid/", NetworkBidServer::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try {
            String network = exchange.getRequestURI().getPath().substring("/network-bid/".length());
            JSONObject request = new JSONObject(StandInServer.readBody(exchange));
            if (network.equals("notice")) {
                NOTICES.add(request.getString("network") + " " + request.getString("kind") + " "
                        + request.optString("winner") + " " + request.getDouble("price") + " "
                        + request.getString("auction_id"));
                StandInServer.reply(exchange, 204, null, null);
                return;
            }
            JSONObject prices = new JSONObject(new String(Files.readAllBytes(BIDS.toPath()),
                    StandardCharsets.UTF_8)).optJSONObject(network);
            String placement = request.optString("placement", null);
            String key = placement != null && prices != null && prices.has(placement)
                    ? placement : request.optString("format", null);
            if (prices == null || key == null || !prices.has(key)) {
                StandInServer.reply(exchange, 204, null, null);
                return;
            }
            JSONObject bid = new JSONObject()
                    .put("price", prices.getDouble(key))
                    .put("payload", network + ":" + key + ":" + request.getString("auction_id"))
                    .put("placement_id", placement);
            StandInServer.reply(exchange, 200, "application/json",
                    bid.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, null, null);
        }
    }
}
