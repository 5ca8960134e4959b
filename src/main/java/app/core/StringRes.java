/*
 * Gives the string resource ids for each outcome of a save to Downloads: failure, a name already
 * in use, success and a summary.
 */
package app.core;

import com.studio.ptd.hangdrum.R;

/**
 * Messages of a save to Downloads.
 */
public final class StringRes {
    public static final int FAILED = R.string.save_failed;
    public static final int NAME_TAKEN = R.string.save_name_taken;
    public static final int SAVED = R.string.save_done;
    public static final int SUMMARY = R.string.save_summary;
}
