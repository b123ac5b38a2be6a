/*
 * GoogleLoginMgr's sign-in flow is run under Robolectric. Each test first sets
 * UnityPlayer.currentActivity, calls OnCreate and registers a callback that records each result as
 * one string. A test then starts sign-in, checks the intent the manager started for a result, and
 * answers it by calling onActivityResult with request code 9001, as the sign-in screen would.
 * Success is recorded with the account fields joined by "|", and failure with its message.
 */
package happy.merge.pigpig.GoogleLogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginMgrTest {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private GoogleLoginMgr mgr;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign-in intent is later read from this activity's shadow, so this has to be the
        // activity the manager starts it from.
        UnityPlayer.currentActivity = activity;
        mgr = GoogleLoginMgr.GetInstance();
        // OnCreate and the callback are set again in every test, so state left by the test before
        // is replaced.
        mgr.OnCreate();
        mgr.SetSignInCallBack(new IGoogleLoginCallback() {
            @Override
            public void LoginSuccess(String nickname, String givenName, String familyName, String eMail,
                                     String ID, String photoUrl, String IDToken) {
                // Fields are joined by "|", so an empty field shows as two bars side by side.
                calls.add(String.join("|", Arrays.asList("success", nickname, givenName, familyName,
                        eMail, ID, photoUrl, IDToken)));
            }

            @Override
            public void LoginFailed(String msg) {
                calls.add("failed:" + msg);
            }
        });
    }

    /** Starts sign-in and answers it as the sign-in screen would. */
    private void signInAnswered(int resultCode, Intent data) {
        mgr.GoogleLogin();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.getAction());
        mgr.onActivityResult(9001, resultCode, data);
    }

    @Test
    public void chosenAccountReachesLoginSuccessWithEmptyPhotoUrl() {
        GoogleSignInAccount account = new GoogleSignInAccount("42", "token", "a@b.c", "Ann Lee",
                "Ann", "Lee", null);
        signInAnswered(Activity.RESULT_OK, GoogleSignIn.resultIntent(account));
        // The account has a null photo URL, yet the recorded string has an empty field there;
        // String.join would have written "null", so the manager passes an empty string.
        assertEquals(Arrays.asList("success|Ann Lee|Ann|Lee|a@b.c|42||token"), calls);
    }

    @Test
    public void signInAsksForTheIdTokenOfTheClientIdThatWasSet() {
        mgr.SetRequestIDToken("42-web.apps.googleusercontent.com");
        // OnCreate is repeated after the client id is set, so the sign-in request is rebuilt with
        // it.
        mgr.OnCreate();
        mgr.GoogleLogin();
        assertEquals("42-web.apps.googleusercontent.com",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("serverClientId"));
    }

    @Test
    public void cancelledSignInReachesLoginFailedWithEmptyMessage() {
        signInAnswered(Activity.RESULT_CANCELED, null);
        // A cancelled result with no data is reported as a failure with an empty message.
        assertEquals(Arrays.asList("failed:"), calls);
    }
}
