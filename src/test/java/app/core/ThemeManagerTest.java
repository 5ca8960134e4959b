/*
 * Seeds the theme preference with "teal" and checks that ThemeManager reads it into the matching
 * colour and style resources. It then checks that setTheme notifies listeners only when the name
 * changes, and that an unknown name falls back to blue-gray resources.
 */
package app.core;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.settings.ThemeSettings;

import com.studio.ptd.hangdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void themeFromPreferencesChangesOnlyOnARealChange() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the name is stored before ThemeManager reads it.
        context.getSharedPreferences(ThemeSettings.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(ThemeSettings.KEY_THEME, "teal").commit();
        ThemeManager manager = ThemeManager.getInstance(new ThemeSettings(context));
        assertEquals("teal", manager.getThemeName());
        assertEquals(R.color.teal_primary, manager.getPrimaryColor());
        assertEquals(R.color.teal_accent, manager.getAccentColor());
        assertEquals(R.style.AppTheme_Teal, manager.getStyleRes());
        // Resolves the resource id to an actual colour, which checks the teal colour value itself
        // and not only the id.
        assertEquals(0xFF00796B, context.getColor(manager.getPrimaryColor()));

        List<String> heard = new ArrayList<>();
        manager.addListener(heard::add);
        // Setting the theme that is already active notifies nobody.
        manager.setTheme("teal");
        assertTrue(heard.isEmpty());
        // The unknown name is still reported to listeners as given, while the resources fall back
        // to blue-gray.
        manager.setTheme("unknown");
        assertEquals(List.of("unknown"), heard);
        assertEquals(R.color.blue_gray_primary, manager.getPrimaryColor());
        assertEquals(R.color.blue_gray_secondary, manager.getSecondaryColor());
        assertEquals(R.style.AppTheme_BlueGray, manager.getStyleRes());
        // Puts teal back, so the manager ends the test on the theme it started with.
        manager.setTheme("teal");
    }
}
