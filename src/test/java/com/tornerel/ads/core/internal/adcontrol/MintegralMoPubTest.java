/*
 * Checks the Mintegral and MoPub adapters through the public interstitial, rewarded, mix full and
 * feed list controllers, reusing a FormatsTest instance's setUp for the server, the SDK and the
 * activity. Callbacks are recorded by a dynamic proxy that writes each listener method's own name,
 * so expected lists here read onAdLoaded rather than FormatsTest's short words. load mirrors
 * FormatsTest.listen with that proxy. delegate reaches through the current adapter by reflection
 * to the object it wraps, so a test can assert which class a line item's mode picked.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.mediation.interstitial.MobvistaNormalInterstitial;
import com.tornerel.ads.mediation.interstitial.MobvistaVideoInterstitial;
import com.tornerel.ads.mediation.nativead.MoPubNative_Old;
import com.tornerel.ads.mediation.rewardedvideo.MobvistaInteractiveAdsRewardedVideo;
import com.tornerel.ads.mediation.rewardedvideo.MobvistaNormalRewardedVideo;
import com.tornerel.stub.FullScreenStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The Mintegral and MoPub adapters, through the public controllers. */
@RunWith(RobolectricTestRunner.class)
public class MintegralMoPubTest {
    /**
     * Used only for its setUp and the activity it builds; its events list is separate from the one
     * in this class.
     */
    private final FormatsTest formats = new FormatsTest();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** The SDK started against the stand-in server, as for FormatsTest. */
    @Before
    public void setUp() throws Exception {
        formats.setUp();
        // Read by reflection from the FormatsTest instance after its setUp has built it.
        activity = getField(formats, "activity");
    }

    /** A listener that notes each callback by name; a reward also notes its amount and type. */
    @SuppressWarnings("unchecked")
    private <L> L recorder(Class<L> type) {
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only a RewardItem first argument adds amount and type; a null item, a Feed or an
            // AdError adds nothing, so onRewarded with a null item is recorded as plain
            // onRewarded.
            Object arg = args != null && args[0] instanceof RewardedVideoAd.RewardItem ? args[0] : null;
            events.add(method.getName() + (arg != null ? " " + ((RewardedVideoAd.RewardItem) arg).getAmount()
                    + " " + ((RewardedVideoAd.RewardItem) arg).getType() : ""));
            return null;
        });
    }

    private <A extends BaseAd<?>> A load(A ad, String adUnitId) throws Exception {
        events.clear();
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(recorder(RewardedVideoAdListener.class));
        ad.loadAd();
        // Returns on the first callback, loaded or failed.
        CoreTest.waitFor(() -> !events.isEmpty());
        return ad;
    }

    private static Object delegate(BaseAd<?> ad, String field) {
        // Reads the named field of the current adapter, then that object's ad field; the current
        // adapter is only set once a load has chosen one.
        return getField(getField(ad.getCurrentAdapter(), field), "ad");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a mix full-screen native and gives the title view that its activity shows. */
    private TextView showNative(String adUnitId) throws Exception {
        MixFullManager mixFull = new MixFullManager(activity);
        mixFull.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity));
        load(mixFull, adUnitId);
        assertEquals(List.of("onAdLoaded"), events);
        mixFull.showAd(activity, null);
        // Lets the show start its activity before the intent is read from the shadow.
        idle();
        MixFullAdActivity shown = Robolectric.buildActivity(MixFullAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The title is the first child of the ad view, itself child 0 of the root; the casts rely
        // on the title-only layout set above.
        return (TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void mintegralInterstitialModePicksTheNormalOrTheVideoDelegate() throws Exception {
        String[] units = {"interstitial-mintegral", "interstitial-mintegral-video"};
        Class<?>[] delegates = {MobvistaNormalInterstitial.class, MobvistaVideoInterstitial.class};
        // Each unit's mode picks another delegate class, yet both give the same callback sequence
        // and leave the ad not ready after close.
        for (int i = 0; i < 2; i++) {
            InterstitialManager interstitial = load(new InterstitialManager(activity), units[i]);
            assertEquals(delegates[i], delegate(interstitial, "mInterstitial").getClass());
            interstitial.showInterstitialInActivity(activity);
            idle();
            assertEquals(List.of("onAdLoaded", "onAdShown", "onAdClosed"), events);
            assertFalse(interstitial.isReady());
        }
    }

    @Test
    public void mintegralRewardedModePicksTheNormalOrTheInteractiveDelegate() throws Exception {
        RewardedVideoManager rewarded = load(new RewardedVideoManager(activity), "rewarded-mintegral");
        assertEquals(MobvistaNormalRewardedVideo.class, delegate(rewarded, "mRewardedVideo").getClass());
        rewarded.showRewardedVideoInActivity(activity);
        idle();
        // The normal delegate rewards amount 1 of type 1, recorded as onRewarded 1 1.
        assertEquals(List.of("onAdLoaded", "onAdShown", "onVideoStarted", "onVideoCompleted", "onRewarded 1 1",
                "onAdClosed"), events);

        rewarded = load(new RewardedVideoManager(activity), "rewarded-mintegral-interactive");
        assertEquals(MobvistaInteractiveAdsRewardedVideo.class, delegate(rewarded, "mRewardedVideo").getClass());
        rewarded.showRewardedVideoInActivity(activity);
        idle();
        // The interactive delegate rewards with a null item, so its entry has no amount or type.
        assertEquals(List.of("onAdLoaded", "onAdShown", "onVideoStarted", "onVideoCompleted", "onRewarded",
                "onAdClosed"), events);
    }

    /** A viewer who skips the video earns no reward, in either mode. */
    @Test
    public void mintegralRewardedSkippedEarnsNothing() throws Exception {
        for (String unit : new String[]{"rewarded-mintegral", "rewarded-mintegral-interactive"}) {
            RewardedVideoManager rewarded = load(new RewardedVideoManager(activity), unit);
            rewarded.showRewardedVideoInActivity(activity);
            ((FullScreenStandIn<?>) getField(delegate(rewarded, "mRewardedVideo"), "mVideoHandler")).skip();
            // The skip on the delegate's video handler, run before idle, ends the show without
            // onVideoCompleted or onRewarded.
            idle();
            // The unit is the failure message, naming the mode that broke.
            assertEquals(unit, List.of("onAdLoaded", "onAdShown", "onVideoStarted", "onAdClosed"), events);
        }
    }

    @Test
    public void mintegralBidLoadsWithTheBidToken() throws Exception {
        RewardedVideoManager rewarded = load(new RewardedVideoManager(activity), "rewarded-mintegral-bidding");
        assertEquals(List.of("onAdLoaded"), events);
        // The delegate keeps the bid response it loaded with; its price is read by reflection as
        // the string 2.5.
        Object bid = getField(delegate(rewarded, "mRewardedVideo"), "mBidResponse");
        assertEquals("2.5", ReflectionHelpers.callInstanceMethod(bid, "getPrice"));
        assertTrue(rewarded.isReady());
    }

    @Test
    public void mintegralNativeShowsItsCampaignInMixFull() throws Exception {
        // The shown title carries the campaign's name as the server serves it.
        assertEquals("mtg-native-1 #1", showNative("mixfull-mintegral-native").getText().toString());
    }

    @Test
    public void mintegralFeedListGivesOneFeedPerCampaignAndReportsItsClick() throws Exception {
        FeedListAd feedList = new FeedListAd(activity);
        // Two feeds are requested; the second one's title ends in #2, so each feed shows its own
        // campaign.
        feedList.setCount(2);
        feedList.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity));
        feedList.setAdUnitId("feedlist-mintegral");
        feedList.setFeedAdListener(recorder(FeedAdListener.class));
        feedList.loadAd();
        CoreTest.waitFor(() -> events.contains("onAdLoaded"));
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(2, feeds.size());
        // For this network's feed view, the title is the direct first child.
        TextView title = (TextView) ((ViewGroup) feeds.get(1).getView()).getChildAt(0);
        assertEquals("mtg-feedlist-1 #2", title.getText().toString());
        title.performClick();
        idle();
        // Only that onAdClicked is present is checked, not the order or the other callbacks.
        assertTrue(events.contains("onAdClicked"));
    }

    @Test
    public void moPubInterstitialLoadWaitsForTheSdkStart() throws Exception {
        // Resets MoPub's initialized flag so the load has to start the SDK first; isSdkInitialized
        // after the load proves it did.
        ReflectionHelpers.setStaticField(MoPub.class, "initialized", false);
        InterstitialManager interstitial = load(new InterstitialManager(activity), "interstitial-mopub");
        assertTrue(MoPub.isSdkInitialized());
        assertEquals(List.of("onAdLoaded"), events);
        interstitial.showInterstitialInActivity(activity);
        idle();
        assertEquals(List.of("onAdLoaded", "onAdShown", "onAdClosed"), events);
    }

    @Test
    public void moPubRewardedReportsTheVideoTheRewardAndTheClose() throws Exception {
        load(new RewardedVideoManager(activity), "rewarded-mopub").showRewardedVideoInActivity(activity);
        idle();
        // MoPub's reward passes through unchanged as amount 1 of type reward.
        assertEquals(List.of("onAdLoaded", "onAdShown", "onVideoStarted", "onVideoCompleted", "onRewarded 1 reward",
                "onAdClosed"), events);
    }

    @Test
    public void moPubNativeShowsItsAdInMixFull() throws Exception {
        assertEquals("Ad of mopub-native-1", showNative("mixfull-mopub-native").getText().toString());
    }

    /** The older MoPub adapter loads for a layout that has no ad-choices slot. */
    @Test
    public void oldMoPubNativeLoadsForALayoutWithoutAdChoices() throws Exception {
        // The override puts MoPubNative_Old in place for whatever line item the unit yields, and
        // gives it the title-only layout itself, because the controller's layout setter is not
        // called here.
        MixFullManager mixFull = new MixFullManager(activity) {
            @Override
            protected AdAdapter createAdapter(LineItemImpl lineItem) {
                MoPubNative_Old adapter = new MoPubNative_Old(activity, lineItem);
                adapter.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity));
                return adapter;
            }
        };
        load(mixFull, "mixfull-mopub-native");
        assertEquals(List.of("onAdLoaded"), events);
    }
}
