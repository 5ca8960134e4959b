/*
 * Sends the user to this app's store page through an ACTION_VIEW intent.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.studio.ptd.hangdrum.R;

public final class RateAppHelper {
    /**
     * Opens this app's page in the store.
     */
    public static void rateApp(Activity activity) {
        // The store URL resource is a format string filled in with this app's package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.store_app_url, activity.getPackageName()))));
    }
}
