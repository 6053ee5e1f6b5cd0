/*
 * Shows and edits display preferences stored through dataDGSavingPrefs: brightness, speed unit,
 * text color, simple mode, HUD mode and text size. onCreate finds the views, fills the brightness
 * and unit labels once and shows or hides the other-apps block. onResume reloads every stored
 * value into fields, then refreshes the color swatch and the two checkboxes. The public View
 * handlers either write a checkbox state straight away or open a single-choice dialog or color
 * picker that writes on confirmation. reset writes defaults for every key and recreates the
 * activity, so both lifecycle methods reread them.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import colorpicker.ColorPicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppDGController;

import java.util.Arrays;

public class SettingsDGActivity extends ParentDGActivity {

    /**
     * textColor is the stored color loaded in onResume; selectedTextColor is the working value of
     * the color picker in selectTextColor.
     */
    int textColor, selectedTextColor;
    /**
     * Mirror the stored boolean keys; they are read in onResume but never written back from here.
     */
    boolean isSimpleMode = false, isHudMode = false;
    CheckBox simpleModeBox, hudModeBox;
    /**
     * These three strings cache stored preference values and are reloaded each time onResume or
     * the matching dialog runs.
     */
    String brightnessString;
    String unitString;
    String textSize;
    TextView tvCurrentBrightnessLevel, tvCurrentSpeedUnit;
    View vThemeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_d_g);
        // Places the adaptive ad inside the frame layout from this screen's layout.
        AppDGController.createAndGetAdaptiveAd(this, findViewById(R.id.adViewFrameLayout));
        // The action bar can be null when the theme has none, so the up button is enabled only
        // when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        simpleModeBox = findViewById(R.id.speedo_settings_activity_simpleModeBox);
        hudModeBox = findViewById(R.id.speedo_settings_activity_hudModeBox);
        tvCurrentBrightnessLevel = findViewById(R.id.tvCurrentBrightnessLevel);
        tvCurrentSpeedUnit = findViewById(R.id.tvCurrentSpeedUnit);
        vThemeColor = findViewById(R.id.vThemeColor);


        // The labels are filled here, not in onResume, so the brightness and unit dialogs update
        // them themselves after saving.
        setSpeedUnitAndBrightnessTexts();


        // The other-apps block is visible only while the in-app purchase flag is false.
        if (!AppDGController.isIsInAppPurchased()) {
            findViewById(R.id.clOtherApps).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.clOtherApps).setVisibility(View.GONE);
        }
    }

    /**
     * The brightness label shows the stored string as it is, defaulting to "high". The unit label
     * maps the stored code to text: "k" or "K" becomes "km/h" and any other code, for example "m",
     * becomes "m/h".
     */
    private void setSpeedUnitAndBrightnessTexts() {
        tvCurrentBrightnessLevel.setText(dataDGSavingPrefs.getStringPrefValue(context, "speedo_brightness", "high"));

        if (dataDGSavingPrefs.getStringPrefValue(context, "speedo_unit", "k").equalsIgnoreCase("k")) {
            tvCurrentSpeedUnit.setText("km/h");
        } else {
            tvCurrentSpeedUnit.setText("m/h");
        }
    }


    /**
     * Each logo case first tries the store app's market: URI. If startActivity throws, it builds
     * the web page intent and starts it only when resolveActivity finds a handler; otherwise it
     * shows a toast. Clicks from other view ids fall through and do nothing.
     */
    public void adsClickListener(View view) {
        switch (view.getId()) {
            case R.id.ivLogoCamera:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.galrilix.smart.gpscamera.timestamp.newfree")));
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.galrilix.smart.gpscamera.timestamp.newfree&hl=en"));
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this.context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ivLogoGPSCoordinates:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.galrilix.smart.gpslocation.share.photostamp")));
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.galrilix.smart.gpslocation.share.photostamp&hl=en"));
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this.context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ivLogoAltimeter:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.dma.smart.gps.altimeter.altitude.app")));
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dma.smart.gps.altimeter.altitude.app&hl=en"));
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this.context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each read passes a default that is used when the key has never been written, the same
        // defaults reset writes.
        textColor = dataDGSavingPrefs.getIntPrefValue(context, "speedo_text_color", Color.parseColor("#15b8ff"));
        isSimpleMode = dataDGSavingPrefs.getBooleanPrefValue(context, "speedo_simple_mode", false);
        isHudMode = dataDGSavingPrefs.getBooleanPrefValue(context, "speedo_hud_mode", false);
        brightnessString = dataDGSavingPrefs.getStringPrefValue(context, "speedo_brightness", "high");
        unitString = dataDGSavingPrefs.getStringPrefValue(context, "speedo_unit", "k");
        // Text size is kept as a string, so selectSize can match it against string array values.
        textSize = dataDGSavingPrefs.getStringPrefValue(this.context, "pref_text_size", "160");
        // A stored color of 0 is not applied, so the swatch keeps its layout background in that
        // case.
        if (textColor != 0) vThemeColor.setBackgroundColor(textColor);
        // The boxes are set explicitly on every resume so they match the stored values after
        // returning from another screen or after recreate.
        if (isSimpleMode) {
            simpleModeBox.setChecked(true);
        } else {
            simpleModeBox.setChecked(false);
        }
        if (isHudMode) {
            hudModeBox.setChecked(true);
        } else {
            hudModeBox.setChecked(false);
        }
    }

    /**
     * Asks for confirmation first; only the positive button changes anything, and the negative
     * button just closes the dialog.
     */
    public void reset(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Reset")
                .setMessage("all settings will be set to defaults")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The background color key is reset as well, although this screen never
                        // reads or shows it.
                        dataDGSavingPrefs.setIntPrefValue(context, "speedo_background_color", Color.parseColor("#000000"));
                        dataDGSavingPrefs.setIntPrefValue(context, "speedo_text_color", Color.parseColor("#15b8ff"));
                        dataDGSavingPrefs.setBooleanPrefValue(context, "speedo_simple_mode", false);
                        dataDGSavingPrefs.setBooleanPrefValue(context, "speedo_hud_mode", false);
                        dataDGSavingPrefs.setStringPrefValue(context, "speedo_unit", "k");
                        dataDGSavingPrefs.setStringPrefValue(context, "speedo_brightness", "high");
                        dataDGSavingPrefs.setStringPrefValue(context, "pref_text_size", "160");

                        Toast.makeText(SettingsDGActivity.this, "Reset OK", Toast.LENGTH_SHORT).show();
                        // recreate reruns onCreate and onResume, which reread the defaults just
                        // written into the labels, swatch and checkboxes.
                        recreate();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.icon)
                .show();
    }


    /**
     * Called either with the checkbox itself or with its surrounding ConstraintLayout row. A click
     * on the checkbox has already toggled it, so its state is read as it is. A click on the row
     * toggles the box here, so both paths save the state the user now sees.
     */
    public void simpleModeListener(View view) {
        CheckBox v;
        if (view.getId() == R.id.speedo_settings_activity_simpleModeBox) {
            v = (CheckBox) view;
        } else {
            v = ((ConstraintLayout) view).findViewById(R.id.speedo_settings_activity_simpleModeBox);
            v.setChecked(!v.isChecked());
        }
        if (v != null) {
            dataDGSavingPrefs.setBooleanPrefValue(context, "speedo_simple_mode", v.isChecked());
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as simpleModeListener, applied to the HUD checkbox and the speedo_hud_mode key.
     */
    public void hudMode(View view) {
        CheckBox v;
        if (view.getId() == R.id.speedo_settings_activity_hudModeBox) {
            v = (CheckBox) view;
        } else {
            v = ((ConstraintLayout) view).findViewById(R.id.speedo_settings_activity_hudModeBox);
            v.setChecked(!v.isChecked());
        }
        if (v != null) {
            dataDGSavingPrefs.setBooleanPrefValue(context, "speedo_hud_mode", v.isChecked());
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The choices come from a string array that is sorted in place, so the binary search works.
     * The same sorted array is shown, preselected and indexed on OK, so the displayed order is
     * alphabetical, not resource order.
     */
    public void selectBrightness(View view) {
        brightnessString = dataDGSavingPrefs.getStringPrefValue(context, "speedo_brightness", "high");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] brighness_values = getResources().getStringArray(R.array.pref_speedo_brightness);
        Arrays.sort(brighness_values);
        int preselectedIndex = Arrays.binarySearch(brighness_values, brightnessString);
        // A one-element array is used because the anonymous listeners can capture only effectively
        // final locals. It holds the last tapped index until OK is pressed.
        final int[] selectedbrightness = {preselectedIndex};
        builder.setSingleChoiceItems(brighness_values, preselectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the index; nothing is saved until OK, and CANCEL discards it.
                selectedbrightness[0] = which;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataDGSavingPrefs.setStringPrefValue(context, "speedo_brightness", brighness_values[selectedbrightness[0]]);
                // The label is read back from the preferences after the write, so it shows exactly
                // what was stored.
                tvCurrentBrightnessLevel.setText(dataDGSavingPrefs.getStringPrefValue(context, "speedo_brightness", "high"));
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * The dialog shows unit_names but saves the unit_values entry at the same index, so both
     * arrays must list the units in matching order. The preselected index comes from a binary
     * search of unit_values for the stored code.
     */
    public void selectUnit(View view) {
        unitString = dataDGSavingPrefs.getStringPrefValue(context, "speedo_unit", "k");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] unit_names = getResources().getStringArray(R.array.pref_speedo_unit);
        final String[] unit_values = getResources().getStringArray(R.array.pref_speedo_unit_values);
        int preselectedIndex = Arrays.binarySearch(unit_values, unitString);
        final int[] selectedUnit = {preselectedIndex};
        builder.setSingleChoiceItems(unit_names, preselectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedUnit[0] = which;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataDGSavingPrefs.setStringPrefValue(context, "speedo_unit", unit_values[selectedUnit[0]]);
                // Uses the same code-to-text mapping as setSpeedUnitAndBrightnessTexts, so the
                // label stays consistent with the one set at creation.
                if (dataDGSavingPrefs.getStringPrefValue(context, "speedo_unit", "k").equalsIgnoreCase("k")) {
                    tvCurrentSpeedUnit.setText("km/h");
                } else {
                    tvCurrentSpeedUnit.setText("m/h");
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * The picker opens on the stored color. A pick is applied to the swatch, saved and closes the
     * picker in one step, with no separate OK. textColor is not updated until the next onResume.
     */
    public void selectTextColor(View view) {
        selectedTextColor = dataDGSavingPrefs.getIntPrefValue(context, "speedo_text_color", Color.parseColor("#15b8ff"));
        ColorPicker picker = new ColorPicker(SettingsDGActivity.this);
        picker.setColor(selectedTextColor);
        // The lambda captures picker so it can dismiss itself once the color is saved.
        picker.setCallback(color -> {
            selectedTextColor = color;
            vThemeColor.setBackgroundColor(selectedTextColor);
            dataDGSavingPrefs.setIntPrefValue(context, "speedo_text_color", selectedTextColor);
            picker.dismiss();
        });
        picker.show();
    }

    /**
     * Shows the titles array but saves the values entry at the chosen index, so the two arrays
     * must align by position. Unlike brightness and unit, no label on this screen shows the size,
     * so only the preference is written.
     */
    public void selectSize(View view) {
        textSize = dataDGSavingPrefs.getStringPrefValue(this.context, "pref_text_size", "160");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] values = getResources().getStringArray(R.array.pref_size_list_entries_values);
        final String[] titles = getResources().getStringArray(R.array.pref_size_list_entries);
        // The stored size string, default "160", is looked up in values to find which title starts
        // out checked.
        int preselectedIndex = Arrays.binarySearch(values, textSize);
        final int[] selected = {preselectedIndex};
        builder.setSingleChoiceItems(titles, preselectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected[0] = which;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataDGSavingPrefs.setStringPrefValue(SettingsDGActivity.this.context, "pref_text_size", values[selected[0]]);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public void removeAds(View view) {
    }
}
