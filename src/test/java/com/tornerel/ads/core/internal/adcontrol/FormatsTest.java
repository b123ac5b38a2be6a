/*
 * Drives the interstitial, rewarded video, mix full-screen and feed list controllers under
 * Robolectric against a server kept in a static field, and checks the ordered callback names each
 * test collects in events. listen sets the unit and listener, starts the load and blocks until the
 * first callback, so assertions run once the load has settled. idle then drains the main looper so
 * show-time callbacks arrive before the next assertion. Reflection reaches adapter listeners and
 * private layout fields that the public API does not expose, and other tests in the package reuse
 * this class's setUp, listen and events.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.stub.AdServer;
import com.tornerel.stub.StandInServer;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Interstitial, rewarded video, mix full-screen and feed list, and the Unity Ads adapters. */
@RunWith(RobolectricTestRunner.class)
public class FormatsTest {
    /**
     * Static, so the server started by the first setUp is reused by every later setUp instead of
     * being started again.
     */
    private static StandInServer server;
    /**
     * Callback names in arrival order; listen clears it, and NendImobileTest reads this same list
     * object through its own reference.
     */
    final List<String> events = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Only the first setUp starts the server, but each setUp still builds a fresh activity and
        // points the SDK at the same URL.
        if (server == null) {
            server = StandInServer.start();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorneRelAds.getDefault().setTestServer(server.url());
        TorneRelAds.getDefault().init(activity, "example-app");
    }

    /** Loads the ad with a listener that notes each callback in events, cleared first. */
    <A extends BaseAd<?>> A listen(A ad, String adUnitId) throws Exception {
        // Cleared first so the wait below stops on this load's callback, not on one left over from
        // an earlier load or show.
        events.clear();
        ad.setAdUnitId(adUnitId);
        // One rewarded listener serves every controller type; the video and reward entries appear
        // only for rewarded ads, as the expected lists show.
        ad.setAdListener(new RewardedVideoAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdFailedToLoad(AdError error) { events.add("failed"); }
            public void onVideoStarted() { events.add("started"); }
            public void onVideoCompleted() { events.add("completed"); }
            public void onRewarded(RewardedVideoAd.RewardItem item) {
                // A null reward item is recorded as "rewarded null", which is what the Unity
                // rewarded unit produces below.
                events.add("rewarded " + (item != null ? item.getAmount() + " " + item.getType() : null));
            }
            public void onRewardFailed() { events.add("reward failed"); }
        });
        ad.loadAd();
        // Returns on the first callback of any kind, loaded or failed, so the caller asserts on
        // how this load ended.
        CoreTest.waitFor(() -> !events.isEmpty());
        return ad;
    }

    private static void idle() {
        // Runs tasks queued on the main looper by a show or click, so their callbacks are in
        // events before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NativeAdLayout layout() {
        // Builds a layout from a JSON spec with only a title entry; the tests later reach that
        // title as a child of the ad view.
        return new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity);
    }

    @Test
    public void interstitialLoadsAndShowsThroughUnityAds() throws Exception {
        InterstitialManager interstitial = listen(new InterstitialManager(activity), "interstitial-unity");
        assertTrue(interstitial.isReady());
        interstitial.showInterstitialInActivity(activity);
        idle();
        // A show runs through to close within one idle, after which the ad no longer reports
        // ready.
        assertEquals(List.of("loaded", "shown", "closed"), events);
        assertFalse(interstitial.isReady());
        // The same ad loads again after its show.
        listen(interstitial, "interstitial-unity");
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void rewardedReportsTheVideoTheRewardAndTheClose() throws Exception {
        // AdMob's own reward is 1 "reward"; the unit's server reward replaces it.
        listen(new RewardedVideoManager(activity), "rewarded-admob").showRewardedVideoInActivity(activity);
        idle();
        assertEquals(List.of("loaded", "shown", "started", "completed", "rewarded 10 coin", "closed"), events);

        listen(new RewardedVideoManager(activity), "rewarded-unity").showRewardedVideoInActivity(activity);
        idle();
        // The Unity unit still reports both video events but rewards with no item.
        assertEquals(List.of("loaded", "shown", "started", "completed", "rewarded null", "closed"), events);
    }

    /** A skipped video earns nothing, and the same ad loads again after its show. */
    @Test
    public void unityRewardedSkippedEarnsNothingAndLoadsAgain() throws Exception {
        RewardedVideoManager rewarded = listen(new RewardedVideoManager(activity), "rewarded-unity");
        rewarded.showRewardedVideoInActivity(activity);
        // Skipping before the looper runs ends the show without a completed video, so neither
        // completed nor any reward entry appears.
        UnityAds.skip("rewardedVideo");
        idle();
        assertEquals(List.of("loaded", "shown", "started", "closed"), events);
        listen(rewarded, "rewarded-unity");
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void mixFullShowsTheNativeViewInMixFullAdActivityAndReportsItsCloseOnce() throws Exception {
        MixFullManager mixFull = new MixFullManager(activity);
        mixFull.setNativeAdLayout(layout());
        mixFull.loadWhenReady(true);
        listen(mixFull, "mixfull-native");
        assertEquals(List.of("loaded"), events);
        // canRetry's result is kept as the current adapter object, whose own listener is fetched
        // by reflection below.
        Object adapter = mixFull.canRetry();

        mixFull.showAd(activity, null);
        // Robolectric records the started intent instead of launching it, so the test builds
        // MixFullAdActivity from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<MixFullAdActivity> shown = Robolectric.buildActivity(MixFullAdActivity.class, intent).setup();
        // Child 0 of the ad root is the native ad view and child 1 the close control clicked
        // below.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof UnifiedNativeAdView);

        // The network's own close is not the ad's: only the activity's close is told.
        ((AdListener) ReflectionHelpers.callInstanceMethod(adapter, "getAdListener")).onAdClosed();
        // The close click and the activity's destroy both follow the adapter's close; together
        // they must add only one closed event.
        root.getChildAt(1).performClick();
        shown.pause().stop().destroy();
        idle();
        assertEquals(1, Collections.frequency(events, "closed"));
    }

    @Test
    public void feedListReturnsItsFeedsWithViewsAndReportsEachFeedShownAndClickedOnce() throws Exception {
        FeedListAd feedList = new FeedListAd(activity);
        feedList.setCount(1);
        feedList.setNativeAdLayout(layout());
        feedList.setAdUnitId("feedlist-admob");
        final List<Feed> shown = new ArrayList<>();
        feedList.setFeedAdListener(new FeedAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShown(Feed feed) { shown.add(feed); }
            public void onAdClicked(Feed feed) { events.add("clicked"); }
            public void onAdClosed(Feed feed) { events.add("closed"); }
            public void onAdFailedToLoad(AdError error) { events.add("failed"); }
        });
        // Earlier tests' reports are cleared so the count of clicked reports below belongs to this
        // feed alone.
        AdServer.REPORTS.clear();
        feedList.loadAd();
        CoreTest.waitFor(() -> events.contains("loaded"));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(1, feeds.size());
        UnifiedNativeAdView view = (UnifiedNativeAdView) feeds.get(0).getView();

        // Shown is fired twice through the adapter's own listener to check the app listener
        // receives the feed only once.
        FeedAdListener adapterListener = ReflectionHelpers.callInstanceMethod(feedList.getCurrentAdapter(), "getFeedAdListener");
        adapterListener.onAdShown(feeds.get(0));
        adapterListener.onAdShown(feeds.get(0));
        assertEquals(List.of(feeds.get(0)), shown);
        // The title is the first child of the ad view's first child group, as the title-only
        // layout builds it.
        View title = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        title.performClick();
        title.performClick();
        idle();
        // Both clicks reach the app listener, unlike the shown event above.
        assertEquals(List.of("loaded", "clicked", "clicked"), events);
        // The server must still get a single clicked report: after the first arrives, the sleep
        // gives a second one time to appear before counting.
        CoreTest.waitFor(() -> AdServer.REPORTS.stream().anyMatch(r -> r.contains("\"event\":\"clicked\"")));
        Thread.sleep(200);
        assertEquals(1, AdServer.REPORTS.stream().filter(r -> r.contains("\"event\":\"clicked\"")).count());
    }

    @Test
    public void eachControllerRefusesALineItemOfAnotherFormat() throws Exception {
        BaseAd<?>[] ads = {new InterstitialManager(activity), new RewardedVideoManager(activity),
                new FeedListAd(activity), new MixFullManager(activity)};
        // Each unit belongs to a format other than its controller's at the same index; the
        // interstitial and mix full both get the AdMob rewarded unit.
        String[] otherFormats = {"rewarded-admob", "interstitial-unity", "mixfull-native", "rewarded-admob"};
        for (int i = 0; i < ads.length; i++) {
            listen(ads[i], otherFormats[i]);
            // The mismatch ends the load with one failed callback and leaves the ad not ready.
            assertEquals(List.of("failed"), events);
            assertFalse(ads[i].isReady());
        }
    }

    @Test
    public void theThreeLayoutSettersClearEachOther() {
        NativeAdLayout layout = layout();
        // Any policy serves here, since only whether each field is null is checked.
        INativeAdLayoutPolicy policy = lineItem -> layout;
        MultiStyleNativeAdLayout multiStyle = new MultiStyleNativeAdLayout();
        MixFullManager mixFull = new MixFullManager(activity);
        // Setters and field names are given in matching order; FeedListAd names its policy and
        // multi-style setters and fields differently.
        onlyTheLastSetLayoutHolds(mixFull, new Runnable[]{() -> mixFull.setNativeAdLayout(layout),
                () -> mixFull.setNativeAdLayoutPolicy(policy), () -> mixFull.setMultiStyleNativeAdLayout(multiStyle)},
                "nativeAdLayout", "nativeAdLayoutPolicy", "multiStyleNativeAdLayout");
        FeedListAd feedList = new FeedListAd(activity);
        onlyTheLastSetLayoutHolds(feedList, new Runnable[]{() -> feedList.setNativeAdLayout(layout),
                () -> feedList.setLayoutPolicy(policy), () -> feedList.setMultiStyleLayout(multiStyle)},
                "nativeAdLayout", "layoutPolicy", "multiStyleLayout");
    }

    /**
     * For each i, runs the other two setters, then setter i last, and expects field i alone to be
     * non-null. With i = 0, setters 1, 2 and then 0 run, so only fields[0] may be set, which
     * proves setter 0 cleared what 1 and 2 stored. setters and fields must line up by index, three
     * of each.
     */
    private static void onlyTheLastSetLayoutHolds(Object ad, Runnable[] setters, String... fields) {
        for (int i = 0; i < 3; i++) {
            setters[(i + 1) % 3].run();
            setters[(i + 2) % 3].run();
            setters[i].run();
            for (int j = 0; j < 3; j++) {
                // The field name is the failure message, so a failure names the field that was
                // wrongly set or left set.
                assertEquals(fields[j], i == j, getField(ad, fields[j]) != null);
            }
        }
    }
}
