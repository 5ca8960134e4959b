package reward;

import android.content.Context;
import android.content.SharedPreferences;

import core.CoreApplication;

/**
 * Items unlocked for a time by watching an ad, one expiry per kind of item.
 */
public final class RewardManager {
    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SharedPreferences preferences() {
        return CoreApplication.getApp().getSharedPreferences("rewards", Context.MODE_PRIVATE);
    }

    public static void grantItemForDays(int type, int days) {
        // The expiry counts from now. A second grant replaces the first; it does not add to it.
        preferences().edit().putLong("until_" + type, System.currentTimeMillis() + days * DAY_MILLIS).apply();
    }

    public static boolean isUnlocked(int type) {
        // With no entry the default is 0, so the kind stays locked.
        return System.currentTimeMillis() < preferences().getLong("until_" + type, 0);
    }
}
