package com.tornerel.ads.exchange.inner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.ads.exchange.inner.download.DownloadUtils;
import com.tornerel.ads.exchange.inner.download.MsDownloadListener;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;

/**
 * A click on an exchange ad: the deep link if one is set and opens (dp_start, else dp_fail
 * tracking); else dUrl[0], downloaded as an APK when target_type is 2 or the URL names an .apk,
 * or opened in the browser.
 */
public class AdClickHandler {
    public static final int TARGET_DOWNLOAD = 2;

    public static void handleClick(Context context, ExchangeAdResponse ad) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getDeepLink())) {
            TrackingHelper.fire(context, TrackingUrlParser.parseUrls(ad.getDpStart()));
            if (open(context, ad.getDeepLink())) {
                return;
            }
            TrackingHelper.fire(context, TrackingUrlParser.parseUrls(ad.getDpFail()));
        }
        String url = TrackingUrlParser.firstUrl(ad.getDUrls());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = Uri.parse(url).getPath();
        if (ad.getTargetType() == TARGET_DOWNLOAD || (path != null && path.endsWith(".apk"))) {
            String name = !TextUtils.isEmpty(ad.getAppName()) ? ad.getAppName() : ad.getPackageName();
            DownloadUtils downloads = DownloadUtils.getInstance();
            downloads.init(context);
            downloads.addListener(downloads.getFilePath(name + ".apk"), new MsDownloadListener(context, ad));
            downloads.download(url, name + ".apk");
        } else {
            open(context, url);
        }
    }

    /** Opens the URL in whatever handles it; false when nothing does. */
    public static boolean open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
