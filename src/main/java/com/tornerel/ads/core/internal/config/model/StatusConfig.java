package com.tornerel.ads.core.internal.config.model;

import org.json.JSONObject;

/**
 * How long a line item's loaded ad stays ready (ms; 0 = until it is used).
 */
public class StatusConfig {
    private final long readyExpireMillis;

    StatusConfig(JSONObject json) {
        readyExpireMillis = json.optLong("ready_expire_ms", 0);
    }

    public long getReadyExpireMillis() {
        return readyExpireMillis;
    }
}
