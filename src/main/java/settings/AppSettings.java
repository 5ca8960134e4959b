/*
 * Keeps one boolean, off by default, in the shared preferences file named by
 * ThemeSettings.PREFS_NAME, so it sits beside the theme values. Writes go through apply, which
 * returns before the value reaches disk.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.ThemeSettings;

/**
 * Whether recordings capture the app's own playback instead of the microphone.
 */
public class AppSettings {
    private static final String KEY_INTERNAL_RECORDING = "internal_recording";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences(ThemeSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isInternalRecordingEnabled() {
        return preferences.getBoolean(KEY_INTERNAL_RECORDING, false);
    }

    public void setInternalRecordingEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_INTERNAL_RECORDING, enabled).apply();
    }
}
