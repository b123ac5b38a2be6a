package com.tornerel.ads.core.api.ad.nativeinteraction;

/**
 * The clickable part of a native ad; superseded by the layout's InteractiveArea.
 */
@Deprecated
public enum InteractionArea {
    ALL
}
