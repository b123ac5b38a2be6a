package com.tornerel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.internal.adcontrol.BannerAd;
import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ExchangeAdListener;
import com.tornerel.ads.exchange.ExchangeBannerAd;
import com.tornerel.ads.exchange.ExchangeInterstitialAd;
import com.tornerel.ads.exchange.ExchangeSplashAd;
import com.tornerel.ads.mediation.helper.DspHelper;
import com.unity3d.player.UnityPlayer;

import happy.merge.pigpig.GoogleLogin.GoogleLoginMgr;
import happy.merge.pigpig.GoogleLogin.IGoogleLoginCallback;

import java.util.HashMap;
import java.util.Map;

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

        runExchange();
    }

    /**
     * The SDK's own exchange, set up as its DSP line item's extras would (rtb_domain): a splash that
     * the user skips, an image then a video interstitial, and a banner that the user taps, which
     * downloads the advertised APK.
     */
    private void runExchange() {
        Map<String, String> extras = new HashMap<>();
        extras.put("rtb_domain", serverUrl);
        extras.put("rtb_token", "example-token");
        DspHelper.init(this, extras);
        DspMob.setTestServer(serverUrl);

        final ExchangeSplashAd splash = new ExchangeSplashAd(getApplicationContext());
        splash.setAdUnitId("splash-image");
        // An image splash reports loaded on its download thread.
        splash.setListener(new Printer("Splash", () -> runOnUiThread(() -> {
            View view = splash.getAdView();
            addContentView(view, new FrameLayout.LayoutParams(-1, -1));
            print("Splash: the user taps skip");
            view.findViewById(com.tornerel.ads.exchange.R.id.splash_skip).performClick();
        }), null));
        splash.load();

        final ExchangeInterstitialAd video = new ExchangeInterstitialAd(this);
        video.setAdUnitId("inter-video");
        video.setListener(new Printer("Interstitial (video)", video::show, null));
        final ExchangeInterstitialAd image = new ExchangeInterstitialAd(this);
        image.setAdUnitId("inter-image");
        image.setListener(new Printer("Interstitial (image)", image::show, video::load));
        image.load();

        final ExchangeBannerAd exchangeBanner = new ExchangeBannerAd(this);
        exchangeBanner.setAdUnitId("banner-image");
        exchangeBanner.setListener(new Printer("Exchange banner", () -> {
            addContentView(exchangeBanner.getAdView(), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP));
            print("Exchange banner: the user taps it");
            exchangeBanner.getAdView().performClick();
        }, null));
        exchangeBanner.load();
    }

    /** Prints each exchange callback; runs the given steps once loaded and once closed. */
    private static final class Printer implements ExchangeAdListener {
        private final String name;
        private final Runnable onLoaded;
        private final Runnable onClosed;

        Printer(String name, Runnable onLoaded, Runnable onClosed) {
            this.name = name;
            this.onLoaded = onLoaded;
            this.onClosed = onClosed;
        }

        public void onAdLoaded() {
            print(name + " onAdLoaded");
            onLoaded.run();
        }

        public void onAdShown() {
            print(name + " onAdShown");
        }

        public void onAdClicked() {
            print(name + " onAdClicked");
        }

        public void onAdClosed() {
            print(name + " onAdClosed");
            if (onClosed != null) {
                onClosed.run();
            }
        }

        public void onAdFailedToLoad(ExchangeAdError error) {
            print(name + " onAdFailedToLoad: " + error.getCode() + " " + error.getMessage());
        }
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
