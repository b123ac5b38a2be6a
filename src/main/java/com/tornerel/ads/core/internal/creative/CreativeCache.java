package com.tornerel.ads.core.internal.creative;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.File;

/**
 * The folder ad creatives are cached in; made on start.
 */
public class CreativeCache {

    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), "creative");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtil.e("CreativeCache", "can't make " + dir);
        }
    }
}
