package com.tornerel.ads.core.libs.a.b;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.tornerel.ads.core.libs.a.b.a.d;
import com.tornerel.stub.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private StandInServer server;

    @After
    public void tearDown() {
        d_2.a().c();
        server.stop();
    }

    @Test
    public void configuredLoaderPutsTheServedImageIntoTheView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = StandInServer.start();
        server.handle("/icon.png", exchange -> StandInServer.reply(exchange, 200, "image/png", body));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        c_2 options = new c_2.a_2().b(true).a(true).a(Bitmap.Config.RGB_565).a(d.EXACTLY).a();
        d_2.a().a(new e_2.a_2(activity).a(1024 * 1024).a(options).a());
        ImageView view = new ImageView(activity);
        d_2.a().a(server.url() + "/icon.png", view);

        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }
}
