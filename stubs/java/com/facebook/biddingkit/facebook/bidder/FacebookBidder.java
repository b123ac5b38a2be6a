// Stand-in for the bidding kit's Audience Network bidder: asks for a bid for an app's placement,
// ad format and bidder token (see HttpBidder).
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bridge.HttpBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder extends HttpBidder {

    public FacebookBidder(String appId, String placementId, FacebookAdBidFormat adBidFormat, String bidderToken) {
        super("facebook", "app", appId, "placement", placementId,
                "format", adBidFormat.name(), "token", bidderToken);
    }
}
