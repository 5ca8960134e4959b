package util;

import android.app.Activity;
import android.content.Intent;

import com.studio.ptd.hangdrum.R;

public final class ShareHelper {
    /**
     * Lets the user send the app's store address through another app.
     */
    public static void shareApp(Activity activity) {
        // The share text is formatted with this app's package name.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getPackageName()));
        // The chooser opens every time, even when a default app for text exists.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_title)));
    }
}
