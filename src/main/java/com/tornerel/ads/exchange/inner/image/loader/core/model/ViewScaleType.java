package com.tornerel.ads.exchange.inner.image.loader.core.model;

/** How an image is placed in its view: whole inside it, or cropped to fill it. */
public enum ViewScaleType {
    FIT_INSIDE, CROP
}
