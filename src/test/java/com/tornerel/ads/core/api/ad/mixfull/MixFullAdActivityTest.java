/*
 * Shows a plain view through MixFullAdActivity.showNative from an application context and checks
 * the start intent carries FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity
 * context requires. Once the activity is built from that intent, the ad view sits in a root whose
 * context is that activity.
 */
package com.tornerel.ads.core.api.ad.mixfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MixFullAdActivityTest {
    /**
     * Counted by the close callback; the click on the root's second child, the back press and the
     * destroy all run before the check, and the total must be exactly one.
     */
    private int closes;

    @Test
    public void showsTheViewFullScreenAndReportsItsCloseOnce() {
        Application app = RuntimeEnvironment.getApplication();
        View adView = new View(app);
        MixFullAdActivity.showNative(app, adView, null, true, () -> closes++);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<MixFullAdActivity> controller =
                Robolectric.buildActivity(MixFullAdActivity.class, started).setup();
        ViewGroup root = (ViewGroup) adView.getParent();
        assertSame(controller.get(), root.getContext());
        root.getChildAt(1).performClick();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(1, closes);
        // After the activity is destroyed the ad view has no parent, so it can be placed
        // elsewhere.
        assertNull(adView.getParent());
    }
}
