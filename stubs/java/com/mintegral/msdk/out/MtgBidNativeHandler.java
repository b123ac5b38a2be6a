// Stand-in for Mintegral's bidding native handler: loads like MtgNativeHandler once the bid token
// is one that BidManager gave for this unit.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;

import com.mintegral.msdk.mtgbid.out.BidResponsed;

import java.util.List;
import java.util.Map;

public class MtgBidNativeHandler {

    private final MtgNativeHandler handler;
    private final String unitId;

    public static Map<String, Object> getNativeProperties(String unitId) {
        return MtgNativeHandler.getNativeProperties(unitId);
    }

    public MtgBidNativeHandler(Map<String, Object> properties, Context context) {
        handler = new MtgNativeHandler(properties, context);
        unitId = (String) properties.get("unit_id");
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        handler.setAdListener(listener);
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        handler.setTrackingListener(listener);
    }

    public void bidLoad(String bidToken) {
        // The token is checked only against the format that this stub's BidManager gives; the SDK
        // loads the ad that the bid token names.
        if (BidResponsed.isTokenFor(bidToken, unitId)) {
            handler.load();
        } else {
            handler.fail("bid token is not for unit " + unitId);
        }
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        handler.registerView(view, views, campaign);
    }

    public void bidRelease() {
        handler.release();
    }
}
