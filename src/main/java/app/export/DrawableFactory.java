/*
 * Builds rounded-rectangle drawables from a colour and a corner radius: a plain shape, a ripple
 * masked to that shape, filled backgrounds with an optional border, and a one-colour state list.
 */
package app.export;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableFactory {
	
	public static ShapeDrawable createRoundedShape (final float radius) {
		
		// The eight values are the x and y radii of the four corners; null inset and inner radii
		// give a solid shape.
		final RoundRectShape shape = new RoundRectShape(new float[] {
			radius, radius, radius, radius, radius, radius, radius, radius
		}, null, null);
		
		return new ShapeDrawable(shape);
	};
	
	/**
	 * Null content means only the ripple is drawn, and the rounded mask clips it to the corners.
	 */
	public static RippleDrawable createRipple (int color, float radius) {
		final ColorStateList colorList = createColorList(color);
		final ShapeDrawable maskDrawable = createRoundedShape(radius);
		return new RippleDrawable(colorList, null, maskDrawable);
	};
	
	
	public static GradientDrawable createRoundedBackground (int color,  float radius) {
		final GradientDrawable drawable = new GradientDrawable();
		
		drawable.setShape(GradientDrawable.RECTANGLE);
		
		// A radius of zero or less leaves the corners square.
		if (radius > 0) {
			drawable.setCornerRadii(new float[] {
				radius,
				radius,
				radius,
				radius,
				
				radius,
				radius,
				radius,
				radius,
				
			});
		};
		
		drawable.setColor(color);
		
		return drawable;
		
	};
	
	public static GradientDrawable createBorderedBackground (int color, int strokeColor, int strokeSize, float radius) {
		final GradientDrawable drawable = new GradientDrawable();
		
		drawable.setShape(GradientDrawable.RECTANGLE);
		
		if (radius > 0) {
			drawable.setCornerRadii(new float[] {
				radius,
				radius,
				radius,
				radius,
				
				radius,
				radius,
				radius,
				radius,
				
			});
		};
		
		drawable.setColor(color);

		// A stroke size of zero or less adds no border, so strokeColor is then ignored.
		if (strokeSize > 0) {
			drawable.setStroke(strokeSize, strokeColor);
		};
		
		return drawable;
		
	};
	
	/**
	 * The single empty state set matches every state, so the colour applies whatever state the
	 * view is in.
	 */
	public static ColorStateList createColorList (int color) {
		return new ColorStateList(
			new int[][] {
				new int[] {}
			}, new int[] {
				color
			}
		);
	};
		
}
