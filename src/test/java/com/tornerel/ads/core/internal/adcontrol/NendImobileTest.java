/*
 * Runs nend and i-mobile units through the interstitial, rewarded and mix full controllers,
 * reusing a FormatsTest instance for setup, for its listen helper and for its events list. These
 * full-screen ads are drawn over the test activity, so closeScreen reads the last content child's
 * text and taps its close to end the show. The mix full test searches each shown native view for
 * that unit's expected text and destroys the controller after each one, then checks that the
 * i-mobile spots are no longer shown.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The nend and i-mobile adapters: each format through its public controller; the line
 * item's mode picks the delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class NendImobileTest {
    private final FormatsTest formats = new FormatsTest();
    /**
     * The same list object as formats.events, so what listen records is visible here directly.
     */
    private final List<String> events = formats.events;
    private Activity activity;

    /** The SDK started against the stand-in server, as for FormatsTest. */
    @Before
    public void setUp() throws Exception {
        formats.setUp();
        activity = formats.activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's full-screen ad over the activity: its text, then its close is tapped. */
    private String closeScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest content child is the ad screen; its child 0 holds the text and child 1 is the
        // close control.
        ViewGroup screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        String text = ((TextView) screen.getChildAt(0)).getText().toString();
        // The click and the idle deliver the closed callback before the caller checks events.
        screen.getChildAt(1).performClick();
        idle();
        return text;
    }

    @Test
    public void interstitialModesShowNormalVideoAndFullBoard() throws Exception {
        String[] units = {"interstitial-nend", "interstitial-nend-video", "interstitial-nend-fullboard"};
        String[] screens = {"nend interstitial 1001", "nend video 1002", "nend full board 1003"};
        for (int i = 0; i < units.length; i++) {
            InterstitialManager interstitial = formats.listen(new InterstitialManager(activity), units[i]);
            assertTrue(interstitial.isReady());
            interstitial.showInterstitialInActivity(activity);
            idle();
            assertEquals(screens[i], closeScreen());
            // The unit is the failure message, naming the mode that broke.
            assertEquals(units[i], List.of("loaded", "shown", "closed"), events);
        }
    }

    @Test
    public void aNormalInterstitialHearsOnlyItsOwnSpotAndFailsWithoutAnApiKey() throws Exception {
        // A second ad on the valid unit loads with no listener alongside the keyless one; events
        // must hold only the keyless ad's failure while this one still becomes ready.
        InterstitialManager other = new InterstitialManager(activity);
        other.setAdUnitId("interstitial-nend");
        other.loadAd();
        formats.listen(new InterstitialManager(activity), "interstitial-nend-no-key");
        // listen has returned on the failure; this waits for the other ad's load to finish as
        // well.
        CoreTest.waitFor(other::isReady);
        assertEquals(List.of("failed"), events);
        assertTrue(other.isReady());
    }

    /** Two ads of one spot, each destroyed by the game when its load fails: both hear it. */
    @Test
    public void normalInterstitialsDestroyedOnTheirFailureEachHearIt() throws Exception {
        for (int i = 0; i < 2; i++) {
            InterstitialManager ad = new InterstitialManager(activity);
            ad.setAdUnitId("interstitial-nend-no-key");
            ad.setAdListener(new AdListener() {
                public void onAdLoaded() { }
                public void onAdShown() { }
                public void onAdClicked() { }
                public void onAdClosed() { }
                // Destroying the ad inside its own failure callback must not keep the other ad
                // from hearing its failure.
                public void onAdFailedToLoad(AdError error) { events.add("failed"); ad.destroy(); }
            });
            ad.loadAd();
        }
        // Passes only once both failures have been recorded.
        CoreTest.waitFor(() -> events.size() == 2);
    }

    @Test
    public void rewardedVideoReportsTheVideoTheRewardAndTheClose() throws Exception {
        formats.listen(new RewardedVideoManager(activity), "rewarded-nend").showRewardedVideoInActivity(activity);
        idle();
        assertEquals("nend video 1004", closeScreen());
        assertEquals(List.of("loaded", "shown", "started", "completed", "rewarded 10 coin", "closed"), events);
    }

    @Test
    public void nativeModesFillTheMixFullScreen() throws Exception {
        String[] units = {"mixfull-nend-native", "mixfull-nend-video", "mixfull-imobile-custom",
                "mixfull-imobile-inline", "mixfull-imobile-icon"};
        String[] texts = {"nend native 1005", "nend native video 1006", "i-mobile native imobile-spot-1",
                "i-mobile ad imobile-pub-1/imobile-media-1/imobile-spot-2",
                "i-mobile icon imobile-pub-1/imobile-media-1/imobile-spot-3"};
        for (int i = 0; i < units.length; i++) {
            MixFullManager mixFull = new MixFullManager(activity);
            // Title, advertiser and media slots give each mode somewhere to place its text.
            mixFull.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{},\"advertiser\":{},\"media\":{}}")
                    .toNativeAdLayout(activity));
            formats.listen(mixFull, units[i]);
            assertEquals(units[i], List.of("loaded"), events);
            mixFull.showAd(activity, null);
            idle();
            MixFullAdActivity shown = Robolectric.buildActivity(MixFullAdActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // A second idle runs work queued by the activity's setup that fills the native view.
            idle();
            View ad = ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            List<View> found = new ArrayList<>();
            // The cast through List<?> is there because findViewsWithText takes an ArrayList.
            ad.findViewsWithText((ArrayList<View>) (List<?>) found, texts[i], View.FIND_VIEWS_WITH_TEXT);
            // Exactly one view must carry the unit's text.
            assertEquals(units[i], 1, found.size());
            mixFull.destroy();
        }
        // Destroyed, the inline and icon natives have stopped the spots they started.
        assertFalse(ImobileSdkAd.isShowAd("imobile-spot-2") || ImobileSdkAd.isShowAd("imobile-spot-3"));
    }
}
