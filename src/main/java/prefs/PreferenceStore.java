package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.CoreApplication;

/**
 * The drum's choices, in the SharedPreferences file "HangDrumPreferences" that the screen writes.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The file name must match the one the screen writes, or the values won't be seen.
        preferences = context.getSharedPreferences("HangDrumPreferences", Context.MODE_PRIVATE);
    }

    /**
     * A view of the running app's file; the platform caches the file itself.
     */
    public static PreferenceStore getInstance() {
        // Each call makes a new wrapper around the same named file.
        return new PreferenceStore(CoreApplication.getApp());
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; a following getInt already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }
}
