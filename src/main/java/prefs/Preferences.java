/*
 * Wraps the "recording_prefs" SharedPreferences. It reads and writes the active record id, and
 * reads the sample rate and channel mask with defaults.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The active record and the settings the recorder is started with.
 */
public class Preferences {
    private static final String KEY_ACTIVE_RECORD = "active_record";
    private static final String KEY_SAMPLE_RATE = "sample_rate";
    private static final String KEY_CHANNEL_CONFIG = "channel_config";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("recording_prefs", Context.MODE_PRIVATE);
    }

    public long getActiveRecordId() {
        // -1 means no record is active.
        return preferences.getLong(KEY_ACTIVE_RECORD, -1);
    }

    public void setActiveRecordId(long id) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        preferences.edit().putLong(KEY_ACTIVE_RECORD, id).apply();
    }

    public int getSampleRate() {
        // Defaults to 44100 Hz when nothing is stored.
        return preferences.getInt(KEY_SAMPLE_RATE, 44100);
    }

    public int getChannelConfig() {
        // Defaults to a mono input mask.
        return preferences.getInt(KEY_CHANNEL_CONFIG, android.media.AudioFormat.CHANNEL_IN_MONO);
    }
}
