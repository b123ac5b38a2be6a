package com.tornerel.ads.core.libs.a.b.a;

public enum d {
    EXACTLY
}
