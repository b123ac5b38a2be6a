/*
 * Checks that initialising the default TorneRelAds instance against a test server installs the
 * image loader that NativeAdLayout.loadImage uses, by loading an image that server serves into an
 * ImageView.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.stub.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutTest {
    private StandInServer server;

    @After
    public void tearDown() {
        // Releases the shared default instance so the next test starts from an uninitialised SDK.
        TorneRelAds.getDefault().release();
        server.stop();
    }

    @Test
    public void sdkInitSetsUpTheLoaderThatPutsAServedImageIntoTheView() throws Exception {
        server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorneRelAds.getDefault().setTestServer(server.url());
        TorneRelAds.getDefault().init(activity, "example-app");
        ImageView view = new ImageView(activity);
        NativeAdLayout.loadImage(server.url() + "/exchange/image.png", view);

        // The drawable arrives asynchronously, so the loop idles the main looper for posted
        // callbacks and sleeps 20 ms, for up to 250 rounds or about 5 s, stopping as soon as the
        // drawable is set.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }
}
