/*
 * Builds uppercase hex color strings, RGB or ARGB, two digits per channel. Any channel outside
 * 0–255 is replaced by 0, not clamped, so (300, 16, 255) yields "0010FF".
 */
package colorpicker;

public class ColorDGAFormatHelper {
    static String formatDGAColorValues(int red, int green, int blue) {
        return String.format("%02X%02X%02X", assertColorDGAValueInRange(red), assertColorDGAValueInRange(green), assertColorDGAValueInRange(blue));
    }

    static String formatDGAColorValues(int alpha, int red, int green, int blue) {
        return String.format("%02X%02X%02X%02X", assertColorDGAValueInRange(alpha), assertColorDGAValueInRange(red), assertColorDGAValueInRange(green), assertColorDGAValueInRange(blue));
    }

    static int assertColorDGAValueInRange(int colorValue) {
        if (colorValue < 0 || colorValue > 255) {
            return 0;
        }
        return colorValue;
    }
}
