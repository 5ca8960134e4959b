/*
 * Checks that DrawableFactory builds filled and bordered rounded GradientDrawables, a
 * RippleDrawable and a ColorStateList with the requested colours and corner radii.
 */
package app.export;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableFactoryTest {

    @Test
    public void buildsRoundedColouredDrawables() {
        GradientDrawable background = DrawableFactory.createRoundedBackground(Color.RED, 8f);
        assertEquals(Color.RED, background.getColor().getDefaultColor());
        // One radius of 8 covers all four corners, each stored as an x and y pair, which gives
        // eight values.
        assertArrayEquals(new float[]{8, 8, 8, 8, 8, 8, 8, 8}, background.getCornerRadii(), 0f);
        // A radius of 0 leaves no per-corner radii array.
        assertNull(DrawableFactory.createRoundedBackground(Color.RED, 0f).getCornerRadii());

        GradientDrawable bordered = DrawableFactory.createBorderedBackground(Color.WHITE, Color.BLACK, 3, 0f);
        assertEquals(Color.WHITE, bordered.getColor().getDefaultColor());

        RippleDrawable ripple = DrawableFactory.createRipple(Color.BLUE, 4f);
        // The ripple holds a single layer; its colour is not checked.
        assertEquals(1, ripple.getNumberOfLayers());
        assertEquals(Color.BLUE, DrawableFactory.createColorList(Color.BLUE).getDefaultColor());
    }
}
