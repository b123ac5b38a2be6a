/*
 * Connects the mediation layer to the DspMob exchange SDK. init forwards the app id plus the RTB
 * token, publisher name and domain from server extras, then applies the global test-mode flag.
 * getAdError translates exchange errors into mediation AdError values.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.ExchangeAdError;

import java.util.Map;

public class DspHelper {
    private static final String KEY_RTB_TOKEN = "rtb_token";
    private static final String KEY_RTB_PUB_NAME = "rtb_pub_name";
    private static final String KEY_RTB_DOMAIN = "rtb_domain";

    public static void init(Context context, Map<String, String> serverExtras) {
        // A null map sends empty strings for all three RTB values, while a map that lacks a key
        // sends null for that value.
        if (serverExtras != null) {
            String rtbToken = serverExtras.get(KEY_RTB_TOKEN);
            String rtbPubName = serverExtras.get(KEY_RTB_PUB_NAME);
            String rtbDomain = serverExtras.get(KEY_RTB_DOMAIN);
            DspMob.init(context, TorneRelAds.getDefault().getAppId(), rtbToken, rtbPubName, rtbDomain);
        } else {
            DspMob.init(context, TorneRelAds.getDefault().getAppId(), "", "", "");
        }

        // Applied on every init call, after DspMob.init, from the global test-mode setting.
        DspMob.setTestMode(TorneRelAds.getDefault().isTestMode());
    }

    /**
     * Maps each exchange code to the category of the same name, with unknown codes going to
     * INTERNAL_ERROR, and keeps the exchange code and message on the result. For example, an
     * exchange NO_FILL gives NO_FILL carrying that code and message.
     */
    public static AdError getAdError(ExchangeAdError exchangeAdError) {
        AdError adError;
        switch (exchangeAdError.getCode()) {
            case ExchangeAdError.INTERNAL_ERROR:
                adError = AdError.INTERNAL_ERROR().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
            case ExchangeAdError.INVALID_REQUEST:
                adError = AdError.INVALID_REQUEST().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
            case ExchangeAdError.NETWORK_ERROR:
                adError = AdError.NETWORK_ERROR().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
            case ExchangeAdError.NO_FILL:
                adError = AdError.NO_FILL().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
            case ExchangeAdError.TIMEOUT:
                adError = AdError.TIMEOUT().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
            default:
                adError = AdError.INTERNAL_ERROR().appendError(exchangeAdError.getCode(), exchangeAdError.getMessage());
                break;
        }
        return adError;
    }

}
