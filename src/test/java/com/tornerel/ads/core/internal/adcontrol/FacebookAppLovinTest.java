/*
 * Runs the Facebook and AppLovin adapters (banners, natives shown in MixFullAdActivity, a feed
 * list, rewarded videos) against a local server, with BiddingKit sent to that same server for
 * bids. Each test starts the SDK with the AppLovin key in place; the load helper then attaches one
 * recording listener and waits for onAdLoaded, and tests compare the recorded callback names. The
 * bidding tests check which line item wins, the notices that reach NetworkBidServer, and the
 * fallback to a fixed-price line item when no bid arrives.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.mediation.nativead.mediaview.InlineCarouselCardMediaView;
import com.tornerel.stub.NetworkBidServer;
import com.tornerel.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Facebook (and its bidding kit) and AppLovin adapters, and header bidding with them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAppLovinTest {
    /**
     * Static and started only on first use, so every test in the class shares one server.
     */
    private static StandInServer server;
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** The SDK against the stand-in server, the AppLovin SDK key in the app's meta-data. */
    @Before
    public void startTheSdk() throws Exception {
        server = server != null ? server : StandInServer.start();
        // BiddingKit asks the same server for bids, so bid prices come from it.
        BiddingKit.setServerUrl(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("applovin.sdk.key", "example-applovin-key");
        // Set on the package's application info before init so the SDK can read it while starting;
        // one test clears it later to make AppLovin line items fail.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        TorneRelAds.getDefault().setTestServer(server.url());
        TorneRelAds.getDefault().init(activity, "example-app");
    }

    /** Loads the ad unit, recording each callback's name (and a reward's amount). */
    private <A extends BaseAd<?>> A load(A ad, String adUnitId) throws Exception {
        // A dynamic proxy implementing both listener interfaces, so one recorder serves a
        // FeedListAd and every other ad type.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardedVideoAdListener.class, FeedAdListener.class}, (proxy, method, args) -> {
                    // Object's own methods are answered here (equals by identity, hashCode 0,
                    // toString recorder) so they neither become events nor break code that stores
                    // the listener.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? 0 : "recorder";
                    }
                    // Records the method name; an onRewarded with a reward item adds its amount,
                    // as in onRewarded 10, while a null reward leaves plain onRewarded.
                    events.add(method.getName() + (method.getName().equals("onRewarded") && args[0] != null
                            ? " " + ((com.tornerel.ads.core.api.ad.RewardedVideoAd.RewardItem) args[0]).getAmount() : ""));
                    return null;
                });
        ad.setAdUnitId(adUnitId);
        // FeedListAd takes its listener through setFeedAdListener; the other ads take the same
        // proxy as a RewardedVideoAdListener.
        if (ad instanceof FeedListAd) {
            ad.setFeedAdListener((FeedAdListener) listener);
        } else {
            ad.setAdListener((RewardedVideoAdListener) listener);
        }
        ad.loadAd();
        // Returns only after a successful load; a load that never succeeds makes waitFor fail the
        // test.
        CoreTest.waitFor(() -> events.contains("onAdLoaded"));
        return ad;
    }

    private static String uuidOf(BaseAd<?> ad) {
        return ((LineItemImpl) ad.getLineItem()).getUuid();
    }

    private static boolean holds(View view, Class<?> type) {
        // Depth-first search that counts the starting view itself, then every descendant.
        if (type.isInstance(view)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), type)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannersLoadIntoTheirContainerAndAreShown() throws Exception {
        String[] units = {"banner-facebook", "banner-applovin"};
        // Parallel to units: the banner at index i must put a view of views[i] somewhere in its
        // container.
        Class<?>[] views = {com.facebook.ads.AdView.class, AppLovinAdView.class};
        for (int i = 0; i < units.length; i++) {
            // Cleared each round so the wait for onAdShown sees only this banner's events.
            events.clear();
            FrameLayout container = new FrameLayout(activity);
            BannerAd banner = load(new BannerAd(activity, container), units[i]);
            assertTrue(holds(container, views[i]));
            banner.showBanner(Gravity.BOTTOM);
            CoreTest.waitFor(() -> events.contains("onAdShown"));
            banner.clearBanner();
        }
    }

    @Test
    public void withoutItsPlacementIdOrSdkKeyALineItemFailsAndTheWaterfallMovesOn() throws Exception {
        BannerAd banner = load(new BannerAd(activity, new FrameLayout(activity)), "banner-facebook-applovin");
        // The earlier line items fail for lack of a placement id or SDK key, so the waterfall ends
        // on li-applovin-banner-2.
        assertEquals("li-applovin-banner-2", uuidOf(banner));

        events.clear();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;
        banner.loadAd();
        CoreTest.waitFor(() -> events.contains("onAdFailedToLoad"));
        assertFalse(events.contains("onAdLoaded"));
    }

    /** Destroyed before their first load (while a bid is pending, say), the adapters have no view or ad to release. */
    @Test
    public void adaptersDestroyedBeforeTheirFirstLoadReleaseNothing() throws Exception {
        for (String unit : new String[]{"banner-facebook", "banner-applovin", "mixfull-facebook-banner",
                "rewarded-facebook", "rewarded-adcolony"}) {
            AdUnit[] adUnit = new AdUnit[1];
            AdUnitLoader.getInstance().loadAdUnit(activity, unit, u -> adUnit[0] = u);
            CoreTest.waitFor(() -> adUnit[0] != null);
            // Each unit's first line item gets an adapter straight from the factory, and destroy
            // is called reflectively with no load before it; the test passes when no call throws.
            AdAdapter adapter = AdapterFactory.create(activity, adUnit[0].getLineItems().get(0));
            ReflectionHelpers.callInstanceMethod(adapter, "destroy");
        }
    }

    @Test
    public void nativesShowInMixFullAdActivity() throws Exception {
        String[] units = {"mixfull-facebook", "mixfull-facebook-banner", "mixfull-applovin"};
        // Parallel to units; the AppLovin native shows its media as an
        // InlineCarouselCardMediaView.
        Class<?>[] views = {com.facebook.ads.NativeAdLayout.class, com.facebook.ads.NativeAdLayout.class,
                InlineCarouselCardMediaView.class};
        for (int i = 0; i < units.length; i++) {
            events.clear();
            MixFullManager mixFull = new MixFullManager(activity);
            // A minimal layout with only title and media sections.
            mixFull.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{},\"media\":{}}").toNativeAdLayout(activity));
            load(mixFull, units[i]).showAd(activity, null);
            // Robolectric records the started intent instead of launching it, so the activity is
            // built from that intent here.
            MixFullAdActivity shown = Robolectric.buildActivity(MixFullAdActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // The unit id is the failure message, naming which native was not found.
            assertTrue(units[i], holds(shown.findViewById(android.R.id.content), views[i]));
            CoreTest.waitFor(() -> events.contains("onAdShown"));
        }
    }

    @Test
    public void facebookFeedListGivesAFeedWhoseViewIsShown() throws Exception {
        FeedListAd feedList = new FeedListAd(activity);
        // A count of 1 asks for a single native, which the size check expects.
        feedList.setCount(1);
        feedList.setNativeAdLayout(new UnityNativeAdLayout("{\"title\":{}}").toNativeAdLayout(activity));
        List<Feed> feeds = load(feedList, "feedlist-facebook").getFeedList();
        assertEquals(1, feeds.size());
        View view = feeds.get(0).getView();
        assertTrue(view instanceof com.facebook.ads.NativeAdLayout);
        // Putting the view in the activity attaches it, and only then is onAdShown awaited.
        activity.setContentView(view);
        CoreTest.waitFor(() -> events.contains("onAdShown"));
    }

    @Test
    public void rewardedVideosPlayRewardAndClose() throws Exception {
        String[] units = {"rewarded-facebook", "rewarded-applovin"};
        // Parallel to units: Facebook's reward carries no item and AppLovin's carries an amount of
        // 10.
        String[] rewards = {"onRewarded", "onRewarded 10"};
        for (int i = 0; i < units.length; i++) {
            events.clear();
            RewardedVideoManager rewarded = load(new RewardedVideoManager(activity), units[i]);
            assertTrue(rewarded.isReady());
            rewarded.showRewardedVideoInActivity(activity);
            CoreTest.waitFor(() -> events.contains("onAdClosed"));
            // The whole callback sequence must match in order, from load to close.
            assertEquals(List.of("onAdLoaded", "onAdShown", "onVideoStarted", "onVideoCompleted", rewards[i],
                    "onAdClosed"), events);
        }
    }

    @Test
    public void headerBiddingLoadsTheHigherBidAndSendsTheNotices() throws Exception {
        // NOTICES is static and collects across tests, so it is cleared first.
        NetworkBidServer.NOTICES.clear();
        RewardedVideoManager rewarded = load(new RewardedVideoManager(activity), "rewarded-bidding");
        assertEquals("li-fb-rewarded-bid", uuidOf(rewarded));
        for (AdAdapter adapter : rewarded.getAdapters()) {
            // The losing AppLovin bidder's adapter reports its bid as CONSUMED and holds no ready
            // ad.
            if (((LineItemImpl) adapter.getLineItem()).getUuid().equals("li-applovin-rewarded-bid")) {
                assertTrue(adapter.getStatus().toString().contains("bid CONSUMED"));
                assertFalse(adapter.innerIsReady());
            }
        }
        rewarded.showRewardedVideoInActivity(activity);
        // Both notices reach the server after the show; the first is Facebook's winner notice at
        // 310.0.
        CoreTest.waitFor(() -> NetworkBidServer.NOTICES.size() == 2);
        assertTrue(NetworkBidServer.NOTICES.get(0).startsWith("facebook bidder_winner facebook 310.0"));
    }

    @Test
    public void bidsThatTimeOutFallBackToTheFixedPriceLineItem() throws Exception {
        // A free loopback port that accepts connections (queue of 10) but never answers, so bid
        // requests hang until they time out; try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            BiddingKit.setServerUrl("http://127.0.0.1:" + silent.getLocalPort());
            RewardedVideoManager rewarded = new RewardedVideoManager(activity);
            rewarded.setAdUnitId("rewarded-bidding");
            rewarded.loadAd();
            // Waits until every header-bidding adapter is in a bidding state, so the bids are in
            // flight before simulated time moves on.
            CoreTest.waitFor(() -> rewarded.getAdapters() != null && rewarded.getAdapters().stream()
                    .allMatch(a -> !a.getLineItem().isHeaderBidding() || a.getStatus().isHeaderBidding()));
            // 11 simulated seconds let the pending bids time out, after which the fixed-price line
            // item is expected to load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            CoreTest.waitFor(() -> rewarded.isReady());
            assertEquals("li-admob-rewarded-fixed", uuidOf(rewarded));
        }
    }
}
