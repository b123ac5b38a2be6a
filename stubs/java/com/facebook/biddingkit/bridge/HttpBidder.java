// Stand-in for the bidding kit's bidders' common part: a bid request is POSTed as JSON to
// <server>/network-bid/<network>; 200 answers a bid {price (cents), payload, placement_id}, anything
// else (or no server, or no answer in time) is no bid. Winner notices go to <server>/network-bid/notice.
package com.facebook.biddingkit.bridge;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class HttpBidder {

    private static final int TIMEOUT_MS = 10000;

    private final String mNetwork;
    private final String[] mFields;

    /** {@code fields}: the request's names and values, in turns. */
    protected HttpBidder(String network, String... fields) {
        mNetwork = network;
        mFields = fields;
    }

    /** Blocks until the server answers; null when there is no bid. */
    public Bid requestBid(String auctionId) {
        try {
            JSONObject request = new JSONObject()
                    .put("auction_id", auctionId)
                    .put("debug", BiddingKit.isDebugBuild());
            for (int i = 0; i < mFields.length; i += 2) {
                request.put(mFields[i], mFields[i + 1]);
            }
            String answer = post("/network-bid/" + mNetwork, request);
            if (answer == null) {
                return null;
            }
            JSONObject bid = new JSONObject(answer);
            final double price = bid.getDouble("price");
            final String payload = bid.getString("payload");
            final String placementId = bid.optString("placement_id", null);
            return new Bid() {
                public double getPrice() {
                    return price;
                }

                public String getBidderName() {
                    return mNetwork;
                }

                public String getPayload() {
                    return payload;
                }

                public String getPlacementId() {
                    return placementId;
                }
            };
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void notifyBidderWinner(String auctioneer, WaterfallEntry winner, String auctionId) {
        notice("bidder_winner", winner, auctionId);
    }

    public void notifyDisplayWinner(String auctioneer, WaterfallEntry winner, String auctionId) {
        notice("display_winner", winner, auctionId);
    }

    private void notice(String kind, WaterfallEntry winner, String auctionId) {
        try {
            post("/network-bid/notice", new JSONObject()
                    .put("network", mNetwork)
                    .put("kind", kind)
                    .put("winner", winner.getEntryName())
                    .put("price", winner.getPrice())
                    .put("payload", winner.getBid().getPayload())
                    .put("auction_id", auctionId));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("notice not sent", e);
        }
    }

    private static String post(String path, JSONObject body) throws IOException {
        String server = BiddingKit.serverUrl();
        if (server == null) {
            throw new IOException("no bidding server set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
