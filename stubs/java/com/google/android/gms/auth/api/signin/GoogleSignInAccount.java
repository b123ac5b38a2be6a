// Stand-in for Google sign-in's account: the account that the sign-in screen hands back in its
// result intent.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable here, with a public constructor; Google Play services' real account is a Parcelable
 * instead.
 */
public class GoogleSignInAccount implements Serializable {

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final String photoUrl;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName,
                               String givenName, String familyName, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
