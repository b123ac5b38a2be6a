/*
 * Runs BannerAd end to end against a local server that is started once and shared by every test in
 * the class. Before each test the default TorneRelAds instance is pointed at that server and
 * initialised, and results are awaited by polling with waitFor. The banner helper records every
 * listener callback in events and, given a notices list, swaps in TestBanner adapters so that bids
 * and load results are under the test's control. The tests follow a load from the config through
 * the adapters, tracking reports, retries, timeouts and refreshes.
 */
package com.tornerel.ads.core.internal.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adloader.BannerAdapter;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.refresh.RefreshManager;
import com.tornerel.stub.AdServer;
import com.tornerel.stub.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Start, banner, load modes and tracking, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Static, so every test instance shares the one server; setUp starts it only on first use.
     */
    private static StandInServer server;
    /**
     * JUnit makes a fresh instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        TorneRelAds.getDefault().setTestServer(server.url());
        TorneRelAds.getDefault().init(activity, "example-app");
    }

    /**
     * Sleeps 20 ms and then idles the main looper, for up to 250 rounds or about 5 s, and fails
     * the test if the condition is still false afterwards.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * With a null notices list the real adapter from super.createAdapter is used; any list, even
     * an empty one, swaps in TestBanner.
     */
    private BannerAd banner(String adUnitId, final List<String> notices) {
        BannerAd banner = new BannerAd(activity, container) {
            @Override
            protected AdAdapter createAdapter(LineItemImpl lineItem) {
                return notices == null ? super.createAdapter(lineItem) : new TestBanner(activity, lineItem, notices);
            }
        };
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            // Failures carry the error code, so tests can tell INVALID_REQUEST from TIMEOUT.
            public void onAdFailedToLoad(AdError error) { events.add("failed:" + error.getCode()); }
        });
        return banner;
    }

    private static String uuidOf(BannerAd banner) {
        // The cast holds for line items built from the loaded config.
        return ((LineItemImpl) banner.getLineItem()).getUuid();
    }

    @Test
    public void initLoadsTheConfigAndServesAdUnitsById() throws Exception {
        // Releases and re-inits so the config has to be fetched again, instead of counting on the
        // state left by setUp.
        TorneRelAds.getDefault().release();
        TorneRelAds.getDefault().init(activity, "example-app");
        waitFor(() -> AdUnitLoader.getInstance().getConfig() != null);
        final AdUnit[] unit = new AdUnit[1];
        AdUnitLoader.getInstance().loadAdUnit(activity, "banner-admob", u -> unit[0] = u);
        waitFor(() -> unit[0] != null);
        assertEquals("Banner", unit[0].getTypeName());
        // The server's config gives banner-admob two line items.
        assertEquals(2, unit[0].getLineItems().size());
        assertTrue(TorneRelAds.getDefault().isInited());
    }

    @Test
    public void bannerLoadsThroughAdMobIntoItsContainerShowsAndIsTracked() throws Exception {
        // REPORTS is static and collects across tests, so it is cleared to keep earlier tests'
        // reports from satisfying the checks below.
        AdServer.REPORTS.clear();
        BannerAd banner = banner("banner-admob", null);
        banner.loadAd();
        waitFor(() -> events.contains("loaded"));
        // The AdMob adapter places Google's AdView as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals("li-admob-banner", uuidOf(banner));

        banner.showBanner(Gravity.BOTTOM);
        // showBanner attaches the container to the activity's content root; clearBanner detaches
        // it again.
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        // Lets the posted shown callback run before the click, so the three events arrive in load,
        // show, click order.
        shadowOf(Looper.getMainLooper()).idle();
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "clicked"), events);
        banner.clearBanner();
        assertNull(container.getParent());

        // Reports reach the server asynchronously, so each event is awaited as a report that names
        // both the event and the ad unit.
        for (String event : new String[]{"request", "loaded", "shown", "clicked"}) {
            waitFor(() -> AdServer.REPORTS.stream().anyMatch(r -> r.contains("\"event\":\"" + event + "\"")
                    && r.contains("banner-admob")));
        }
    }

    @Test
    public void emptyAdUnitIdAndUnstartedSdkFailWithInvalidRequestAndDestroyEndsTheRetry() throws Exception {
        String invalid = "failed:" + AdError.INVALID_REQUEST().getCode();
        // An empty ad unit id fails as INVALID_REQUEST, seen once the main looper has idled.
        banner("", null).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(invalid), events);

        Object framework = ReflectionHelpers.getField(TorneRelAds.getDefault(), "mFramework");
        // The framework's private inited flag is false only while loadAd runs, which fails that
        // load as INVALID_REQUEST as well.
        ReflectionHelpers.setField(framework, "inited", false);
        BannerAd retrying = banner("banner-admob", null);
        retrying.loadAd();
        ReflectionHelpers.setField(framework, "inited", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(invalid, invalid), events);

        // The banner's retry is due in 5 s; once destroyed, it loads nothing.
        retrying.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Gives a retry that was still scheduled real time to create a loader before checking that
        // none exists.
        for (int i = 0; i < 50 && retrying.loader == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(retrying.loader);
    }

    @Test
    public void waterfallMovesToTheNextLineItemWhenOneFails() throws Exception {
        BannerAd banner = banner("banner-waterfall", null);
        banner.loadAd();
        waitFor(() -> events.contains("loaded"));
        // The load ends on li-adx-banner-2 because the line items before it fail.
        assertEquals("li-adx-banner-2", uuidOf(banner));
    }

    @Test
    public void aRefreshedConfigReachesTheLoaderWithoutDroppedItemsAndInTheNewOrder() throws Exception {
        BannerAd banner = banner("banner-waterfall", null);
        banner.loadAd();
        waitFor(() -> events.contains("loaded"));
        // The adapter that loaded; after the refresh the same object must still be in the list.
        AdAdapter kept = banner.getCurrentAdapter();
        // Edits a copy of the served config: the first line item is disabled, the second is
        // repriced to 0.5, and a copy of the second with uuid li-new is added at 1.0. The expected
        // result is two adapters, li-new first at the higher price and the unchanged old adapter
        // second.
        JSONObject config = new JSONObject(AdServer.readConfig());
        JSONArray units = config.getJSONArray("ad_units");
        for (int i = 0; i < units.length(); i++) {
            if (units.getJSONObject(i).getString("id").equals("banner-waterfall")) {
                JSONArray items = units.getJSONObject(i).getJSONArray("line_items");
                items.getJSONObject(0).put("enabled", false);
                items.getJSONObject(1).put("ecpm", 0.5);
                items.put(new JSONObject(items.getJSONObject(1).toString()).put("uuid", "li-new").put("ecpm", 1.0));
            }
        }
        // Every later config fetch gets this text; the finally block resets it and releases the
        // loader so the tests that follow see the default config.
        AdServer.CONFIG = config.toString();
        try {
            AdUnit before = AdUnitLoader.getInstance().getConfig().getAdUnit("banner-waterfall");
            RefreshManager.getInstance().refresh();
            // The refresh is asynchronous; its arrival shows as a banner-waterfall unit that no
            // longer equals the one read before.
            waitFor(() -> !before.equals(AdUnitLoader.getInstance().getConfig().getAdUnit("banner-waterfall")));
            banner.loadAd();
            waitFor(() -> banner.getAdapters().size() == 2
                    && "li-new".equals(((LineItemImpl) banner.getAdapters().get(0).getLineItem()).getUuid()));
            assertSame(kept, banner.getAdapters().get(1));
        } finally {
            AdServer.CONFIG = null;
            AdUnitLoader.getInstance().release();
        }
    }

    @Test
    public void loadTimeoutReportsTimeout() throws Exception {
        // An empty notices list swaps in TestBanner, whose loadAd does nothing for a uuid such as
        // li-admob-banner, so the load can only end by timing out.
        BannerAd banner = banner("banner-admob", new ArrayList<>());
        banner.loadAd();
        // Waits for the loader to exist so its timer is running before simulated time moves on.
        waitFor(() -> banner.loader != null);
        // 61 simulated seconds pass with no real wait; the single TIMEOUT failure shows the load
        // timer fired within them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of("failed:" + AdError.TIMEOUT().getCode()), events);
    }

    @Test
    public void cacheModeKeepsItsCountLoaded() throws Exception {
        // Here the container is in the activity, and onAdShown is awaited without any showBanner
        // call.
        activity.setContentView(container);
        BannerAd banner = banner("banner-cache", null);
        banner.loadAd();
        waitFor(() -> events.contains("shown"));
        // Cache mode is expected to have two adapters loaded and ready at once.
        waitFor(() -> banner.getAdapters().stream().filter(AdAdapter::innerIsReady).count() == 2);
    }

    @Test
    public void headerBiddingHigherBidWinsAndWinLossNoticesGoOut() throws Exception {
        // A notices list swaps in TestBanner, so li-bid-a bids 0.5 and li-bid-b bids 2.0; b wins,
        // its notice reports a beat price of 1.0, and a's loss notice reports the winning 2.0.
        List<String> notices = new ArrayList<>();
        BannerAd banner = banner("banner-bidding", notices);
        banner.loadAd();
        waitFor(() -> events.contains("loaded"));
        assertEquals("li-bid-b", uuidOf(banner));
        assertEquals(List.of("win li-bid-b beats 1.0", "loss li-bid-a to 2.0"), notices);
    }

    @Test
    public void autoRefreshReloadsTheBanner() throws Exception {
        BannerAd banner = banner("banner-admob", null);
        // loadCustom is expected to load and show without a showBanner call, since the test waits
        // for onAdShown alone.
        banner.loadCustom();
        waitFor(() -> events.contains("shown"));
        // 31 simulated seconds let the refresh timer fire; a second loaded event shows the banner
        // reloaded, and the adapter it then holds is no longer ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> events.stream().filter("loaded"::equals).count() == 2);
        assertFalse(banner.getCurrentAdapter().innerIsReady());
    }

    /** Bids its price from the line item's uuid (bid-a 0.5, bid-b 2.0); loads only if it bid or has a price. */
    static class TestBanner extends CustomBanner {
        private final List<String> notices;
        private final String uuid;

        TestBanner(Context context, ILineItem lineItem, List<String> notices) {
            super(context, lineItem);
            this.notices = notices;
            uuid = ((LineItemImpl) lineItem).getUuid();
        }

        @Override
        public View getAdView() {
            // A fresh plain view on every call, enough for the banner to place in its container.
            return new View(mContext);
        }

        @Override
        protected void headerBidding() {
            // The bid answers at once, inside headerBidding itself.
            getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                    .setECPM(uuid.equals("li-bid-b") ? 2.0 : 0.5).build());
        }

        @Override
        protected void notifyHeaderBiddingWin(BidWinNotice notice) {
            notices.add("win " + uuid + " beats " + notice.getBeatPrice());
        }

        @Override
        protected void notifyHeaderBiddingLoss(BidLossNotice notice) {
            notices.add("loss " + uuid + " to " + notice.getWinnerPrice());
        }

        @Override
        protected void loadAd() {
            // Other uuids get no callback at all, neither loaded nor failed, so their loads can
            // end only by timeout.
            if (uuid.startsWith("li-bid") || uuid.equals("li-fixed")) {
                getAdListener().onAdLoaded();
            }
        }

        @Override
        protected void destroy() {
        }
    }
}
