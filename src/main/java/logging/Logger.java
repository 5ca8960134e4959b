package logging;

import android.util.Log;

/**
 * Writes caught failures to the Android log.
 */
public final class Logger {
    private static final String TAG = "HangDrum";

    public static void error(Throwable error) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
