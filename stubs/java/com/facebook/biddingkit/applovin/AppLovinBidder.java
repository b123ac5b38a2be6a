// Stand-in for the bidding kit's AppLovin bidder: asks for a bid for the app's package, ad format
// and AppLovin bid token (see HttpBidder).
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.bridge.HttpBidder;
import com.facebook.biddingkit.gen.AppLovinAdFormat;

public class AppLovinBidder extends HttpBidder {

    AppLovinBidder(String... fields) {
        super("applovin", fields);
    }

    public static class Builder {
        private final String[] mFields;

        public Builder(String appPackageName, String platform, AppLovinAdFormat adFormat, String bidToken) {
            mFields = new String[]{"app", appPackageName, "platform", platform,
                    "format", adFormat.name(), "token", bidToken};
        }

        public AppLovinBidder build() {
            return new AppLovinBidder(mFields);
        }
    }
}
