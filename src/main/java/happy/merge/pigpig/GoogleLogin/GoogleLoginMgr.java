/*
 * Wraps Google Sign-In for a Unity Android activity, keeping its state in a lazily created
 * singleton. OnCreate builds the sign-in client and must run before GoogleLogin or
 * GetGoogleIdToken, because both use that client without a null check. Either call launches the
 * sign-in screen under its own request code. The host activity must forward its onActivityResult
 * here. Both codes then pass through handleSignInResult to SignInResult, which sends the account's
 * profile fields and ID token to the registered callback, or reports a failure.
 */
package happy.merge.pigpig.GoogleLogin;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleLoginMgr {

    /**
     * Set on the first GetInstance call; being public, it can also be read or replaced directly.
     */
    public static GoogleLoginMgr m_Instance;
    private String                   m_ServerClientId;
    private IGoogleLoginCallback     m_IGoogleLoginCallback;

    private GoogleLoginMgr(){}

    public static GoogleLoginMgr GetInstance(){
        if(m_Instance==null){
            m_Instance = new GoogleLoginMgr();
        }
        return m_Instance;
    }

    /**
     * Read only when OnCreate builds the options, so it must be called before OnCreate to take
     * effect.
     */
    public void SetRequestIDToken(String serverClientId){
        m_ServerClientId = serverClientId;
    }

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * onActivityResult ignores any request code other than this and RC_GET_TOKEN, so results meant
     * for other activities pass through untouched.
     */
    private static final int RC_SIGN_IN  = 9001;

    public void OnCreate(){
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN. The ID token is asked for
        // the client id given to SetRequestIDToken, else for the placeholder one.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(m_ServerClientId != null
                        ? m_ServerClientId : "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
    }

    public void onStart(){
    }

    /**
     * Can be set before or after OnCreate, but must be set before the result arrives; otherwise
     * results are only logged.
     */
    public void SetSignInCallBack(IGoogleLoginCallback callBackObj){
        Log.e("Google Login Android","SetSignInCallBack");
        m_IGoogleLoginCallback = callBackObj;
    }

    private static final int RC_GET_TOKEN     = 9002;

    public void GoogleLogin(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        UnityPlayer.currentActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Behaves the same as GoogleLogin; the two differ only in the request code, and
     * onActivityResult handles both codes identically.
     */
    public void GetGoogleIdToken(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        UnityPlayer.currentActivity.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    /**
     * resultCode is not checked; success or failure is read from the task built from data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else if (requestCode == RC_GET_TOKEN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * A null account stands for any failure; LoginFailed always receives an empty message, so the
     * callback gets no reason.
     */
    void SignInResult(GoogleSignInAccount account) {
        if(account == null) {
            if (m_IGoogleLoginCallback != null)
                m_IGoogleLoginCallback.LoginFailed("");
            else
                Log.e("Google Login Android","m_IGoogleSignInCallback==null=> unity no init");
        }
        else {
            Log.e("account!=null "," 用户已经登录google");


            if(m_IGoogleLoginCallback!=null) {
                Uri personPhoto = account.getPhotoUrl();
                String ID = account.getId();
                Log.e("Google Login Android", "ID" + ID);
                String idToken = account.getIdToken();
                // Only report whether a token is present; the token itself is a credential.
                Log.e("Google Login Android", "IDToken" + (idToken == null ? "null" : "[redacted]"));

                // Only the photo URL is mapped from null to an empty string; the other values are
                // passed as the account returns them and may be null, such as the ID token when
                // none was granted.
                m_IGoogleLoginCallback.LoginSuccess(account.getDisplayName(),
                        account.getGivenName(),
                        account.getFamilyName(),
                        account.getEmail(),
                        account.getId(),
                        personPhoto == null ? "" : personPhoto.toString(),
                        account.getIdToken());
            }else{
                Log.e("Google Login Android","m_IGoogleSignInCallback==null=> unity no init");
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
                // getResult rethrows the task's failure as ApiException, which routes it to the
                // failure path below.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                SignInResult(account);


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Google Login Android", "signInResult:failed code=" + e.getStatusCode());
            // The status code reaches only the log; the callback sees the same failure as for a
            // null account.
            SignInResult(null);
        }
    }
}
