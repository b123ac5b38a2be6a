// Stand-in for Mintegral's SDK object: privacy settings, the user report and the start.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    private static final String TAG = "MIntegralSDK";

    public void setUserPrivateInfoType(Context context, String key, int status) {
        Log.d(TAG, "privacy " + key + " = " + status);
    }

    public void reportUser(MIntegralUser user) {
        Log.d(TAG, "user " + user);
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        Log.d(TAG, "do not track " + doNotTrack);
    }

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    /**
     * This stub only logs the configuration; the SDK starts up here with this app id and key.
     */
    public void init(Map<String, String> configuration, Context context) {
        Log.d(TAG, "init " + configuration);
    }
}
