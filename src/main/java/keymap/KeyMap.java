package keymap;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The key areas of the drum image: key 0 is the centre note, keys 1.. the ring around it. They are
 * measured on a frame image and fitted to where an ImageView draws its image.
 */
public class KeyMap {
    private final KeyMapStyle style;
    private final int frameWidth;
    private final int frameHeight;
    private final float[] centerX;
    private final float[] centerY;
    private final float[] radius;

    public KeyMap(KeyMapStyle style, Resources resources, int drawableId) {
        this.style = style;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the frame's size is read; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableId, bounds);
        frameWidth = bounds.outWidth;
        frameHeight = bounds.outHeight;
        // One slot for the centre plus the ring: 9 keys with DEFAULT's 8.
        int keys = style.ringKeys + 1;
        centerX = new float[keys];
        centerY = new float[keys];
        radius = new float[keys];
    }

    /**
     * Places the keys over the image as the view shows it now.
     */
    public void fitToImage(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Without a drawable the keys stay where they were, all zero before the first fit.
        if (drawable == null) return;
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The intrinsic bounds are mapped to the drawn area, then shifted by the view's position
        // and padding; keyAt needs its points in the same coordinates.
        imageView.getImageMatrix().mapRect(shown);
        shown.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        float scaleX = shown.width() / frameWidth;
        float scaleY = shown.height() / frameHeight;
        // The smaller scale keeps the keys round when the image is stretched unevenly. A 1000x800
        // frame shown at 500x500 gives scales 0.5 and 0.625, so width is 500.
        float width = frameWidth * Math.min(scaleX, scaleY);
        for (int key = 0; key < radius.length; key++) {
            // Key 1 sits straight above the centre, because screen y grows downward; each later
            // key is 2π/ringKeys further clockwise, 45° apart for 8 keys.
            double angle = 2 * Math.PI * (key - 1) / style.ringKeys - Math.PI / 2;
            float ring = key == 0 ? 0 : style.ringRadius;
            centerX[key] = shown.centerX() + (float) Math.cos(angle) * ring * width;
            centerY[key] = shown.centerY() + (float) Math.sin(angle) * ring * width;
            // With width 500, ring keys are 170 px from the centre with radius 55, and the centre
            // key has radius 80.
            radius[key] = (key == 0 ? style.centerRadius : style.keyRadius) * width;
        }
    }

    /**
     * The key under a point of the view, or -1 off the keys (and before the first fit).
     */
    public int keyAt(float x, float y) {
        for (int key = 0; key < radius.length; key++) {
            float dx = x - centerX[key];
            float dy = y - centerY[key];
            // A point must be strictly inside, so zero radii before the first fit match nothing;
            // where circles overlap, the lower key wins.
            if (dx * dx + dy * dy < radius[key] * radius[key]) return key;
        }
        return -1;
    }
}
