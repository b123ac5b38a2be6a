package com.tornerel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.internal.adcontrol.BannerAd;
import com.unity3d.player.UnityPlayer;

import happy.merge.pigpig.GoogleLogin.GoogleLoginMgr;
import happy.merge.pigpig.GoogleLogin.IGoogleLoginCallback;

/**
 * Does the Unity host's part and no more: sets UnityPlayer.currentActivity, calls the plug-in and
 * the SDK as the game's scripts would, and prints each callback.
 */
public class ExampleActivity extends Activity {
    /** The stand-in server's url; ExampleRun sets it before the activity starts. */
    static String serverUrl;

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

        // The SDK against the stand-in config server, and a banner shown at the bottom once loaded.
        TorneRelAds.getDefault().setTestServer(serverUrl);
        TorneRelAds.getDefault().init(this, "example-app");
        final BannerAd banner = new BannerAd(this, new FrameLayout(this));
        banner.setAdUnitId("banner-admob");
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                print("Banner onAdLoaded: " + banner.getLineItem());
                banner.showBanner(Gravity.BOTTOM);
            }

            @Override
            public void onAdShown() {
                print("Banner onAdShown");
            }

            @Override
            public void onAdClicked() {
                print("Banner onAdClicked");
            }

            @Override
            public void onAdClosed() {
                print("Banner onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                print("Banner onAdFailedToLoad: " + error);
            }
        });
        banner.loadAd();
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
