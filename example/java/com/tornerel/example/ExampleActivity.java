/*
 * Drives the ad SDK and a Google sign-in the way a Unity game's scripts would, and prints every
 * callback so that a run can be read from its output. onCreate sets the Unity current activity,
 * starts the sign-in, points the SDK at serverUrl and then starts several groups of ad loads. Each
 * ad gets a listener from printer or Printer that shows the ad once it has loaded. Where a
 * Runnable is passed for the close, that listener loads the next ad when this one closes, which is
 * how the mix full-screen, rewarded, nend and exchange chains run one ad at a time. serverUrl is
 * static and must be set before the activity is created.
 */
package com.tornerel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.biddingkit.bridge.BiddingKit;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.internal.adcontrol.BannerAd;
import com.tornerel.ads.core.internal.adcontrol.FeedListAd;
import com.tornerel.ads.core.internal.adcontrol.InterstitialManager;
import com.tornerel.ads.core.internal.adcontrol.MixFullManager;
import com.tornerel.ads.core.internal.adcontrol.RewardedVideoManager;
import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ExchangeAdListener;
import com.tornerel.ads.exchange.ExchangeBannerAd;
import com.tornerel.ads.exchange.ExchangeInterstitialAd;
import com.tornerel.ads.exchange.ExchangeSplashAd;
import com.tornerel.ads.exchange.inner.banner.UnityBannerController;
import com.tornerel.ads.mediation.helper.DspHelper;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // This is set first, so every call below, including the login manager and the SDK, already
        // sees this activity as the current one.
        UnityPlayer.currentActivity = this;

        GoogleLoginMgr login = GoogleLoginMgr.GetInstance();
        // The order is OnCreate, then the callback, then GoogleLogin, so the callback is in place
        // before the sign-in can report a result.
        login.OnCreate();
        login.SetSignInCallBack(new IGoogleLoginCallback() {
            @Override
            public void LoginSuccess(String nickname, String givenName, String familyName, String eMail,
                                     String ID, String photoUrl, String IDToken) {
                // Prints all seven fields in the order they arrive, ID token included.
                print("LoginSuccess(" + nickname + ", " + givenName + ", " + familyName + ", " + eMail
                        + ", " + ID + ", " + photoUrl + ", " + IDToken + ")");
            }

            @Override
            public void LoginFailed(String msg) {
                print("LoginFailed(\"" + msg + "\")");
            }
        });
        // Starts the sign-in screen for a result, and that result comes back through
        // onActivityResult below.
        login.GoogleLogin();

        // The SDK against the stand-in config server, and a banner shown at the bottom once loaded.
        TorneRelAds.getDefault().setTestServer(serverUrl);
        // init runs after setTestServer, so the server url is already set when the SDK starts.
        TorneRelAds.getDefault().init(this, "example-app");
        // The container is a new FrameLayout that this code never adds to a layout itself.
        final BannerAd banner = new BannerAd(this, new FrameLayout(this));
        banner.setAdUnitId("banner-admob");
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                print("Banner onAdLoaded: " + banner.getLineItem());
                // The banner is shown only after it loads, at the bottom of the screen; the other
                // banners in this class go to the top.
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

        // Each of these methods starts its loads without waiting for the others, so ads from
        // different groups load side by side.
        loadFullScreenFormats();
        loadFacebookAndAppLovin();
        loadMintegralAndMoPub();
        loadVungleAdColonyTapjoyIronSource();
        loadNend();
        runExchange();
    }

    /**
     * An interstitial (Unity Ads), a rewarded video (AdMob, then Unity Ads), mix full-screen
     * natives (AdMob, Mintegral, MoPub, Facebook, AppLovin, Vungle, nend, i-mobile) and a feed list
     * (AdMob), each shown once loaded.
     */
    private void loadFullScreenFormats() {
        final InterstitialManager interstitial = new InterstitialManager(this);
        interstitial.setAdUnitId("interstitial-unity");
        // A null onClosed means nothing else follows when this interstitial closes.
        interstitial.setAdListener(printer("Interstitial", () -> interstitial.showInterstitialInActivity(this), null));
        interstitial.loadAd();

        final RewardedVideoManager unityRewarded = new RewardedVideoManager(this);
        unityRewarded.setAdUnitId("rewarded-unity");
        // This one is only loaded later, as the onClosed step of the AdMob rewarded video below,
        // so the two never show at once.
        unityRewarded.setAdListener(printer("RewardedVideo (Unity Ads)",
                () -> unityRewarded.showRewardedVideoInActivity(this), null));
        final RewardedVideoManager rewarded = new RewardedVideoManager(this);
        rewarded.setAdUnitId("rewarded-admob");
        rewarded.setAdListener(printer("RewardedVideo (AdMob)",
                () -> rewarded.showRewardedVideoInActivity(this), unityRewarded::loadAd));
        rewarded.loadAd();

        // One mix full-screen ad at a time (MixFullAdActivity shows one): each loads once the one
        // before has closed.
        loadMixFullInTurn("mixfull-native", "mixfull-mintegral-native", "mixfull-mopub-native",
                "mixfull-facebook", "mixfull-applovin", "mixfull-vungle", "mixfull-nend-native",
                "mixfull-nend-video", "mixfull-imobile-custom", "mixfull-imobile-inline", "mixfull-imobile-icon");

        final FeedListAd feedList = new FeedListAd(this);
        feedList.setAdUnitId("feedlist-admob");
        // With a count of 1, the loaded callback reads the first feed, at get(0).
        feedList.setCount(1);
        // UnityNativeAdLayout parses the JSON in NATIVE_LAYOUT and turns it into a native layout
        // for this context.
        feedList.setNativeAdLayout(new UnityNativeAdLayout(NATIVE_LAYOUT).toNativeAdLayout(this));
        feedList.setAdListener(printer("FeedList", () -> {
            List<Feed> feeds = feedList.getFeedList();
            print("FeedList getFeedList: " + feeds.size() + " feed(s), view " + feeds.get(0).getView());
        }, null));
        feedList.loadAd();
    }

    /**
     * Facebook and AppLovin: a banner (at the top) and a rewarded video each, Facebook's feed list,
     * and a rewarded video unit whose Facebook and AppLovin bids go to the stand-in's bidding server
     * (the higher one loads).
     */
    private void loadFacebookAndAppLovin() {
        // Set before any load, and the bidding unit it serves is the last one in the rewarded
        // chain below.
        BiddingKit.setServerUrl(serverUrl);
        // One banner per network, each shown at the top once it has loaded.
        for (String network : new String[]{"facebook", "applovin"}) {
            final BannerAd banner = new BannerAd(this, new FrameLayout(this));
            banner.setAdUnitId("banner-" + network);
            banner.setAdListener(printer("Banner (" + network + ")", () -> banner.showBanner(Gravity.TOP), null));
            banner.loadAd();
        }
        final FeedListAd feedList = new FeedListAd(this);
        feedList.setAdUnitId("feedlist-facebook");
        feedList.setCount(1);
        feedList.setNativeAdLayout(new UnityNativeAdLayout(NATIVE_LAYOUT).toNativeAdLayout(this));
        feedList.setAdListener(printer("FeedList (facebook)", () -> print("FeedList (facebook) view "
                + feedList.getFeedList().get(0).getView()), null));
        feedList.loadAd();

        // One rewarded video after the other: Facebook, AppLovin, then the header-bidding unit.
        Runnable next = null;
        // The chain is built backwards: rewarded-bidding gets onClosed null, rewarded-applovin
        // gets bidding's load, and rewarded-facebook gets applovin's load, so the ads run
        // facebook, then applovin, then bidding.
        for (String unit : new String[]{"rewarded-bidding", "rewarded-applovin", "rewarded-facebook"}) {
            final RewardedVideoManager rewarded = new RewardedVideoManager(this);
            rewarded.setAdUnitId(unit);
            rewarded.setAdListener(printer("RewardedVideo (" + unit + ")", () -> {
                print("RewardedVideo (" + unit + ") line item: " + rewarded.getLineItem());
                rewarded.showRewardedVideoInActivity(this);
            }, next));
            // next holds the load of the unit just built, and the next pass hands it on as that
            // unit's onClosed.
            next = rewarded::loadAd;
        }
        // After the loop, next is rewarded-facebook's load, which starts the chain.
        next.run();
    }

    /**
     * Loads the first id, and when that ad closes, calls itself with the remaining ids; for
     * example, 11 ids become 10, then 9, down to 0.
     */
    private void loadMixFullInTurn(final String... adUnitIds) {
        // An empty array ends the chain.
        if (adUnitIds.length == 0) {
            return;
        }
        final MixFullManager mixFull = new MixFullManager(this);
        mixFull.setAdUnitId(adUnitIds[0]);
        mixFull.setUnityNativeAdLayout(new UnityNativeAdLayout(NATIVE_LAYOUT));
        mixFull.loadWhenReady(true);
        // A failed load prints the error but never closes, so the ids after it are not loaded.
        mixFull.setAdListener(printer("MixFull (" + adUnitIds[0] + ")", () -> mixFull.showAd(this, null),
                () -> loadMixFullInTurn(Arrays.copyOfRange(adUnitIds, 1, adUnitIds.length))));
        mixFull.loadAd();
    }

    /**
     * Mintegral (its interstitial and rewarded modes, a header-bidding rewarded video, a feed list)
     * and MoPub (interstitial, rewarded video), each shown once loaded; their natives are mix
     * full-screen ads (loadFullScreenFormats).
     */
    private void loadMintegralAndMoPub() {
        // All three start at once, and each shows when it loads, with no chaining.
        loadInterstitials("interstitial-mintegral", "interstitial-mintegral-video", "interstitial-mopub");
        loadRewardedVideos("rewarded-mintegral", "rewarded-mintegral-interactive",
                "rewarded-mintegral-bidding", "rewarded-mopub");
        final FeedListAd feedList = new FeedListAd(this);
        feedList.setAdUnitId("feedlist-mintegral");
        // Asks for two feeds, and the loaded callback prints how many arrived.
        feedList.setCount(2);
        feedList.setNativeAdLayout(new UnityNativeAdLayout(NATIVE_LAYOUT).toNativeAdLayout(this));
        feedList.setAdListener(printer("feedlist-mintegral", () -> print("feedlist-mintegral getFeedList: "
                + feedList.getFeedList().size() + " feed(s)"), null));
        feedList.loadAd();
    }

    /**
     * Vungle (interstitial, rewarded, banner; its native is a mix full-screen ad), AdColony
     * (rewarded), Tapjoy and ironSource (interstitial, rewarded), each shown once loaded.
     */
    private void loadVungleAdColonyTapjoyIronSource() {
        loadInterstitials("interstitial-vungle", "interstitial-tapjoy", "interstitial-ironsource");
        loadRewardedVideos("rewarded-vungle", "rewarded-adcolony", "rewarded-tapjoy", "rewarded-ironsource");
        final BannerAd banner = new BannerAd(this, new FrameLayout(this));
        banner.setAdUnitId("banner-vungle");
        // Shown at the top once loaded, like the other networks' banners.
        banner.setAdListener(printer("banner-vungle", () -> banner.showBanner(Gravity.TOP), null));
        banner.loadAd();
    }

    /**
     * nend's three interstitial modes, then its rewarded video, one after the other; the user closes
     * each a second after it shows. nend's and i-mobile's natives are mix full-screen ads.
     */
    private void loadNend() {
        // Built first, as the last link: it has no onClosed.
        final RewardedVideoManager rewarded = new RewardedVideoManager(this);
        rewarded.setAdUnitId("rewarded-nend");
        rewarded.setAdListener(printer("rewarded-nend", () -> {
            rewarded.showRewardedVideoInActivity(this);
            tapNendCloseLater();
        }, null));
        // The loop then builds the chain backwards, so the run order is interstitial-nend, then
        // interstitial-nend-video, then interstitial-nend-fullboard, then rewarded-nend.
        Runnable next = rewarded::loadAd;
        for (String unit : new String[]{"interstitial-nend-fullboard", "interstitial-nend-video", "interstitial-nend"}) {
            final InterstitialManager interstitial = new InterstitialManager(this);
            interstitial.setAdUnitId(unit);
            interstitial.setAdListener(printer(unit, () -> {
                interstitial.showInterstitialInActivity(this);
                // The close tap is scheduled straight after show, so the next link loads once this
                // ad's onAdClosed fires.
                tapNendCloseLater();
            }, next));
            next = interstitial::loadAd;
        }
        // next is interstitial-nend's load, the last one built.
        next.run();
    }

    /** A second after nend's full-screen ad shows, the user taps its close button. */
    private void tapNendCloseLater() {
        // The activity's content root is used for both the delay and the view search.
        final View content = findViewById(android.R.id.content);
        // The 1000 ms delay runs on the content view's handler, so the search happens on the main
        // thread after the ad has had time to appear.
        content.postDelayed(() -> {
            ArrayList<View> close = new ArrayList<>();
            // Matches views whose content description contains "nend close".
            content.findViewsWithText(close, "nend close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            print("The user taps close");
            close.get(0).performClick();
        }, 1000);
    }

    /**
     * Each id gets its own manager and listener; each ad shows when it loads and nothing is
     * chained on its close.
     */
    private void loadInterstitials(String... adUnitIds) {
        for (String unit : adUnitIds) {
            final InterstitialManager ad = new InterstitialManager(this);
            ad.setAdUnitId(unit);
            ad.setAdListener(printer(unit, () -> ad.showInterstitialInActivity(this), null));
            ad.loadAd();
        }
    }

    /**
     * Same as loadInterstitials, for rewarded videos.
     */
    private void loadRewardedVideos(String... adUnitIds) {
        for (String unit : adUnitIds) {
            final RewardedVideoManager ad = new RewardedVideoManager(this);
            ad.setAdUnitId(unit);
            ad.setAdListener(printer(unit, () -> ad.showRewardedVideoInActivity(this), null));
            ad.loadAd();
        }
    }

    /**
     * The layout is 720 by 400 px, with a title band 60 px tall at the top and the media placed at
     * y 60, just under the title.
     */
    private static final String NATIVE_LAYOUT = "{\"width\":720,\"height\":400,"
            + "\"title\":{\"x\":0,\"y\":0,\"height\":60},\"media\":{\"x\":0,\"y\":60}}";

    /** Prints each callback of the ad; runs onLoaded once it loaded and onClosed once it closed. */
    private static RewardedVideoAdListener printer(final String name, final Runnable onLoaded,
                                                   final Runnable onClosed) {
        // onLoaded is run without a null check, so callers must pass one; onClosed may be null.
        return new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                print(name + " onAdLoaded");
                onLoaded.run();
            }

            @Override
            public void onAdShown() {
                print(name + " onAdShown");
            }

            @Override
            public void onAdClicked() {
                print(name + " onAdClicked");
            }

            @Override
            public void onAdClosed() {
                print(name + " onAdClosed");
                // A null onClosed ends a chain here.
                if (onClosed != null) {
                    onClosed.run();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                print(name + " onAdFailedToLoad: " + error);
            }

            @Override
            public void onVideoStarted() {
                print(name + " onVideoStarted");
            }

            @Override
            public void onVideoCompleted() {
                print(name + " onVideoCompleted");
            }

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                print(name + " onRewarded: " + rewardItem);
            }

            @Override
            public void onRewardFailed() {
                print(name + " onRewardFailed");
            }
        };
    }

    /**
     * The SDK's own exchange, set up as its DSP line item's extras would (rtb_domain): a splash that
     * the user skips, an image then a video interstitial, and a banner that the user taps, which
     * downloads the advertised APK.
     */
    private void runExchange() {
        // The extras carry rtb_domain and rtb_token to DspHelper.init, and DspMob is given the
        // same server url right after.
        Map<String, String> extras = new HashMap<>();
        extras.put("rtb_domain", serverUrl);
        extras.put("rtb_token", "example-token");
        DspHelper.init(this, extras);
        DspMob.setTestServer(serverUrl);

        // The splash alone takes the application context; its view is still added to this activity
        // below.
        final ExchangeSplashAd splash = new ExchangeSplashAd(getApplicationContext());
        splash.setAdUnitId("splash-image");
        // An image splash reports loaded on its download thread.
        splash.setListener(new Printer("Splash", () -> runOnUiThread(() -> {
            View view = splash.getAdView();
            // -1 is MATCH_PARENT, so the splash covers the whole content area.
            addContentView(view, new FrameLayout.LayoutParams(-1, -1));
            print("Splash: the user taps skip");
            // Clicking the view with the id splash_skip acts as the user skipping the splash.
            view.findViewById(com.tornerel.ads.exchange.R.id.splash_skip).performClick();
        }), null));
        splash.load();

        final ExchangeInterstitialAd video = new ExchangeInterstitialAd(this);
        video.setAdUnitId("inter-video");
        video.setListener(new Printer("Interstitial (video)", video::show, null));
        final ExchangeInterstitialAd image = new ExchangeInterstitialAd(this);
        image.setAdUnitId("inter-image");
        // The image interstitial loads first, and the video one loads only when the image closes,
        // passed here as onClosed.
        image.setListener(new Printer("Interstitial (image)", image::show, video::load));
        image.load();

        final ExchangeBannerAd exchangeBanner = new ExchangeBannerAd(this);
        exchangeBanner.setAdUnitId("banner-image");
        // The game's Unity scripts place it through UnityBannerController, on the UI thread.
        exchangeBanner.setListener(new Printer("Exchange banner", () -> runOnUiThread(() -> {
            UnityBannerController controller = UnityBannerController.getInstance();
            controller.init(this, exchangeBanner);
            // Places the banner at (0, 50) through the controller.
            controller.showAt(0, 50);
            print("Exchange banner: UnityBannerController shows it at (0, 50), on screen "
                    + exchangeBanner.getAdView().isShown());
            print("Exchange banner: the user taps it");
            exchangeBanner.getAdView().performClick();
            // hide comes after the click, so the tap happens while the banner is shown.
            controller.hide();
            // Posted, so the second isShown check runs in a later main-thread task rather than in
            // the middle of this one.
            getWindow().getDecorView().post(() -> print(
                    "Exchange banner: UnityBannerController hides it, on screen "
                            + exchangeBanner.getAdView().isShown()));
        }), null));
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
            // The error is printed as its code followed by its message.
            print(name + " onAdFailedToLoad: " + error.getCode() + " " + error.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the login manager, which is how the sign-in screen's
        // result reaches it.
        GoogleLoginMgr.GetInstance().onActivityResult(requestCode, resultCode, data);
    }

    static void print(String line) {
        // The "[example]" prefix marks these lines among the rest of the output.
        System.out.println("[example] " + line);
    }
}
