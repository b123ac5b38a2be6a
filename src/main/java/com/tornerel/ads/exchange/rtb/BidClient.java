/*
 * Wraps one HttpClient.request call. BidRequestBuilder builds the JSON body from the impression
 * and DspMob's tag id, and RequestConfig supplies the URL and content type. The callback turns the
 * reply into a Listener call. On success the body goes through BidResponse to the first seat bid
 * and its first bid. ResponseParser then extracts both the creative type and the content from that
 * bid's adm text.
 */
package com.tornerel.ads.exchange.rtb;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.http.HttpClient;
import com.tornerel.ads.exchange.imp.Impression;
import com.tornerel.ads.exchange.net.HttpErrorMapper;
import com.tornerel.ads.exchange.net.ResponseParser;
import com.tornerel.ads.exchange.rtb.request.BidRequestBuilder;
import com.tornerel.ads.exchange.rtb.request.RequestConfig;
import com.tornerel.ads.exchange.rtb.response.BidResponse;
import com.tornerel.ads.exchange.rtb.response.model.Bid;

import org.json.JSONObject;

/**
 * Sends one bid request and hands on the first bid's creative type and content (on the main
 * thread). An HTTP failure maps through HttpErrorMapper, an empty creative is no fill, an
 * unreadable answer an internal error.
 */
public class BidClient {

    /**
     * Each path through the callback below ends in exactly one Listener call, either onBid or
     * onFail.
     */
    public interface Listener {
        void onBid(String crType, String content);

        void onFail(ExchangeAdError error);
    }

    public static void request(Context context, Impression.ImpressionBuilder imp, final Listener listener) {
        HttpClient.request(RequestConfig.getUrl(), RequestConfig.getContentType(),
                BidRequestBuilder.build(context, DspMob.getTagId(), imp), new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        String crType;
                        String content;
                        try {
                            // Only index 0 of seatbid and of bid is read. An empty array throws
                            // IndexOutOfBoundsException, and malformed JSON throws JSONException.
                            // The catch turns both into the internal error.
                            Bid bid = BidResponse.parse(new JSONObject(body)).getSeatBid(0).getBid(0);
                            crType = ResponseParser.parseCrType(bid.getAdm());
                            content = ResponseParser.parseResponse(bid.getAdm());
                        } catch (Exception e) {
                            listener.onFail(ExchangeAdError.internalError("Parse Http Result Exception"));
                            return;
                        }
                        // Empty content reuses the 204 mapping, so it is reported with the same
                        // error as an HTTP 204 (No Content).
                        if (TextUtils.isEmpty(content)) {
                            listener.onFail(HttpErrorMapper.mapHttpStatus(204));
                        } else {
                            listener.onBid(crType, content);
                        }
                    }

                    @Override
                    public void onFail(int errCode) {
                        // Transport and status failures share the same HttpErrorMapper mapping as
                        // the empty-content case above.
                        listener.onFail(HttpErrorMapper.mapHttpStatus(errCode));
                    }
                });
    }
}
