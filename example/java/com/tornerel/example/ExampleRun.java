package com.tornerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.exchange.inner.interstitial.ms.MsInterstitialActivity;
import com.tornerel.stub.ExchangeServer;
import com.tornerel.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts ExampleActivity under Robolectric, which stands in for the device and Unity here: a
 * phone screen of 720 x 1280 px, as wide as the example's native layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        // The host app's manifest names its AppLovin SDK key.
        Bundle metaData = new Bundle();
        metaData.putString("applovin.sdk.key", "example-applovin-key");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        // The sign-in screen that GoogleLogin started: the user picks an account.
        Intent signIn;
        do {
            signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!GoogleSignInClient.ACTION_SIGN_IN.equals(signIn.getAction()));
        GoogleSignInAccount account = new GoogleSignInAccount("1001", "example-id-token",
                "player@example.com", "Pig Player", "Pig", "Player", "https://example.com/p.png");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.resultIntent(account));

        settle();
        // The screens the SDK started, which the device would show: the mix full-screen ad's and
        // the exchange's interstitials (one after the other) each show, then the user closes them.
        // The other started activity is the APK's install screen.
        for (int i = 0; i < 12; i++) {
            Intent next;
            while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (MixFullAdActivity.class.getName().equals(name)) {
                    ActivityController<MixFullAdActivity> mixFull =
                            Robolectric.buildActivity(MixFullAdActivity.class, next).setup();
                    settle();
                    mixFull.get().onBackPressed();
                    mixFull.pause().stop().destroy();
                } else if (MsInterstitialActivity.class.getName().equals(name)) {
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
