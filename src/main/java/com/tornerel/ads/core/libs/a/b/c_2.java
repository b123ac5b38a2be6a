package com.tornerel.ads.core.libs.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tornerel.ads.core.libs.a.b.a.d;

/**
 * Display options, handed on to universal-image-loader.
 */
public final class c_2 {
    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a_2 b(boolean memory) {
            builder.cacheInMemory(memory);
            return this;
        }

        public a_2 a(boolean disk) {
            builder.cacheOnDisk(disk);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a_2 a(d scaleType) {
            builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
