// Stand-in for Google sign-in (Google Play services is a sign-in service, not rebuilt here).
// The sign-in screen answers with resultIntent(account); a result without an account (cancelled,
// or no intent at all) gives a Task that fails with ApiException(SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The result intent of the sign-in screen once the user chose this account. */
    public static Intent resultIntent(GoogleSignInAccount account) {
        return new Intent().putExtra(EXTRA_ACCOUNT, account);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final GoogleSignInAccount account = data == null
                ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                if (account == null) {
                    throw exceptionType.cast(new ApiException(SIGN_IN_CANCELLED));
                }
                return account;
            }
        };
    }
}
