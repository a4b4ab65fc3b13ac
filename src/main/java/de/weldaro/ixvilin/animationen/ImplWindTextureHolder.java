/*
 * Wraps a bitmap as a WindTextureHolder and answers size and pixel queries from it. In small mode
 * it first shrinks the input 22-fold per side with filtering and recycles the original.
 */
package de.weldaro.ixvilin.animationen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import de.weldaro.ixvilin.shared.map.WindTextureHolder;

public class ImplWindTextureHolder extends WindTextureHolder {

    Bitmap bitmap;

    public ImplWindTextureHolder(Bitmap bitmap, boolean small) {
        if (small) {
            // Uses integer division, so a 1100x660 input gives 50x30. An input under 22 pixels on
            // either side gives a zero size, which createBitmap rejects.
            this.bitmap = Bitmap.createBitmap(bitmap.getWidth() / 22, bitmap.getHeight() / 22,
                    bitmap.getConfig());

            Canvas canvas = new Canvas(this.bitmap);
            float scaleWidth = 1.0f / 22.0f;
            float scaleHeight = 1.0f / 22.0f;

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            canvas.drawBitmap(bitmap, matrix, paint);
            // The passed bitmap is recycled here, so callers must not use it afterwards. In the
            // other branch the bitmap is kept and destroy recycles it.
            bitmap.recycle();
        } else {
            this.bitmap = bitmap;
        }

    }

    @Override
    public void destroy() {
        bitmap.recycle();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getPixel(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }
}
