package colorpicker;

/**
 * Callback interface for the color picker
 */
public interface ColorPickerCallback {
    /**
     * Called with the color chosen in the color picker
     *
     * @param color The picked color value
     */
    void onColorChosen(int color);
}
