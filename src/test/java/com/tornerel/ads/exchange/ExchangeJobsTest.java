/*
 * The exchange SDK's splash, interstitial and banner formats are run end to end against the local
 * exchange server that ExchangeTestBase starts for each test. Each test loads with the recording
 * listener or none, then polls with waitFor while the main looper is drained, because the network
 * work runs off the test thread. The checks read the listener calls and what the server recorded:
 * the bid requests, the paths hit (tracking, image, APK) and the posted events. Showing is tied to
 * attaching the ad view, so the tests that check shown or impressions set the view as the
 * activity's content first.
 */
package com.tornerel.ads.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.ads.exchange.inner.interstitial.ms.MsInterstitialActivity;
import com.tornerel.ads.exchange.inner.webview.AdWebView;
import com.tornerel.stub.ExchangeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJobsTest extends ExchangeTestBase {

    @Test
    public void splashLoadsShowsCountsDownAndClosesOnce() throws Exception {
        ExchangeSplashAd splash = new ExchangeSplashAd(activity);
        splash.setAdUnitId("splash-image");
        splash.setListener(listener);
        loadAndWait(splash::load);
        // The first impression of the first bid request carries the ad unit id as its tagid.
        JSONObject imp = new JSONObject(ExchangeServer.BID_REQUESTS.get(0)).getJSONArray("imp").getJSONObject(0);
        assertEquals("splash-image", imp.getString("tagid"));

        View view = splash.getAdView();
        activity.setContentView(view);
        // The impression is tracked only after the view is attached as content.
        waitFor(2, () -> hit("/track/impression"));
        assertEquals(Arrays.asList("loaded", "shown"), calls);
        TextView time = view.findViewById(R.id.splash_time_view);
        // The countdown starts at 5s; 4s is accepted as well, since a second may pass before the
        // poll sees the text.
        waitFor(2, () -> "5s".equals(time.getText().toString()) || "4s".equals(time.getText().toString()));

        // Waits out the whole countdown, which has to end in closed and finish the host activity.
        waitFor(8, () -> calls.contains("closed"));
        assertTrue(activity.isFinishing());
        // Sleeps past another second and drains the looper, so a second close from a late timer
        // would be recorded; exactly one is allowed.
        Thread.sleep(1200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(calls, "closed"));
    }

    @Test
    public void splashViewTakenInOnAdLoadedShowsTheImage() {
        ExchangeSplashAd splash = new ExchangeSplashAd(activity);
        splash.setAdUnitId("splash-image");
        View[] view = new View[1];
        splash.setListener(new ExchangeAdListener() {
            // The view is taken inside the load callback, before anything is attached.
            public void onAdLoaded() { view[0] = splash.getAdView(); }
            public void onAdShown() { }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdFailedToLoad(ExchangeAdError error) { }
        });
        splash.load();
        // The check follows right after the view is captured, so the image has to be decoded
        // already when onAdLoaded fires.
        waitFor(5, () -> view[0] != null);
        ViewGroup content = view[0].findViewById(R.id.splash_image_content);
        assertNotNull(((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
    }

    @Test
    public void interstitialLoadsAndShowsImageAndVideo() {
        // An image creative fills the content with an ImageView, and a video creative fills it
        // with an ExchangeMediaView.
        assertTrue(showInterstitial("inter-image").getChildAt(0) instanceof android.widget.ImageView);
        assertTrue(showInterstitial("inter-video").getChildAt(0) instanceof ExchangeMediaView);
    }

    private LinearLayout showInterstitial(String adUnitId) {
        ExchangeInterstitialAd ad = new ExchangeInterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        ad.setListener(listener);
        loadAndWait(ad::load);
        ad.show();
        // The intent is read from the application's shadow, so the interstitial activity is
        // started there and not from the test activity.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MsInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MsInterstitialActivity> controller =
                Robolectric.buildActivity(MsInterstitialActivity.class, intent).setup();
        LinearLayout content = controller.get().findViewById(R.id.ms_image_content);
        // Shown counts only once the creative's single view is in the content layout.
        waitFor(5, () -> calls.contains("shown") && content.getChildCount() == 1);
        // Tearing the activity down is what produces closed.
        controller.pause().stop().destroy();
        waitFor(2, () -> calls.contains("closed"));
        return content;
    }

    @Test
    public void eachBannerViewTypeLoads() {
        // Each creative kind of banner gives its own view class: image gives a ViewGroup, VAST a
        // media view and HTML a web view.
        assertTrue(loadBanner("banner-image").getAdView() instanceof ViewGroup);
        assertTrue(loadBanner("banner-vast").getAdView() instanceof ExchangeMediaView);
        assertTrue(loadBanner("banner-html").getAdView() instanceof AdWebView);
    }

    private ExchangeBannerAd loadBanner(String adUnitId) {
        ExchangeBannerAd banner = new ExchangeBannerAd(activity);
        banner.setAdUnitId(adUnitId);
        banner.setListener(listener);
        loadAndWait(banner::load);
        // Only loaded is expected, because shown waits for the view to be attached.
        assertEquals(Collections.singletonList("loaded"), calls);
        return banner;
    }

    @Test
    public void impressionsAreTrackedWithoutAListener() {
        ExchangeBannerAd banner = new ExchangeBannerAd(activity);
        banner.setAdUnitId("banner-image");
        // No listener is set, so the wait is on the view instead of on a callback.
        banner.load();
        waitFor(5, () -> banner.getAdView() != null);
        activity.setContentView(banner.getAdView());
        // idleFor advances the looper clock by a second, so delayed visibility checks run before
        // the impression is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(2, () -> hit("/track/impression"));

        // Clearing the hits keeps the banner's impression from satisfying the splash's check.
        ExchangeServer.HITS.clear();
        ExchangeSplashAd splash = new ExchangeSplashAd(activity);
        splash.setAdUnitId("splash-image");
        splash.load();
        // The splash image has to be downloaded before its view is attached.
        waitFor(5, () -> hit("/exchange/image.png"));
        activity.setContentView(splash.getAdView());
        waitFor(2, () -> hit("/track/impression"));
    }

    @Test
    public void bannerClickFiresClickUrlsDownloadsTheApkAndPostsEvents() throws Exception {
        ExchangeBannerAd banner = loadBanner("banner-image");
        activity.setContentView(banner.getAdView());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.contains("shown"));

        banner.getAdView().performClick();
        // The click callback is recorded synchronously within performClick.
        assertTrue(calls.contains("clicked"));
        // One click fires the click tracker, downloads the APK and then reports the successful
        // download.
        waitFor(5, () -> hit("/track/click") && hit("/exchange/app.apk") && hit("/track/dn_succ"));
        waitFor(5, () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // After the download an install screen is started: a VIEW intent with the APK MIME type.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        waitFor(5, () -> ExchangeServer.EVENTS.size() >= 2);
        // The first posted event is the download start; it carries the app id given to
        // DspMob.init, the ad unit id and the creative id.
        JSONObject event = new JSONObject(ExchangeServer.EVENTS.get(0));
        assertEquals("dn_download_start", event.getString("event_name"));
        assertEquals("app-1", event.getString("app_id"));
        assertEquals("banner-image", event.getString("aduint_id"));
        assertEquals("cr-banner-image", event.getString("crid"));
    }
}
