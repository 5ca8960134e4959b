package app.core;

import com.studio.ptd.hangdrum.R;

/**
 * Counted messages of a save of several files.
 */
public final class PluralRes {
    /**
     * These are plural resources, so the count picks the quantity form.
     */
    public static final int SAVED_COUNT = R.plurals.saved_count;
    public static final int FAILED_COUNT = R.plurals.failed_count;
}
