package com.tornerel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import happy.merge.pigpig.GoogleLogin.GoogleLoginMgr;
import happy.merge.pigpig.GoogleLogin.IGoogleLoginCallback;

/**
 * Does the Unity host's part and no more: sets UnityPlayer.currentActivity, calls the plug-in and
 * the SDK as the game's scripts would, and prints each callback.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;

        GoogleLoginMgr login = GoogleLoginMgr.GetInstance();
        login.OnCreate();
        login.SetSignInCallBack(new IGoogleLoginCallback() {
            @Override
            public void LoginSuccess(String nickname, String givenName, String familyName, String eMail,
                                     String ID, String photoUrl, String IDToken) {
                print("LoginSuccess(" + nickname + ", " + givenName + ", " + familyName + ", " + eMail
                        + ", " + ID + ", " + photoUrl + ", " + IDToken + ")");
            }

            @Override
            public void LoginFailed(String msg) {
                print("LoginFailed(\"" + msg + "\")");
            }
        });
        login.GoogleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleLoginMgr.GetInstance().onActivityResult(requestCode, resultCode, data);
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }
}
