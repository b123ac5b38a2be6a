package com.tornerel.ads.exchange.inner.image.loader.core.view;

/** A view an image is loaded into; its size, 0 or less when unknown. */
public interface ImageTarget {
    int getWidth();

    int getHeight();
}
