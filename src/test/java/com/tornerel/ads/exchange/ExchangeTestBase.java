/*
 * A fresh exchange environment is built for each test. Before each test it starts the local
 * server, empties the server's static records, builds an activity and points DspMob at the server;
 * after each test it stops the server. The listener records each callback as a string in calls.
 * waitFor polls a condition while draining the main looper, because loads finish on other threads
 * and deliver results through the looper.
 */
package com.tornerel.ads.exchange;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tornerel.stub.ExchangeServer;
import com.tornerel.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The stand-in exchange on loopback, an activity, and a listener that writes down each call. */
public abstract class ExchangeTestBase {
    protected StandInServer server;
    protected Activity activity;
    /**
     * The list is written by listener callbacks and streamed over by polling conditions; a
     * copy-on-write list lets an add happen while such a stream runs.
     */
    protected final List<String> calls = new CopyOnWriteArrayList<>();

    protected final ExchangeAdListener listener = new ExchangeAdListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdShown() { calls.add("shown"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdClosed() { calls.add("closed"); }
        // A failure is recorded as "failed:" plus its code, which tests parse back out.
        public void onAdFailedToLoad(ExchangeAdError error) { calls.add("failed:" + error.getCode()); }
    };

    @Before
    public void startExchange() throws Exception {
        server = StandInServer.start();
        // These records are static and outlive a test, so they are emptied before each one.
        ExchangeServer.BID_REQUESTS.clear();
        ExchangeServer.EVENTS.clear();
        ExchangeServer.HITS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DspMob.init(activity, "app-1", "token-1", "pub-1", server.url());
        DspMob.setTestServer(server.url());
    }

    @After
    public void stopExchange() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    protected static void waitFor(int seconds, BooleanSupplier condition) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once; the first failed check after the deadline fails the test.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Draining the looper runs any posted callbacks, and the short sleep gives background
            // threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears the calls, starts the load and waits for its answer. */
    protected void loadAndWait(Runnable load) {
        calls.clear();
        load.run();
        // Returns on loaded or on any failure, so callers check calls for which one happened.
        waitForCall("loaded");
    }

    protected void waitForCall(String call) {
        waitFor(5, () -> calls.contains(call) || calls.stream().anyMatch(c -> c.startsWith("failed")));
    }

    protected static boolean hit(String path) {
        // A prefix match, so a hit with a query string still counts.
        return ExchangeServer.HITS.stream().anyMatch(h -> h.startsWith(path));
    }
}
