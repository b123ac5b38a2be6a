// Stand-in for an AdColony zone, as named in a no-fill report.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
