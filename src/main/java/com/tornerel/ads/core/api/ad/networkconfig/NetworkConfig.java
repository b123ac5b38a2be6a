package com.tornerel.ads.core.api.ad.networkconfig;

/**
 * Base of the per-network settings an app hands to the SDK.
 */
public abstract class NetworkConfig {
}
