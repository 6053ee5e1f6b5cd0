/*
 * These tests check how a measuring session ends and how saved sessions are listed, using the main
 * screen from MainScreenTestBase. Clicking the start/stop switch during a session opens the end
 * dialog, where Yes saves, No keeps the session running and Don't Save drops it. The history
 * screen is taken from the main screen's last started intent and laid out, so its rows can be
 * read. Sessions can also be written straight into the database with session(), which gives each
 * one the same figures.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.HistoryListAdapter;

import db.SoundMeterSQLiteHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import models.SoundMeterHistoryDGModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends MainScreenTestBase {

    /**
     * A click on the switch while a session runs asks how to end it, and the dialog that opens is
     * the latest one Robolectric recorded.
     */
    private Dialog endDialog() {
        main.switchStartStop.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The id of -1 makes insertUpdateHistory insert a new row. The duration of 3,725,000 ms is 1 h
     * 2 min 5 s, and an empty name marks a session still running.
     */
    private static SoundMeterHistoryDGModel session(String name, long start) {
        return new SoundMeterHistoryDGModel(-1, name, start, start + 3_725_000L, 45, 60, 30, 3_725_000L, "");
    }

    /**
     * getChildAt(row) matches the adapter position here only because openHistory laid the list out
     * on a 1080 by 1920 screen, which holds every row these tests make.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private HistoryDGActivity openHistory() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryDGActivity.class.getName(), next.getComponent().getClassName());
        HistoryDGActivity history = Robolectric.buildActivity(HistoryDGActivity.class, next).setup().get();
        // Without measure and layout the RecyclerView creates no child views, and rowText would
        // find nothing.
        history.rvHistory.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.rvHistory.layout(0, 0, 1080, 1920);
        return history;
    }

    @Test
    public void aNamedSessionIsSavedAndShownInTheHistory() {
        startSession();
        Dialog dialog = endDialog();

        ((EditText) dialog.findViewById(R.id.etName)).setText("   ");
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("Please enter trip name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etName)).setText("Office");
        dialog.findViewById(R.id.btnYes).performClick();
        // Lets the work that saving posts to the main thread run before the checks.
        idle(Duration.ofMillis(100));

        assertEquals("History saved!", ShadowToast.getTextOfLatestToast());
        assertFalse(SoundMeterService.isRunning());
        assertTrue(shadowOf(main.soundDGAPool).wasResourcePlayed(R.raw.snd_stop_history));
        assertEquals("0 dB", ((TextView) main.findViewById(R.id.emfMagnitude)).getText().toString());
        RecyclerView list = openHistory().rvHistory;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Office", rowText(list, 0, R.id.tvTitle));
        // The maximum is 40.00 dB because the base's microphone peak of 1000 reads as 40 dB.
        assertEquals("40.00 dB", rowText(list, 0, R.id.tvMaxSoundLevel));
    }

    @Test
    public void dontSaveDropsTheSessionAndNoKeepsItRunning() {
        startSession();
        Dialog dialog = endDialog();
        // No closes the dialog and leaves the session recording.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainDGActivity.HISTORY_STATUS.RUNNING, main.history_status);

        // A fresh switch click opens a new dialog, because the first one was dismissed.
        endDialog().findViewById(R.id.btnDontSave).performClick();

        assertEquals(MainDGActivity.HISTORY_STATUS.STOPPED, main.history_status);
        // Don't Save removes the row that starting the session wrote, so no history is left.
        assertTrue(main.soundMeterSQLiteHelper.getDGAllHistory(-1, false).isEmpty());
    }

    @Test
    public void theHistoryListsNamedSessionsNewestFirst() {
        SoundMeterSQLiteHelper db = main.soundMeterSQLiteHelper;
        db.insertUpdateHistory(session("Morning", 1_000L));
        db.insertUpdateHistory(session("", 2_000L));          // a session still running
        db.insertUpdateHistory(session("Evening", 3_000L));
        main.findViewById(R.id.ivHistory).performClick();

        HistoryDGActivity history = openHistory();

        // Only two rows show because the unnamed, still-running session is left out.
        assertEquals(2, history.rvHistory.getAdapter().getItemCount());
        // Rows are sorted by start time, newest first, so Evening (3,000) comes before Morning
        // (1,000).
        assertEquals("Evening", rowText(history.rvHistory, 0, R.id.tvTitle));
        assertEquals("Morning", rowText(history.rvHistory, 1, R.id.tvTitle));
        // 3,725,000 ms is 3,725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", rowText(history.rvHistory, 0, R.id.tvDuration));
        assertEquals("45.00 dB", rowText(history.rvHistory, 0, R.id.tvAverageSoundLevel));
        assertEquals(View.GONE, history.tvNoHistory.getVisibility());
        // The Home item in the action bar closes the history screen.
        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
    }

    @Test
    public void anEmptyHistorySaysSo() {
        main.findViewById(R.id.ivHistory).performClick();
        HistoryDGActivity history = openHistory();
        assertEquals(View.VISIBLE, history.tvNoHistory.getVisibility());
        assertEquals("No history", history.tvNoHistory.getText().toString());
    }

    @Test
    public void insertGivesTheNewIdAndUpdateTheRowsChanged() {
        SoundMeterSQLiteHelper db = main.soundMeterSQLiteHelper;
        SoundMeterHistoryDGModel model = session("", 1_000L);
        // The -1 id makes this an insert, and the call returns the new row's id.
        long id = db.insertUpdateHistory(model);
        assertTrue(id > 0);

        model.setHistoryID(id);
        model.setName("Named");
        // With an existing id the same call updates the row and returns the number of rows
        // changed.
        assertEquals(1, db.insertUpdateHistory(model));
        assertEquals("Named", db.getDGAllHistory(id, false).get(0).getName());

        model.setHistoryID(id + 100);
        // An id with no row changes nothing and returns 0, and deleting that id reports false.
        assertEquals(0, db.insertUpdateHistory(model));
        assertFalse(db.deleteDGHistory(id + 100));
        assertTrue(db.deleteDGHistory(id));
    }

    @Test
    public void theAdapterFormatsHoursPastADay() {
        HistoryListAdapter adapter = new HistoryListAdapter(main, new ArrayList<>());
        // 90,000,000 ms is 25 h, so hours are not wrapped at 24.
        assertEquals("25:00:00", adapter.formatTimeUnit(90_000_000L));
    }
}
