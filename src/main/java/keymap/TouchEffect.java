/*
 * Adds a temporary view to the window's decor view at a touch point. It animates to transparent at
 * twice its size over 400 ms and removes itself when the animation ends.
 */
package keymap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.export.DrawableFactory;

/**
 * A short flash where a key is touched; each effect index has its own colour and shape.
 */
public final class TouchEffect {
    /**
     * ARGB colours, each with alpha 0xCC.
     */
    public static final int[] LOOKS = {0xCCFFFFFF, 0xCCFFD54F, 0xCC4FC3F7, 0xCCE57373};

    public static void show(Activity activity, int effectIndex, int x, int y) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // 48 dp converted to pixels.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // floorMod keeps negative indices in range, so -1 selects look 3.
        int look = Math.floorMod(effectIndex, LOOKS.length);
        View flash = new View(activity);
        // Looks at even indices get a corner radius of half the size, which makes a circle, and
        // odd ones get square corners.
        flash.setBackground(DrawableFactory.createRoundedBackground(LOOKS[look], look % 2 == 0 ? size / 2f : 0));
        // Shifts by half the size so the flash is centred on (x, y).
        flash.setX(x - size / 2f);
        flash.setY(y - size / 2f);
        root.addView(flash, new FrameLayout.LayoutParams(size, size));
        flash.animate().alpha(0f).scaleX(2f).scaleY(2f).setDuration(400).withEndAction(() -> root.removeView(flash));
    }
}
