package com.tornerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts ExampleActivity under Robolectric, which stands in for the device and Unity here. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The sign-in screen that GoogleLogin started: the user picks an account.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = new GoogleSignInAccount("1001", "example-id-token",
                "player@example.com", "Pig Player", "Pig", "Player", "https://example.com/p.png");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.resultIntent(account));
    }
}
