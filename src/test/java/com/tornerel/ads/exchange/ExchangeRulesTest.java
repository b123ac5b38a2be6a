/*
 * The exchange SDK's rules for failures and for parsing are pinned down here. Most tests load a
 * splash for an ad unit that the local server answers in one particular way (no bid, an HTTP
 * status, an empty or broken body, no source URLs), and they read back the error code the listener
 * reports. Others call the loader, the native request builder, VideoAdInfo and DspHelper directly,
 * with no server round trip for the last three. DspHelper is checked to turn each exchange error
 * into the matching mediation AdError code.
 */
package com.tornerel.ads.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.exchange.imp.Native;
import com.tornerel.ads.exchange.inner.interstitial.ms.MsInterstitialLoader;
import com.tornerel.ads.exchange.inner.model.VideoAdInfo;
import com.tornerel.ads.exchange.inner.vast.download.VideoDownloader;
import com.tornerel.ads.mediation.helper.DspHelper;
import com.tornerel.stub.ExchangeServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest extends ExchangeTestBase {

    /** Loads a splash for the ad unit and returns the failure code it reports. */
    private int splashFailure(String adUnitId) {
        ExchangeSplashAd splash = new ExchangeSplashAd(activity);
        splash.setAdUnitId(adUnitId);
        splash.setListener(listener);
        loadAndWait(splash::load);
        // Exactly one call must be recorded, and it must be the failure; a loaded entry would make
        // parseInt throw instead.
        assertEquals(1, calls.size());
        return Integer.parseInt(calls.get(0).substring("failed:".length()));
    }

    @Test
    public void noBidMapsToNoFill() {
        int code = splashFailure("splash-nobid");
        assertEquals(ExchangeAdError.NO_FILL, code);
        // DspHelper turns an exchange no-fill into the mediation NO_FILL code; the message text
        // plays no part in this.
        assertEquals(AdError.NO_FILL().getCode(), DspHelper.getAdError(ExchangeAdError.noFill("")).getCode());
    }

    @Test
    public void httpStatusesMapToTimeoutInternalAndInvalidRequest() {
        // 408 and 504 both become TIMEOUT, 503 becomes INTERNAL_ERROR and 404 becomes
        // INVALID_REQUEST.
        assertEquals(ExchangeAdError.TIMEOUT, splashFailure("splash-status-408"));
        assertEquals(ExchangeAdError.TIMEOUT, splashFailure("splash-status-504"));
        assertEquals(ExchangeAdError.INTERNAL_ERROR, splashFailure("splash-status-503"));
        assertEquals(ExchangeAdError.INVALID_REQUEST, splashFailure("splash-status-404"));
    }

    @Test
    public void emptyMalformedOrUnreadableAnswerFailsCleanlyAndAllowsTheNextLoad() throws Exception {
        assertEquals(ExchangeAdError.INTERNAL_ERROR, splashFailure("splash-empty"));
        assertEquals(ExchangeAdError.INTERNAL_ERROR, splashFailure("splash-malformed"));
        assertEquals(ExchangeAdError.INTERNAL_ERROR, splashFailure("splash-unreadable"));

        // The first load runs with no listener, and it must not keep a later load from going out.
        ExchangeSplashAd silent = new ExchangeSplashAd(activity);
        silent.setAdUnitId("splash-malformed");
        silent.load();
        // Four bid requests: the three from the checks above plus this load.
        waitFor(5, () -> ExchangeServer.BID_REQUESTS.size() == 4);
        // The pause and the idle let the failed load finish before the listener is attached.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        silent.setListener(listener);
        loadAndWait(silent::load);
        // The second load on the same object reaches the server again and reports its own failure.
        assertEquals(Collections.singletonList("failed:0"), calls);
    }

    @Test
    public void imageSplashWithoutSourceUrlsFailsTheLoad() {
        assertEquals(ExchangeAdError.NETWORK_ERROR, splashFailure("splash-nosrc"));
    }

    @Test
    public void cancelledInterstitialLoadReportsNothing() throws Exception {
        String video = server.url() + "/exchange/video.mp4";
        MsInterstitialLoader loader = new MsInterstitialLoader(activity);
        loader.setAdListener(listener);
        // The loader is driven directly and not through loadAndWait, so the record is cleared
        // here.
        calls.clear();
        // Creative type 2 with a video URL on the local server starts a video download.
        loader.handleResponse("{\"creative_type\":2,\"srcUrls\":[\"" + video + "\"]}");
        loader.cancel();
        // The download is allowed to finish and cache the file, and only after that are late
        // callbacks given a chance to run.
        waitFor(5, () -> VideoDownloader.getCachedFile(activity, video).exists());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel, neither loaded nor failed may reach the listener.
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void nativeVideoAndMainImageAssetsHaveTheirOwnIds() throws Exception {
        // The built request holds its native request as a JSON string under "request", so it is
        // parsed a second time to reach the assets.
        JSONArray assets = new JSONObject(Native.builder().addVideo().addMainImage().build().toJson()
                .getString("request")).getJSONArray("assets");
        // The video asset and the main-image asset, added in that order, must get different ids.
        assertNotEquals(assets.getJSONObject(0).getInt("id"), assets.getJSONObject(1).getInt("id"));
    }

    @Test
    public void videoAdInfoReadsTheTrackersThatFollowAMissingArray() {
        // Each tracker list is read even when the other array is absent from the JSON.
        assertEquals(Collections.singletonList("c"), VideoAdInfo.parse("{\"clicktrackers\":[\"c\"]}").clickTrackers);
        assertEquals(Collections.singletonList("e"), VideoAdInfo.parse(
                "{\"eventtrackers\":[{\"eventType\":1,\"eventTrackUrls\":[\"e\"]}]}").getTrackUrlsType1());
    }

    @Test
    public void dspHelperMapsEachExchangeCode() {
        // The expected codes line up by index with the errors below.
        int[] expected = {AdError.INTERNAL_ERROR().getCode(), AdError.INVALID_REQUEST().getCode(),
                AdError.NETWORK_ERROR().getCode(), AdError.NO_FILL().getCode(), AdError.TIMEOUT().getCode()};
        ExchangeAdError[] errors = {ExchangeAdError.internalError("a"), ExchangeAdError.invalidRequest("b"),
                ExchangeAdError.networkError("c"), ExchangeAdError.noFill("d"), ExchangeAdError.timeOut("e")};
        for (int i = 0; i < errors.length; i++) {
            assertEquals(expected[i], DspHelper.getAdError(errors[i]).getCode());
        }
    }
}
