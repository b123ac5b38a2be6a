// Stand-in for AppLovin's privacy settings: the user's consent.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static volatile boolean sHasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }
}
