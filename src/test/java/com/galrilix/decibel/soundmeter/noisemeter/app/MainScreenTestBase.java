package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the main screen as the app does, and plays the host's part: the microphone's samples,
 * the answer to a permission request and the start of the service that the screen asks for.
 * The app's timers run in real time, and what they start moves the simulated clock (the host
 * advances it a frame for each frame that an animation or a new text asks for), so the tests run
 * the service's tick and the upgrade button's animation themselves.
 */
public abstract class MainScreenTestBase {
    protected Application app;
    protected ActivityController<MainDGActivity> mainController;
    protected MainDGActivity main;
    /** the wall-clock time just before the main screen was created */
    protected Date createdAt;
    protected ServiceController<SoundMeterService> serviceController;
    /** the peak that the microphone gives next */
    protected volatile short micPeak = 1000;
    /** the service's one-second timer */
    protected ManualTimer historyTimer;

    /** A timer whose task runs only when the test runs it; it stops the timer that it replaces. */
    protected static class ManualTimer extends Timer {
        TimerTask task;

        ManualTimer(Timer replaced) {
            super(true);
            cancel();
            replaced.cancel();
        }

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            this.task = task;
        }

        @Override
        public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
            this.task = task;
        }
    }

    /** The main screen, without the real-time timer of its upgrade button's animation. */
    protected static ActivityController<MainDGActivity> buildMainScreen() {
        ActivityController<MainDGActivity> controller = Robolectric.buildActivity(MainDGActivity.class);
        controller.get().upgradeAnimateDGTimer = new ManualTimer(controller.get().upgradeAnimateDGTimer);
        return controller;
    }

    @Before
    public void startMainScreen() {
        app = RuntimeEnvironment.getApplication();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                audioData[offset] = micPeak;
                audioData[offset + 1] = (short) (-micPeak / 2);
                return 2;
            }
        });
        createdAt = new Date();
        mainController = buildMainScreen().setup();
        main = mainController.get();
    }

    @After
    public void stopService() {
        if (serviceController != null) {
            serviceController.destroy();
        }
        // the service's figures are static, as they outlive the screen
        SoundMeterService.isRunning = false;
        SoundMeterService.isPause = false;
        SoundMeterService.amplitude = SoundMeterService.maxSoundLevel = SoundMeterService.averageSoundLevel = 0;
        SoundMeterService.totalSoundLevel = SoundMeterService.totalSoundLevelCounts = 0;
        SoundMeterService.currentHistoryTime = 0;
    }

    /** The start switch, the microphone granted, and the service that the screen starts. */
    protected void startSession() {
        main.switchStartStop.performClick();
        main.onRequestPermissionsResult(MainDGActivity.SOUND_RECORD_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        serviceController = Robolectric.buildService(SoundMeterService.class, serviceIntent);
        serviceController.get().historyDurationTimer = historyTimer =
                new ManualTimer(serviceController.get().historyDurationTimer);
        serviceController.create().startCommand(0, 1);
        idle(Duration.ofMillis(500));
    }

    protected static void idle(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
