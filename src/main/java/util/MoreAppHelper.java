package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.studio.ptd.hangdrum.R;

public final class MoreAppHelper {
    /**
     * Opens the store's list of the maker's apps.
     */
    public static void showMoreApps(Activity activity) {
        // The address comes from resources. If no app can view it, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
