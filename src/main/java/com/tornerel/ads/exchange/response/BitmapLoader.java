package com.tornerel.ads.exchange.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tornerel.ads.exchange.http.HttpClient;

/** Fetches and decodes an image; blocking, so call it off the main thread. */
public class BitmapLoader {

    /** null for an empty URL, a failed fetch or undecodable data. */
    public static Bitmap load(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] data = HttpClient.fetch(url);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
