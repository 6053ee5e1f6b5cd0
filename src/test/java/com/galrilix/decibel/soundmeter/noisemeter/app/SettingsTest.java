/*
 * Robolectric tests for the settings screen, which is opened from the main screen's navigation
 * menu. They check that choices made in its dialogs, its check boxes and its colour picker are
 * stored in preferences and shown on the screen. One test also checks that the main screen applies
 * a stored choice after it restarts. openSettings builds the settings activity from the intent the
 * main activity started. choose drives whatever single-choice dialog was opened last. Fields such
 * as main and mainController, and the idle helper, come from MainScreenTestBase.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MainScreenTestBase {

    private ActivityController<SettingsDGActivity> settingsController;

    private SettingsDGActivity openSettings() {
        main.navigationDGAView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // getNextStartedActivity hands back the pending started intent and removes it, so each
        // call sees a new start. The screen is built from that same intent, so it gets whatever
        // the menu action put in it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsDGActivity.class.getName(), next.getComponent().getClassName());
        settingsController = Robolectric.buildActivity(SettingsDGActivity.class, next).setup();
        return settingsController.get();
    }

    /** Picks item {@code which} in the latest single-choice dialog and presses {@code button}. */
    private static void choose(int which, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view argument is null, and the same value is passed as both position and id, which
        // checks the item at that index before the button is pressed.
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(button).performClick();
        // A zero duration runs only what is already due on the main looper, such as work the
        // button click posted, before the caller asserts.
        idle(java.time.Duration.ZERO);
    }

    @Test
    public void aChoiceOnTheSettingsScreenReachesTheMainScreen() {
        SettingsDGActivity settings = openSettings();
        ((View) settings.simpleModeBox.getParent()).performClick();
        settings.selectBrightness(null);
        choose(1, DialogInterface.BUTTON_POSITIVE);          // sorted: high, low, medium, system
        assertEquals("low", settings.tvCurrentBrightnessLevel.getText().toString());

        // Cycling the main activity through stop and restart lets it read the stored choices
        // again. Simple mode then hides the values and graph panels, and "low" brightness comes
        // out as a window brightness of 0.
        mainController.pause().stop().restart().start().resume();

        assertEquals(View.GONE, main.clValues.getVisibility());
        assertEquals(View.GONE, main.clGraph.getVisibility());
        assertEquals(0f, main.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void onlyOkStoresAChoice() {
        SettingsDGActivity settings = openSettings();
        settings.selectUnit(null);
        // The negative button drops the picked item, so the unit stays at its "k" default and the
        // label stays km/h. The positive button below stores item 1, "m".
        choose(1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("k", settings.dataDGSavingPrefs.getStringPrefValue(settings, "speedo_unit", "k"));
        assertEquals("km/h", settings.tvCurrentSpeedUnit.getText().toString());

        settings.selectUnit(null);
        choose(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("m", settings.dataDGSavingPrefs.getStringPrefValue(settings, "speedo_unit", "k"));
        assertEquals("m/h", settings.tvCurrentSpeedUnit.getText().toString());

        settings.selectSize(null);
        // Item 2 of the size list is stored as "200". The "160" default would show if nothing were
        // stored.
        choose(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("200", settings.dataDGSavingPrefs.getStringPrefValue(settings, "pref_text_size", "160"));
    }

    @Test
    public void theBoxAndItsRowBothToggleHudMode() {
        SettingsDGActivity settings = openSettings();
        // The first click on the box stores true, and the click on its row then unchecks it and
        // stores false.
        settings.hudModeBox.performClick();
        assertTrue(settings.dataDGSavingPrefs.getBooleanPrefValue(settings, "speedo_hud_mode"));
        ((View) settings.hudModeBox.getParent()).performClick();
        assertFalse(settings.hudModeBox.isChecked());
        assertFalse(settings.dataDGSavingPrefs.getBooleanPrefValue(settings, "speedo_hud_mode"));
    }

    @Test
    public void resetRestoresEveryDefault() {
        SettingsDGActivity settings = openSettings();
        settings.dataDGSavingPrefs.setStringPrefValue(settings, "speedo_unit", "m");
        settings.dataDGSavingPrefs.setBooleanPrefValue(settings, "speedo_simple_mode", true);
        settings.dataDGSavingPrefs.setIntPrefValue(settings, "speedo_text_color", Color.RED);

        // reset only opens a confirmation dialog, so nothing changes until its positive button is
        // pressed and the looper has run.
        settings.reset(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(java.time.Duration.ZERO);

        assertEquals("k", settings.dataDGSavingPrefs.getStringPrefValue(settings, "speedo_unit", "?"));
        // Passing true as the default means the assertion only passes if false was really stored.
        assertFalse(settings.dataDGSavingPrefs.getBooleanPrefValue(settings, "speedo_simple_mode", true));
        assertEquals(Color.parseColor("#15b8ff"), settings.dataDGSavingPrefs.getIntPrefValue(settings, "speedo_text_color"));
    }

    @Test
    public void theColourPickerKeepsHexAndBarsInStep() {
        SettingsDGActivity settings = openSettings();
        settings.vThemeColor.performClick();
        colorpicker.ColorPicker picker = (colorpicker.ColorPicker) ShadowDialog.getLatestDialog();
        EditText hex = picker.findViewById(R.id.hexCode);
        SeekBar red = picker.findViewById(R.id.redSeekBar), green = picker.findViewById(R.id.greenSeekBar);
        // The picker opens on the stored default colour, shown as six hex digits.
        assertEquals("15B8FF", hex.getText().toString());

        // Moving the red bar to 255 rewrites the hex field at once and leaves green and blue as
        // they were: 15B8FF becomes FFB8FF.
        red.setProgress(255);
        assertEquals("FFB8FF", hex.getText().toString());

        hex.setText("00FF00");
        // The typed hex is only applied on the Done action, which moves the bars to red 0 and
        // green 255.
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, red.getProgress());
        assertEquals(255, green.getProgress());
        assertNull(hex.getError());

        hex.setText("GG0000");
        // Text that is not hex sets the error and leaves the bars at the last valid colour, so
        // green stays 255.
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(settings.getString(R.string.materialcolorpicker__errHex), hex.getError().toString());
        assertEquals(255, green.getProgress());

        // OK saves the last valid colour, Color.GREEN, paints the swatch with it and closes the
        // picker.
        picker.findViewById(R.id.okColorButton).performClick();
        assertEquals(Color.GREEN, settings.dataDGSavingPrefs.getIntPrefValue(settings, "speedo_text_color"));
        assertEquals(Color.GREEN, ((ColorDrawable) settings.vThemeColor.getBackground()).getColor());
        assertFalse(picker.isShowing());
    }

    @Test
    public void otherAppsOpenTheirStorePages() {
        SettingsDGActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.clOtherApps).getVisibility());
        settings.findViewById(R.id.ivLogoAltimeter).performClick();
        assertEquals("market://details?id=com.dma.smart.gps.altimeter.altitude.app",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
