/*
 * Lazily created singleton that maps a theme name, read from ThemeSettings at first construction,
 * to a primary color, accent and secondary color ids and a style resource. setTheme stores the new
 * name and, only when it differs, recomputes those values through applyTheme and then notifies
 * registered listeners in registration order. Getters return whatever applyTheme last assigned.
 */
package app.core;

import app.settings.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static ThemeManager instance;

    private String themeName;

    /**
     * These initial values are overwritten by applyTheme in the constructor, since every switch
     * branch assigns all four fields.
     */
    private int
            primaryColor = 0,
            accentColor = ColorIds.blueAccent,
            secondaryColor = ColorIds.blueGraySecondary,
            styleRes = StyleIds.blue;

    private final List<ThemeListener> listeners = new ArrayList<>();

    private ThemeManager(ThemeSettings settings) {
        themeName = settings.getThemeName();
        applyTheme();
    }

    /**
     * Settings are read only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ThemeManager getInstance(ThemeSettings settings) {
        if (instance == null)
            instance = new ThemeManager(settings);
        return instance;
    }

    private void applyTheme() {
        // Switching on a null name throws NullPointerException, so the current name must be
        // non-null.
        switch (themeName) {
            case "blue":
                primaryColor = ThemeColors.blue;
                accentColor = ColorIds.blueAccent;
                secondaryColor = ColorIds.blueSecondary;
                styleRes = StyleIds.blue;
                break;
            case "teal":
                primaryColor = ThemeColors.teal;
                accentColor = ColorIds.tealAccent;
                secondaryColor = ColorIds.tealSecondary;
                styleRes = StyleIds.teal;
                break;
            case "purple":
                primaryColor = ThemeColors.purple;
                accentColor = ColorIds.purpleAccent;
                secondaryColor = ColorIds.purpleSecondary;
                styleRes = StyleIds.purple;
                break;
            case "pink":
                primaryColor = ThemeColors.pink;
                accentColor = ColorIds.pinkAccent;
                secondaryColor = ColorIds.pinkSecondary;
                styleRes = StyleIds.pink;
                break;
            case "orange":
                primaryColor = ThemeColors.orange;
                accentColor = ColorIds.orangeAccent;
                secondaryColor = ColorIds.orangeSecondary;
                styleRes = StyleIds.orange;
                break;
            case "red":
                primaryColor = ThemeColors.red;
                accentColor = ColorIds.redAccent;
                secondaryColor = ColorIds.redSecondary;
                styleRes = StyleIds.red;
                break;
            case "brown":
                primaryColor = ThemeColors.brown;
                accentColor = ColorIds.brownAccent;
                secondaryColor = ColorIds.brownSecondary;
                styleRes = StyleIds.brown;
                break;
            case "black":
                primaryColor = ThemeColors.black;
                accentColor = ColorIds.blackAccent;
                secondaryColor = ColorIds.blackSecondary;
                styleRes = StyleIds.black;
                break;

            // blue_gray and any unrecognized name share this branch, so for example "green" yields
            // the blue-gray colors and style.
            case "blue_gray":
            default:
                primaryColor = ThemeColors.blueGray;
                accentColor = ColorIds.blueGrayAccent;
                secondaryColor = ColorIds.blueGraySecondary;
                styleRes = StyleIds.blueGray;
                break;
        }
    }

    /**
     * Returns a fresh array of the nine accent color ids on each call, regardless of the current
     * theme, starting with blue-gray and ending with brown.
     */
    public int[] getPalette(){
        return new int[]{
                ColorIds.blueGrayAccent,
                ColorIds.blackAccent,
                ColorIds.tealAccent,
                ColorIds.blueAccent,
                ColorIds.purpleAccent,
                ColorIds.pinkAccent,
                ColorIds.orangeAccent,
                ColorIds.redAccent,
                ColorIds.brownAccent
        };
    }

    public void notifyListeners(String theme) {
        // Index loop over the live list: a listener added during notification is also called in
        // this pass, and one removed during it can cause the next listener to be skipped.
        for (int i=0;i<listeners.size();i++)
            listeners.get(i).onThemeChanged(theme);
    }

    public void setTheme(String themeName) {
        String prev = this.themeName;
        this.themeName = themeName;
        // Setting the same name again neither reapplies colors nor notifies; a null argument makes
        // the names differ, so applyTheme then throws after the field is already null.
        if (!prev.equals(themeName)) {
            applyTheme();
            notifyListeners(this.themeName);
        }
    }

    public void addListener(ThemeListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public String getThemeName(){
        return themeName;
    }

    public void removeListener(ThemeListener listener) {
        // Removes only the first matching entry, compared by equals.
        listeners.remove(listener);
    }

    public interface ThemeListener {
        void onThemeChanged(String themeName);
    }

}
