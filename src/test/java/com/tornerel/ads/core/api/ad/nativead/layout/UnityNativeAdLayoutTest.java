/*
 * Parses a JSON layout description into a NativeAdLayout and checks that its copies are
 * independent: a title set on one copy leaves the other's empty. The section keys set margins and
 * sizes (x to leftMargin, y to topMargin), the top-level width sets the root's width, and only the
 * sections present count as layouts.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityNativeAdLayoutTest {

    @Test
    public void unityDescriptionBecomesALayoutWhoseCopiesTakeTheAssets() {
        Application app = RuntimeEnvironment.getApplication();
        // The description has title, callToAction and media sections but no icon, which is why
        // hasIconLayout is false and the interactive list holds exactly those three views in that
        // order.
        NativeAdLayout layout = new UnityNativeAdLayout("{\"width\":600,\"height\":300,"
                + "\"title\":{\"x\":10,\"y\":20,\"width\":400,\"height\":50,\"textSize\":16},"
                + "\"callToAction\":{\"x\":10,\"y\":240},\"media\":{\"y\":80,\"height\":150}}")
                .toNativeAdLayout(app);
        // Each copy is inflated on its own, so each gets its own views.
        NativeAdLayout first = layout.copy();
        first.inflate(app);
        NativeAdLayout second = layout.copy();
        second.inflate(app);

        first.setTitle("Pig Farm");
        View media = new View(app);
        first.setMediaView(media);
        assertEquals("Pig Farm", first.getTitle().getText().toString());
        assertEquals("", second.getTitle().getText().toString());
        FrameLayout.LayoutParams title = (FrameLayout.LayoutParams) first.getTitle().getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 400, 50),
                Arrays.asList(title.leftMargin, title.topMargin, title.width, title.height));
        assertEquals(600, first.getRootLayout().getLayoutParams().width);
        // setMediaView places the given view inside the copy's media layout.
        assertSame(first.getMediaViewLayout(), media.getParent());
        assertTrue(first.hasMediaViewLayout());
        assertFalse(first.hasIconLayout());
        assertEquals(Arrays.asList(first.getTitle(), first.getCallToAction(), first.getMediaViewLayout()),
                first.getInteractiveViewList());
        // Text that is not JSON yields null instead of a layout.
        assertNull(new UnityNativeAdLayout("not json").toNativeAdLayout(app));
    }
}
