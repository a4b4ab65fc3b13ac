/*
 * Draws its drawables side by side in equal-width columns in list order, skipping nulls; the
 * offset pushes the first entries left of x = 0 so the rest share the full width.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.List;

public class DrawableListDrawable extends Drawable {
    private final List<Drawable> drawables;
    private int offset;

    public DrawableListDrawable(Drawable[] drawable) {
        this(Arrays.asList(drawable));
    }

    public DrawableListDrawable(List<Drawable> drawable) {
        this.drawables = drawable;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();

        for (int i = 0; i < this.drawables.size(); i++) {
            if (this.drawables.get(i) != null) {
                // E.g. four drawables, offset 1, width 300: columns are 300/3 = 100 wide, so entry
                // 0 gets -100..0 and entries 1 to 3 fill 0..300. Offset must stay below the list
                // size or the divisor is zero. Positions start from 0 and span 0 to height, not
                // the bounds' left and top.
                this.drawables.get(i).setBounds(
                        ((i - this.offset) * width) / (this.drawables.size() - this.offset), 0, (((i - this.offset) + 1) * width) / (this.drawables.size() - this.offset), height);
                this.drawables.get(i).draw(canvas);
            }
        }
    }

    public int getOpacity() {
        return -3;
    }

    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
