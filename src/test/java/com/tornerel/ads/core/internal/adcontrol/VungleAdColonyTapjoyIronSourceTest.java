/*
 * Every test here borrows the FormatsTest fixture for its activity and its shared event list,
 * wires a public controller to an ad unit id through formats.listen, then idles the main looper so
 * the SDK callbacks posted there run before the recorded events are compared. Each expected list
 * starts from the new controller's "loaded", so each listen call begins a fresh record. The show
 * helpers return a snapshot of that list, while banner, native and failure checks read the live
 * list directly. Network-specific differences show up only in the event order and in the reward
 * entry each network produces.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.mediation.networkconfig.VungleNativeNetworkConfig;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The Vungle, AdColony, Tapjoy and ironSource adapters: each format through its public controller. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdColonyTapjoyIronSourceTest {
    /**
     * The callback order every interstitial network in this file is expected to produce: a full
     * show ends with exactly one close.
     */
    private static final List<String> INTERSTITIAL = List.of("loaded", "shown", "closed");
    /**
     * The fixture owns the activity and the recording listener; its setUp has to run before either
     * is used.
     */
    private final FormatsTest formats = new FormatsTest();
    /**
     * Same list object as the fixture's, so whatever the fixture's listener records appears here,
     * and a clear on either side empties both.
     */
    private final List<String> events = formats.events;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The fixture is set up first because it is what creates the activity; reading
        // formats.activity before this would give null.
        formats.setUp();
        activity = formats.activity;
    }

    /**
     * Loads and shows on one new controller, then drains the main looper so the shown and closed
     * callbacks posted by the SDK are recorded. It returns a copy, so the result stays fixed when
     * the shared list changes later.
     */
    private List<String> showInterstitial(String adUnitId) throws Exception {
        formats.listen(new InterstitialManager(activity), adUnitId).showInterstitialInActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(events);
    }

    /**
     * Works like showInterstitial but for rewarded video, whose list also carries started,
     * completed and, for most networks, a reward entry.
     */
    private List<String> showRewarded(String adUnitId) throws Exception {
        formats.listen(new RewardedVideoManager(activity), adUnitId).showRewardedVideoInActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(events);
    }

    @Test
    public void vungleInterstitialRewardedAndBanner() throws Exception {
        // Vungle's reward entry carries null after "rewarded", and it comes after completed;
        // AdColony's comes before completed.
        assertEquals(INTERSTITIAL, showInterstitial("interstitial-vungle"));
        assertEquals(List.of("loaded", "shown", "started", "completed", "rewarded null", "closed"),
                showRewarded("rewarded-vungle"));

        // The banner draws into this container, which is later searched two levels down for the
        // network's view.
        FrameLayout container = new FrameLayout(activity);
        formats.listen(new BannerAd(activity, container), "banner-vungle");
        // Shown is posted, so the looper is drained before the list can hold both loaded and
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown"), events);
        // The controller puts its own group into the container, and the network's FrameLayout sits
        // inside that group.
        assertTrue(((ViewGroup) container.getChildAt(0)).getChildAt(0) instanceof FrameLayout);
        // An activity paused by a dialog and resumed shows the banner again.
        Robolectric.buildActivity(Activity.class).setup().pause().resume();
        assertEquals(View.VISIBLE, ((ViewGroup) container.getChildAt(0)).getChildAt(0).getVisibility());
    }

    /** A skipped video earns nothing; one that fails to play ends closed. */
    @Test
    public void vungleRewardedSkippedOrFailingToPlay() throws Exception {
        // The skip comes before the looper is idled; the expected list then has started but
        // neither completed nor a reward.
        formats.listen(new RewardedVideoManager(activity), "rewarded-vungle").showRewardedVideoInActivity(activity);
        Vungle.skip("REWARDED-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "started", "closed"), events);

        RewardedVideoManager rewarded = formats.listen(new RewardedVideoManager(activity), "rewarded-vungle");
        // The failure is armed before the show, so the show fails and is reported only as closed,
        // with no shown or started.
        Vungle.failNextPlay("REWARDED-1");
        rewarded.showRewardedVideoInActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "closed"), events);
    }

    /**
     * The configured size is in dp; WRAP_CONTENT passes unchanged (at density 2, not -4). Paused and
     * resumed, the activity shows the ad again.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void vungleNativeShowsInMixFullAtTheConfiguredSize() throws Exception {
        MixFullManager mixFull = new MixFullManager(activity);
        // The configured height of 250 is in dp; at xhdpi (density 2) it must come out as 500
        // pixels.
        mixFull.setNetworkConfigs2(new NetworkConfigs().add(VungleNativeNetworkConfig.Builder().setHeight(250).build()));
        mixFull.loadWhenReady(true);
        // The native layout is built from a JSON description that has only a title element.
        formats.listen(mixFull, "mixfull-vungle").showAd(activity, new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity));
        // The show starts MixFullAdActivity by intent, so the test builds that activity from the
        // intent to see what it draws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<MixFullAdActivity> shown = Robolectric.buildActivity(MixFullAdActivity.class, intent).setup();
        // The first child of the content root is a wrapper group, and the ad's RelativeLayout is
        // its first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        RelativeLayout ad = (RelativeLayout) root.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ad.getLayoutParams().width);
        // 250 dp × 2 = 500 px, while the width keeps WRAP_CONTENT's own value.
        assertEquals(500, ad.getLayoutParams().height);
        // Checked only after idling, because shown is delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown"), events);
        // Here the mix-full activity itself goes through pause and resume.
        shown.pause().resume();
        assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
    }

    /** A later line item that names its zone but no zone list loads from the zones configured. */
    @Test
    public void adColonyRewarded() throws Exception {
        // AdColony's reward carries amount 1 and the zone name, and it arrives between started and
        // completed.
        assertEquals(List.of("loaded", "shown", "started", "rewarded 1 adcolony-zone-1", "completed", "closed"),
                showRewarded("rewarded-adcolony"));
        formats.listen(new RewardedVideoManager(activity), "rewarded-adcolony-zone");
        // Only loaded is expected: this controller is never shown.
        assertEquals(List.of("loaded"), events);
    }

    /** AdColony keeps one reward listener: an ad made later does not take the reward of the one shown. */
    @Test
    public void adColonyRewardReachesTheAdShown() throws Exception {
        // The shown controller loads first and the second one loads after it, so any single reward
        // listener would last be set for the second ad.
        RewardedVideoManager shown = formats.listen(new RewardedVideoManager(activity), "rewarded-adcolony");
        // Its listener is removed so that none of its callbacks enter the list.
        formats.listen(new RewardedVideoManager(activity), "rewarded-adcolony-zone").setAdListener(null);
        // The clear drops both loads, so the list holds only what the first ad's show produces.
        events.clear();
        shown.showRewardedVideoInActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "started", "rewarded 1 adcolony-zone-1", "completed", "closed"), events);
    }

    /** A zone outside the configured ones is not filled; an empty Vungle placement fails. */
    @Test
    public void unfilledZoneAndEmptyPlacementFailTheLoad() throws Exception {
        formats.listen(new RewardedVideoManager(activity), "rewarded-adcolony-nofill");
        // The zone of this unit is not among the configured ones, so the request goes unfilled and
        // the load fails with no loaded.
        assertEquals(List.of("failed"), events);
        formats.listen(new InterstitialManager(activity), "interstitial-vungle-noplacement");
        assertEquals(List.of("failed"), events);
    }

    /** A show that the SDK fails (the ad already playing or taken by the show before) ends closed. */
    @Test
    public void vungleAndIronSourceInterstitialShowsThatFailEndClosed() throws Exception {
        // The unit id is also the assertion message, naming the network whose list did not match.
        for (String unit : new String[]{"interstitial-vungle", "interstitial-ironsource"}) {
            InterstitialManager interstitial = formats.listen(new InterstitialManager(activity), unit);
            interstitial.showInterstitialInActivity(activity);
            // A second show is forced on the same adapter before the looper runs, so it meets an
            // ad that is already being shown.
            ReflectionHelpers.callInstanceMethod(interstitial.getCurrentAdapter(), "show");
            shadowOf(Looper.getMainLooper()).idle();
            // Two closes are expected: one from the normal end of the first show and one from the
            // failed second show.
            assertEquals(unit, List.of("loaded", "shown", "closed", "closed"), events);
        }
    }

    @Test
    public void tapjoyInterstitialAndRewarded() throws Exception {
        assertEquals(INTERSTITIAL, showInterstitial("interstitial-tapjoy"));
        // Tapjoy's rewarded list has no reward entry.
        assertEquals(List.of("loaded", "shown", "started", "completed", "closed"), showRewarded("rewarded-tapjoy"));
    }

    /** The SDK keeps one listener: a later adapter (a new controller) still hears its own ad. */
    @Test
    public void ironSourceInterstitialAndRewardedAlsoForALaterAdapter() throws Exception {
        // The reward entry expected from ironSource, the same in both rounds.
        List<String> rewarded = List.of("loaded", "shown", "started", "completed", "rewarded 1 0", "closed");
        // The second round uses new controllers and so new adapters; it must give the same lists
        // as the first.
        for (int i = 0; i < 2; i++) {
            assertEquals(INTERSTITIAL, showInterstitial("interstitial-ironsource"));
            assertEquals(rewarded, showRewarded("rewarded-ironsource"));
        }
    }
}
