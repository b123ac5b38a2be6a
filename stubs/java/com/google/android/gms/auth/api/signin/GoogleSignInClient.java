// Stand-in for Google sign-in's client: gives the intent that starts the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * This stub's intent targets the app's own package, not the Google Play services sign-in
     * screen that the real client opens.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(activity.getPackageName())
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.requestEmail);
    }
}
