// Stand-in for MoPub's personal information manager: holds the user's consent.
package com.mopub.common.privacy;

import android.util.Log;

public class PersonalInfoManager {

    public void grantConsent() {
        Log.d("MoPub", "consent granted");
    }

    public void revokeConsent() {
        Log.d("MoPub", "consent revoked");
    }
}
