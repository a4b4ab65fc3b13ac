/*
 * Draws one vertical line along the left or right edge of its bounds, shortened at both ends by
 * the inset; color, width, alpha and color filter all go to one Paint.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SideLineDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int inset = 0;
    // 3 draws the line on the left edge, any other value on the right edge
    private int side = 3;

    public SideLineDrawable() {
        this.paint.setStyle(Paint.Style.STROKE);
        // Width 0 is the Paint hairline mode, one pixel wide at any canvas scale, until
        // setStrokeWidth changes it.
        this.paint.setStrokeWidth(0.0f);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    public void setStrokeWidth(float width) {
        this.paint.setStrokeWidth(width);
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // E.g. inset 5 with top 0 and bottom 40 draws from y 5 to y 35; the line sits on the edge,
        // so half its width falls outside the bounds.
        if (this.side == 3) {
            canvas.drawLine((float) bounds.left, (float) (bounds.top + this.inset), (float) bounds.left, (float) (bounds.bottom - this.inset), this.paint);
        } else {
            canvas.drawLine((float) bounds.right, (float) (bounds.top + this.inset), (float) bounds.right, (float) (bounds.bottom - this.inset), this.paint);
        }
    }

    public int getOpacity() {
        return -3;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
