/*
 * Maps each of the nine themes to its style resource id; the field names match those of
 * ThemeColors, so a theme's style and primary colour share one name.
 */
package app.core;

import com.studio.ptd.hangdrum.R;

/**
 * Style resource of each theme.
 */
public final class StyleIds {
    /**
     * The themes run in the same order as in ThemeColors and ColorIds.
     */
    public static final int blue = R.style.AppTheme_Blue;
    public static final int teal = R.style.AppTheme_Teal;
    public static final int purple = R.style.AppTheme_Purple;
    public static final int pink = R.style.AppTheme_Pink;
    public static final int orange = R.style.AppTheme_Orange;
    public static final int red = R.style.AppTheme_Red;
    public static final int brown = R.style.AppTheme_Brown;
    public static final int black = R.style.AppTheme_Black;
    public static final int blueGray = R.style.AppTheme_BlueGray;
}
