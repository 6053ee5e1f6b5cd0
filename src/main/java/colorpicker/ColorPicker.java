package colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.galrilix.decibel.soundmeter.noisemeter.app.R;

/**
 * The colour picker: a seek bar for each of red, green and blue, a swatch, and a hex field kept
 * in step with the bars. A hex typed and confirmed moves the bars; OK hands the colour to the
 * callback.
 */
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private View colorView;
    private MaterialColorPickerTextSeekBar redSeekBar, greenSeekBar, blueSeekBar;
    private EditText hexCode;
    private int red, green, blue;
    private ColorPickerCallback callback;

    public ColorPicker(Activity activity) {
        super(activity);
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
    }

    private int getColor() {
        return Color.rgb(red, green, blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.materialcolorpicker_dg_layout_color_picker);
        colorView = findViewById(R.id.colorView);
        redSeekBar = findViewById(R.id.redSeekBar);
        greenSeekBar = findViewById(R.id.greenSeekBar);
        blueSeekBar = findViewById(R.id.blueSeekBar);
        hexCode = findViewById(R.id.hexCode);
        Button okColorButton = findViewById(R.id.okColorButton);

        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        hexCode.setOnEditorActionListener((v, actionId, event) -> {
            updateColorFromHex(hexCode.getText().toString());
            return true;
        });
        okColorButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onColorChosen(getColor());
            }
        });
        showColor();
    }

    /**
     * Six hex digits move the bars; anything else leaves them and marks the field.
     */
    private void updateColorFromHex(String hex) {
        if (!hex.matches("[0-9a-fA-F]{6}")) {
            hexCode.setError(getContext().getString(R.string.materialcolorpicker__errHex));
            return;
        }
        setColor(Color.parseColor("#" + hex));
        showColor();
    }

    private void showColor() {
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        showSwatchAndHex();
    }

    private void showSwatchAndHex() {
        colorView.setBackgroundColor(getColor());
        hexCode.setText(ColorDGAFormatHelper.formatDGAColorValues(red, green, blue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            green = progress;
        } else {
            blue = progress;
        }
        showSwatchAndHex();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
