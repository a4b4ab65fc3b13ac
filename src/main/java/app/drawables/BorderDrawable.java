/*
 * Draws chosen edges of its bounds as anti-aliased lines from one shared Paint, which also takes
 * the stroke width, color, alpha and color filter set from outside; setSides picks the edges with
 * a bit mask.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // bit mask of edges to draw: 1 top, 2 left, 4 bottom, 8 right
    private int sides = 15;

    /**
     * Starts with a 1-pixel stroke on all four edges, since the mask defaults to 15, every bit
     * set.
     */
    public BorderDrawable() {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0f);
    }

    public void setStrokeWidth(float width) {
        this.paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * E.g. 5 (1 and 4) draws only top and bottom, 0 draws nothing, and bits above 8 have no
     * effect.
     */
    public void setSides(int sides) {
        this.sides = sides;
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Lines run exactly on the bound edges with the stroke centred on them, so half of each
        // stroke's width lies outside the bounds.
        if ((this.sides & 1) != 0) {
            canvas.drawLine((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.top, this.paint);
        }
        if ((this.sides & 8) != 0) {
            canvas.drawLine((float) bounds.right, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.paint);
        }
        if ((this.sides & 4) != 0) {
            canvas.drawLine((float) bounds.left, (float) bounds.bottom, (float) bounds.right, (float) bounds.bottom, this.paint);
        }
        if ((this.sides & 2) != 0) {
            canvas.drawLine((float) bounds.left, (float) bounds.top, (float) bounds.left, (float) bounds.bottom, this.paint);
        }
    }

    /**
     * Returns PixelFormat.UNKNOWN.
     */
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
