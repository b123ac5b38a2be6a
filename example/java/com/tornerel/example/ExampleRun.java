package com.tornerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tornerel.ads.exchange.inner.interstitial.ms.MsInterstitialActivity;
import com.tornerel.stub.ExchangeServer;
import com.tornerel.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts ExampleActivity under Robolectric, which stands in for the device and Unity here. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Lets the SDK's network calls finish and runs what they posted to the main thread, the
     * main looper's clock keeping pace (2 s).
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        ExampleActivity.serverUrl = server.url();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The sign-in screen that GoogleLogin started: the user picks an account.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = new GoogleSignInAccount("1001", "example-id-token",
                "player@example.com", "Pig Player", "Pig", "Player", "https://example.com/p.png");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.resultIntent(account));

        settle();
        // The exchange's interstitials open one after the other: each shows, then the user closes
        // it. The other started activity is the APK's install screen.
        for (int i = 0; i < 5; i++) {
            Intent next;
            while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MsInterstitialActivity.class.getName())) {
                    ActivityController<MsInterstitialActivity> shown = Robolectric.buildActivity(MsInterstitialActivity.class, next).setup();
                    settle();
                    shown.pause().stop().destroy();
                } else if (next.getType() != null) {
                    ExampleActivity.print("Started: " + next.getAction() + " " + next.getType());
                }
            }
            settle();
        }
        ExampleActivity.print("Exchange events received: " + ExchangeServer.EVENTS.size());
        server.stop();
    }
}
