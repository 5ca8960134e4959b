package app.export;

import java.util.Locale;

public final class TimeUtils {
    /**
     * Seconds as m:ss, or h:mm:ss from one hour on; 185 gives "3:05".
     */
    public static String formatDuration(long seconds) {
        // 3725 gives "1:02:05". Locale.US keeps the digits ASCII.
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
