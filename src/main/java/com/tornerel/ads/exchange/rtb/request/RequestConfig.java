package com.tornerel.ads.exchange.rtb.request;

import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.ads.exchange.DspMob;

/** The bid endpoint: DspMob's rtb_domain (https:// added when it has no scheme) + /bid?token=. */
public class RequestConfig {

    /** "" when no domain is set, which fails the request. */
    public static String getUrl() {
        String domain = DspMob.getRtbDomain();
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        if (!domain.contains("://")) {
            domain = "https://" + domain;
        }
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain + "/bid?token=" + Uri.encode(DspMob.getRtbToken());
    }

    public static String getContentType() {
        return "application/json";
    }
}
