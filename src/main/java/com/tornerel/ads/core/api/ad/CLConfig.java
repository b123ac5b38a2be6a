package com.tornerel.ads.core.api.ad;

/**
 * Cache ("CL") mode: the ad keeps cacheCount ads loaded. A config made by the app is on as soon
 * as it has a count; the server's says whether it is on.
 */
public class CLConfig {
    private boolean enable;
    private int cacheCount;

    public CLConfig() {
        this(true, 0);
    }

    public CLConfig(boolean enable, int cacheCount) {
        this.enable = enable;
        this.cacheCount = cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public boolean isEnable() {
        return enable && cacheCount > 0;
    }
}
