/*
 * These tests check the live measurement path. Once a session starts, the service reads the
 * microphone samples that the base supplies. Each peak becomes a dB level, and the service keeps
 * its figures (amplitude, minimum, maximum, average, reading count) in static fields that the main
 * screen shows. The first reading comes 500 ms after a start and the next ones every 200 ms, which
 * is why the tests idle the looper for those lengths. The service's one-second timer task only
 * runs when a test calls historyTimer.task.run(). The tests also check pausing, a refused
 * microphone, the notification's stop action, the clock, sensitivity and the service's time
 * format.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasuringTest extends MainScreenTestBase {

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aSessionShowsTheLiveLevelAndItsFigures() throws Exception {
        // Records the thread on which the screen attaches a series, through a GraphView that
        // overrides addSeries.
        Thread[] attachedOn = new Thread[1];
        main.graph = new GraphView(main) {
            @Override
            public void addSeries(Series series) {
                attachedOn[0] = Thread.currentThread();
                super.addSeries(series);
            }
        };
        startSession();

        // Starting a session writes its history row at once.
        assertEquals(1, main.soundMeterSQLiteHelper.getDGAllHistory(-1, false).size());
        assertTrue(shadowOf(serviceController.get()).isLastForegroundNotificationAttached());
        assertTrue(shadowOf(main.soundDGAPool).wasResourcePlayed(R.raw.snd_start_history));
        assertEquals(View.VISIBLE, main.clPauseResume.getVisibility());
        // amplitude 1000: 20 log10(1000) - 20 = 40
        assertEquals("40 dB", text(R.id.emfMagnitude));
        // After a single reading of 40 dB, the maximum, minimum and average are all 40.
        assertEquals("40", text(R.id.tv_max));
        assertEquals("40", text(R.id.tvMinimumSoundLevel));
        assertEquals("40", text(R.id.tv_average));
        // The graph series holds one point, at x = 1.
        assertEquals(1, serviceController.get().mSeries.getHighestValueX(), 0);

        // One run of the one-second task adds a second to the session time, shown as 00:00 and 01.
        historyTimer.task.run();
        idle(Duration.ZERO);
        // a timer of the screen's own finds the service's series; the main thread attaches it
        for (int i = 0; i < 200 && !main.graph.getSeries().contains(serviceController.get().mSeries); i++) {
            idle(Duration.ZERO);
            Thread.sleep(50);
        }
        assertTrue(main.graph.getSeries().contains(serviceController.get().mSeries));
        // The series must be attached on the main thread, not on the timer's thread.
        assertEquals(Looper.getMainLooper().getThread(), attachedOn[0]);
        assertEquals("00:00", text(R.id.tvTimerHM));
        assertEquals("01", text(R.id.tvTimerS));
    }

    @Test
    public void aRefusedMicrophoneStartsNothing() {
        main.switchStartStop.performClick();
        main.onRequestPermissionsResult(MainDGActivity.SOUND_RECORD_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Plz enable recording permissions", ShadowToast.getTextOfLatestToast());
        // With the microphone refused, no service starts and the switch goes back to off.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(main.switchStartStop.isChecked());
    }

    @Test
    public void pauseStopsReadingsAndResumeRestartsThem() {
        startSession();
        main.switchPauseResume.performClick();
        // A peak of 10,000 would read 60 dB (20 × 4 − 20). While paused, the shown level stays at
        // 40 dB.
        micPeak = 10000;
        idle(Duration.ofSeconds(1));
        assertTrue(SoundMeterService.isIsPause());
        assertEquals("40 dB", text(R.id.emfMagnitude));

        main.switchPauseResume.performClick();
        // 500 ms after resuming, the first new reading has arrived and shows 60 dB.
        idle(Duration.ofMillis(500));
        assertFalse(SoundMeterService.isIsPause());
        assertEquals("60 dB", text(R.id.emfMagnitude));
    }

    @Test
    public void aSecondStartRequestKeepsOneReadingEvery200Ms() {
        startSession();   // one reading at 500 ms
        // A second start command for a running service must not start a second reading loop, or
        // more than three readings would be counted.
        serviceController.startCommand(0, 2);
        idle(Duration.ofMillis(850));
        // the next readings come 500 and 700 ms after the second start
        assertEquals(3, SoundMeterService.getTotalSoundLevelCounts());
    }

    @Test
    public void theNotificationsStopActionStopsTheService() throws Exception {
        startSession();
        Notification notification = shadowOf(serviceController.get()).getLastForegroundNotification();
        // The foreground notification's first action holds the stop intent, taken out of its
        // PendingIntent.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();

        // Delivering that intent makes the service stop itself.
        serviceController.withIntent(stop).startCommand(0, 2);

        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf());
    }

    /** The wall clock may pass a minute while the screen works: either side of the work is right. */
    private void assertClockShowsATimeBetween(Date before, Date after) {
        // The screen's clock is shown as 12-hour time with an AM/PM mark. US formatting gives the
        // expected text.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        String shown = text(R.id.tv_time) + " " + text(R.id.tv_time_am_pm);
        assertTrue(shown, shown.equals(format.format(before)) || shown.equals(format.format(after)));
    }

    @Test
    public void theClockFollowsEachTimeTick() {
        assertClockShowsATimeBetween(createdAt, new Date());

        ((TextView) main.findViewById(R.id.tv_time)).setText("");
        ((TextView) main.findViewById(R.id.tv_time_am_pm)).setText("");
        Date before = new Date();
        // The fields were cleared first, so text that shows up now can only come from this
        // broadcast.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(Duration.ZERO);

        assertClockShowsATimeBetween(before, new Date());
    }

    @Test
    public void levelsFollowSensitivityAndSkipSilence() {
        // The pause and resume make the screen reload the preference. With sensitivity 70, the
        // same peak of 1000 reads 60 instead of 40.
        main.dataDGSavingPrefs.setIntPrefValue(main, "sensitivity", 70);
        mainController.pause().resume();
        startSession();
        assertEquals(60, SoundMeterService.getAmplitude());

        micPeak = 0;   // log10(0) is -infinity: the reading is skipped
        idle(Duration.ofMillis(200));
        assertEquals(60, SoundMeterService.getAmplitude());
        // The count stays at 1, so a silent sample is neither counted nor shown.
        assertEquals(1, SoundMeterService.getTotalSoundLevelCounts());
    }

    @Test
    public void minMaxAndAverageSpanTheSessionsReadingsOnly() {
        startSession();
        micPeak = 100;    // 20 dB
        idle(Duration.ofMillis(200));
        micPeak = 3163;   // 50 dB
        idle(Duration.ofMillis(200));
        assertEquals(50, SoundMeterService.getMaxSoundLevel());
        assertEquals(20, SoundMeterService.getMinSoundLevel());
        // The readings are 40 from the start, then 20 and 50, so the integer average is 110 / 3 =
        // 36.
        assertEquals((40 + 20 + 50) / 3, SoundMeterService.getAverageSoundLevel());

        // Don't Save ends the session; the next one starts its average afresh
        main.switchStartStop.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDontSave).performClick();
        // The finished service is destroyed here and the field set to null, so the @After method
        // does not destroy it a second time.
        serviceController.destroy();
        serviceController = null;
        micPeak = 1000;
        startSession();
        // An average of 40 from a single reading shows the previous session's totals were cleared.
        assertEquals(40, SoundMeterService.getAverageSoundLevel());
    }

    @Test
    public void theTimerKeepsCountingHoursPastADay() throws ParseException {
        // The formatter needs no running service, so a plain instance is enough.
        SoundMeterService service = new SoundMeterService();
        // 3,723,000 ms is 1 h 2 min 3 s, and it is shown as hours and minutes.
        assertEquals("01:02", service.formatTimeUnit(3_723_000L));
        // 90,000,000 ms is 25 h, and the hours do not wrap at a day.
        assertEquals("25:00", service.formatTimeUnit(90_000_000L));
    }
}
