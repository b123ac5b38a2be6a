package com.tornerel.ads.core.libs.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loader configuration, handed on to universal-image-loader.
 */
public final class e_2 {
    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 a(int diskCacheBytes) {
            builder.diskCacheSize(diskCacheBytes);
            return this;
        }

        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}
