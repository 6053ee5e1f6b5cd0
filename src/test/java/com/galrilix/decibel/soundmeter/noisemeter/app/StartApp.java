package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not part of the test suite: starts the app from its launcher activity under Robolectric, as a
 * device's launcher would, follows each screen that finishes into the one it starts, and prints
 * the screen it reached. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("Started " + screen.getLocalClassName());
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
        }
        System.out.println("Reached " + screen.getLocalClassName());
    }
}
