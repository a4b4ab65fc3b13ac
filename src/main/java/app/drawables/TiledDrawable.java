/*
 * Fills its bounds with copies of one tile drawable on a grid of fixed tile size plus spacing,
 * clipped to the bounds. Horizontal mode walks rows downward and tiles across each; vertical mode
 * walks columns rightward and tiles down each. With alternate on, every second row or column
 * starts half a step early, giving a brick pattern. The same tile and one reused Rect are
 * repositioned for each copy.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TiledDrawable extends Drawable {
    private final Drawable tile;
    private final int tileHeight;
    private final int tileWidth;
    private final Rect tempRect = new Rect();
    private boolean alternate = true;
    private int offsetX = 0;
    private int offsetY = 0;
    private int spacing = 0;
    private boolean vertical = false;

    public TiledDrawable(Drawable tile, int tileWidth, int tileHeight) {
        this.tile = tile;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    /**
     * Only the vertical layout reads offsetX; the horizontal layout starts its rows from offsetY.
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void draw(Canvas canvas) {
        canvas.save();

        Rect bounds = getBounds();

        // Tiles that cross an edge, including shifted ones starting before it, are cut to the
        // bounds; the save and restore around draw remove the clip again.
        canvas.clipRect(bounds);

        // A null tile draws nothing, though the clip is still applied and removed.
        if (this.tile != null) {
            // every other column (or row) is shifted by half a tile when alternating
            boolean flag;
            if (this.vertical) {
                this.tempRect.left = this.offsetX + (this.spacing / 2) + bounds.left;
                flag = false;

                // Each step is tile size plus spacing; that sum must be positive or the loops
                // never reach the far edge.
                while (this.tempRect.left < bounds.right) {
                    this.tempRect.right = this.tileWidth + this.tempRect.left;
                    // E.g. tileHeight 20 and spacing 4: shifted columns start (20 + 4) / 2 = 12
                    // pixels above bounds.top, half of one step.
                    this.tempRect.top = -((flag && this.alternate) ? (this.tileHeight + this.spacing) / 2 : 0) + bounds.top;

                    while (this.tempRect.top < bounds.bottom) {
                        this.tempRect.bottom = this.tileHeight + this.tempRect.top;
                        this.tile.setBounds(this.tempRect);
                        this.tile.draw(canvas);

                        this.tempRect.top += this.tileHeight + this.spacing;
                    }

                    flag = !flag;
                    this.tempRect.left += this.tileWidth + this.spacing;
                }
            } else {
                this.tempRect.top = this.offsetY + (this.spacing / 2) + bounds.top;
                flag = false;

                while (this.tempRect.top < bounds.bottom) {
                    this.tempRect.bottom = this.tileHeight + this.tempRect.top;
                    this.tempRect.left = -((flag && this.alternate) ? (this.tileWidth + this.spacing) / 2 : 0) + bounds.left;

                    while (this.tempRect.left < bounds.right) {
                        this.tempRect.right = this.tileWidth + this.tempRect.left;
                        this.tile.setBounds(this.tempRect);
                        this.tile.draw(canvas);

                        this.tempRect.left += this.tileWidth + this.spacing;
                    }

                    flag = !flag;
                    this.tempRect.top += this.tileHeight + this.spacing;
                }
            }
        }

        canvas.restore();
    }

    public int getOpacity() {
        return -1;
    }

    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
