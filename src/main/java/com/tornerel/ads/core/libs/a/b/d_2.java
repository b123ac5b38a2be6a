package com.tornerel.ads.core.libs.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The SDK's image loader, handed on to universal-image-loader's single instance.
 */
public final class d_2 {
    private static final d_2 instance = new d_2();

    private d_2() {
    }

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    public void a(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Stops and drops the loader; a loader never set up has nothing to drop.
     */
    public void c() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}
