/*
 * Holds the colour resource ids of the nine themes as accent and secondary pairs, so code can pick
 * a theme's colours by field instead of by resource name.
 */
package app.core;

import com.studio.ptd.hangdrum.R;

/**
 * Accent and secondary colour resources of each theme.
 */
public final class ColorIds {
    /**
     * Each theme has one accent and one secondary field, and the themes come in the same order as
     * in StyleIds and ThemeColors. A theme added to those classes has no colours here until both
     * of its fields are added.
     */
    public static final int blueAccent = R.color.blue_accent;
    public static final int blueSecondary = R.color.blue_secondary;
    public static final int tealAccent = R.color.teal_accent;
    public static final int tealSecondary = R.color.teal_secondary;
    public static final int purpleAccent = R.color.purple_accent;
    public static final int purpleSecondary = R.color.purple_secondary;
    public static final int pinkAccent = R.color.pink_accent;
    public static final int pinkSecondary = R.color.pink_secondary;
    public static final int orangeAccent = R.color.orange_accent;
    public static final int orangeSecondary = R.color.orange_secondary;
    public static final int redAccent = R.color.red_accent;
    public static final int redSecondary = R.color.red_secondary;
    public static final int brownAccent = R.color.brown_accent;
    public static final int brownSecondary = R.color.brown_secondary;
    public static final int blackAccent = R.color.black_accent;
    public static final int blackSecondary = R.color.black_secondary;
    public static final int blueGrayAccent = R.color.blue_gray_accent;
    public static final int blueGraySecondary = R.color.blue_gray_secondary;
}
