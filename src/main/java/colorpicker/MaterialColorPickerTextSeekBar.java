/*
 * Draws a bold, centered label above the thumb of a seek bar, showing either fixed text from XML
 * or the current progress number. Every constructor runs init, which reads text color, size and
 * string from styled attributes, sets up the paint, and measures a sample "255" to enlarge the top
 * padding so the label fits. onDraw paints the label after the base bar.
 */
package colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.galrilix.decibel.soundmeter.noisemeter.app.R;

/**
 * Extension to the support lib SeekBar with a custom label
 */
class MaterialColorPickerTextSeekBar extends AppCompatSeekBar {

    private String textDGA;
    private int textDGAColor;
    private float textDGASize;
    private Paint textDGAPaint;
    private Rect textDGARect;

    public MaterialColorPickerTextSeekBar(Context context) {
        super(context);
        init(null);
    }

    public MaterialColorPickerTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialColorPickerTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Without attributes, the color and size keep their field defaults of zero and no fixed text
     * is set.
     */
    private void init(AttributeSet attrs) {
        textDGAPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textDGARect = new Rect();

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialColorPickerTextSeekBar);
            try {
                textDGAColor = array.getColor(R.styleable.MaterialColorPickerTextSeekBar_android_textColor, Color.BLACK);
                textDGASize = array.getDimension(R.styleable.MaterialColorPickerTextSeekBar_android_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                textDGA = array.getString(R.styleable.MaterialColorPickerTextSeekBar_android_text);
            } finally {
                array.recycle();
            }
        }

        textDGAPaint.setColor(textDGAColor);
        textDGAPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textDGAPaint.setTextSize(textDGASize);
        textDGAPaint.setTextAlign(Paint.Align.CENTER);

        // The bounds of "255" give the label's height, which sets the top padding here and the
        // baseline in onDraw.
        textDGAPaint.getTextBounds("255", 0, 3, textDGARect);

        // The top padding is 60% of the measured text height, treated as dp and converted to
        // pixels. Left, right and bottom padding are unchanged.
        setPadding(
                getPaddingLeft(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (textDGARect.height() * 0.6), getResources().getDisplayMetrics()),
                getPaddingRight(),
                getPaddingBottom()
        );
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // The label is centered on the thumb's left edge shifted by the left padding. Its baseline
        // sits at the text height plus a quarter of the top padding.
        c.drawText(
                textDGA == null ? String.valueOf(getProgress()) : textDGA,
                getThumb().getBounds().left + getPaddingLeft(),
                textDGARect.height() + (getPaddingTop() >> 2),
                textDGAPaint
        );
    }
}
