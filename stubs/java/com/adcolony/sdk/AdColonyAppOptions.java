// Stand-in for AdColony's app options: the GDPR settings handed to configure.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private String gdprConsentString;
    private boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }
}
