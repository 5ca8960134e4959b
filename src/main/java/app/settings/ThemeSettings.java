/*
 * Reads and writes the theme name and the public-folder flag in one private preferences file. Each
 * instance opens the file by name, so instances made by different screens see the same values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's look and storage choices, kept in its preferences.
 */
public class ThemeSettings {
    public static final String PREFS_NAME = "audio_recorder_settings";
    public static final String KEY_THEME = "theme_name";
    private static final String KEY_EXTERNAL_STORAGE = "external_storage";

    private final SharedPreferences preferences;

    public ThemeSettings(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getThemeName() {
        // When no theme has been saved, "blue_gray" is returned.
        return preferences.getString(KEY_THEME, "blue_gray");
    }

    /**
     * True when recordings go to the public folder.
     */
    public boolean isExternalStorage() {
        return preferences.getBoolean(KEY_EXTERNAL_STORAGE, false);
    }

    public void setExternalStorage(boolean external) {
        // apply() writes the change to disk in the background. Reads through any instance see the
        // new value right away.
        preferences.edit().putBoolean(KEY_EXTERNAL_STORAGE, external).apply();
    }
}
