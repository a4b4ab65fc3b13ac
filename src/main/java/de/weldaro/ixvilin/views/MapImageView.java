/*
 * Fits the map-coordinate rectangle given to setBounds into the view. In MATRIX scale type,
 * onSizeChanged shifts the bitmap so the rectangle's corner lands at the origin, scales it
 * uniformly to fit and centres it.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This view fits an image (size is 900x413) to the given coordinates
 */
public class MapImageView extends ImageView {

    /**
     * These bounds must be set, and the drawable must be a BitmapDrawable, before a size change,
     * because onSizeChanged reads the bounds and casts the drawable.
     */
    float left, top, right, bottom;

    public MapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getScaleType() == ScaleType.MATRIX) {
            final Matrix matrix = getImageMatrix();
            matrix.reset();
            Bitmap bm = ((BitmapDrawable)getDrawable()).getBitmap();
            // dw and dh are the rectangle's size in bitmap pixels, scaled by the same 0.075 factor
            // that the translation uses.
            float dw = ((right - left) / 900.f) * (float)bm.getWidth() * 0.075f;
            float dh = ((bottom - top) / 413.f) * (float)bm.getHeight() * 0.075f;
            // The smaller ratio keeps the whole rectangle visible. For w 600, h 300, dw 200 and dh
            // 150 it is min(3, 2) = 2, giving offsets of 100 and 0.
            float scale = Math.min(w / dw, h / dh);
            matrix.postTranslate(-((left - 3300) / 900.f) * bm.getWidth() * 0.075f, -((top - 3200) / 413.f) * bm.getHeight() * 0.075f);
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - scale * dw) / 2, (h - scale * dh) / 2);
            setImageMatrix(matrix);
        }
    }

    /**
     * Only delegates; the matrix is recomputed on the next size change, not here.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
