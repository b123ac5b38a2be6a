package com.tornerel.ads.exchange.util;

/** Holds the OAID (the MSA device identifier); null where no MSA service gives one. */
public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();
    private String oaid;

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return oaid;
    }
}
