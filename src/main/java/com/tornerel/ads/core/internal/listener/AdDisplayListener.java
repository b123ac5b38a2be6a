package com.tornerel.ads.core.internal.listener;

/**
 * What an ad hears from its adapters.
 */
public interface AdDisplayListener extends InnerAdListener {
}
