package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file. Without a default, an int
 * or a long reads 0 and a boolean false when nothing is stored.
 */
public class DataDGSavingPrefs {
    private static final String PREFS_NAME = "SoundMeterDGPrefs";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPrefValue(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void setStringPrefValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public int getIntPrefValue(Context context, String key) {
        return getIntPrefValue(context, key, 0);
    }

    public int getIntPrefValue(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public void setIntPrefValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean getBooleanPrefValue(Context context, String key) {
        return getBooleanPrefValue(context, key, false);
    }

    public boolean getBooleanPrefValue(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void setBooleanPrefValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public long getLongPrefValue(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public void setLongPrefValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
