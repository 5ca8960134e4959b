/*
 * Keeps the pro flag as a boolean in the "subscription" preferences file, false until setPro
 * stores true. Each call to get builds a new instance on the application context. Instances hold
 * nothing but the preferences handle, so any of them sees the same flag.
 */
package subscription;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the pro version was bought, kept once the store said so.
 */
public class SubscriptionManager {
    private static final String KEY_PRO = "pro";

    private final SharedPreferences preferences;

    private SubscriptionManager(Context context) {
        preferences = context.getSharedPreferences("subscription", Context.MODE_PRIVATE);
    }

    public static SubscriptionManager get(Context context) {
        return new SubscriptionManager(context.getApplicationContext());
    }

    public boolean isPro() {
        return preferences.getBoolean(KEY_PRO, false);
    }

    public void setPro(boolean pro) {
        preferences.edit().putBoolean(KEY_PRO, pro).apply();
    }
}
