/*
 * Robolectric tests for the splash screen. After its delay, it should start the main screen once,
 * finish itself and store a count of 1 in preferences, even if it was paused and resumed before
 * the delay ran out.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashDGActivityTest {

    @Test
    public void splashGoesThroughTheInterstitialToTheMainScreen() {
        SplashDGActivity splash = Robolectric.buildActivity(SplashDGActivity.class).setup().get();

        // Idling the main looper for one second runs the delayed and posted tasks that lead to the
        // main screen, including the interstitial step.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainDGActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, splash.dataDGSavingPrefs.getIntPrefValue(splash, "ratingDialogFirstTimeCounter"));
    }

    @Test
    public void splashLeftAndReopenedWithinItsSecondOpensTheMainScreenOnce() {
        ActivityController<SplashDGActivity> controller = Robolectric.buildActivity(SplashDGActivity.class).setup();
        // Stopping and restarting within the delay must not leave two pending starts.
        controller.pause().stop().restart().resume();

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        // Each call takes one started intent, so non-null followed by null shows exactly one
        // start.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
