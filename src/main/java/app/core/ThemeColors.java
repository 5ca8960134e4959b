/*
 * Maps each of the nine themes to its primary colour resource id. The field names are the same as
 * in StyleIds, so one theme name picks both its style and its primary colour.
 */
package app.core;

import com.studio.ptd.hangdrum.R;

/**
 * Primary colour resource of each theme.
 */
public final class ThemeColors {
    public static final int blue = R.color.blue_primary;
    public static final int teal = R.color.teal_primary;
    public static final int purple = R.color.purple_primary;
    public static final int pink = R.color.pink_primary;
    public static final int orange = R.color.orange_primary;
    public static final int red = R.color.red_primary;
    public static final int brown = R.color.brown_primary;
    public static final int black = R.color.black_primary;
    public static final int blueGray = R.color.blue_gray_primary;
}
