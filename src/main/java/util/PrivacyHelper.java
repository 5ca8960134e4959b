/*
 * Opens the privacy policy address, read from string resources, in any app that handles
 * ACTION_VIEW for it.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.studio.ptd.hangdrum.R;

public final class PrivacyHelper {
    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
