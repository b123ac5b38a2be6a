/*
 * Checks under Robolectric that InteractionChecker reports nothing for a view outside any window,
 * reports visible then impression once the view is laid out in the activity, and after hiding and
 * showing it again reports visible alone, with no second impression. Simulated time is advanced
 * one second per step, so delayed visibility checks run without real waiting.
 */
package com.tornerel.ads.core.api.ad.interaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InteractionCheckerTest {

    @Test
    public void impressionIsReportedOnceAndVisibleEachTimeTheViewComesIntoSight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        final List<String> calls = new ArrayList<>();
        new InteractionChecker(activity).checkImpression(view, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                calls.add("impression");
            }

            @Override
            public void onVisible() {
                calls.add("visible");
            }
        });
        idle();
        assertEquals(0, calls.size());

        // A 200 by 100 size gives the view a nonzero area on screen, which the visible report
        // depends on.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 100));
        idle();
        assertEquals(Arrays.asList("visible", "impression"), calls);

        view.setVisibility(View.INVISIBLE);
        idle();
        view.setVisibility(View.VISIBLE);
        idle();
        assertEquals(Arrays.asList("visible", "impression", "visible"), calls);
    }

    /**
     * Runs every main-looper task due within one simulated second.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
