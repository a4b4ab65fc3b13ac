/*
 * Decodes a bitmap resource and, on setBounds, keeps the given height and centres a width matching
 * the bitmap's aspect ratio.
 */
package app.drawables;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class CenteredBitmapDrawable extends BitmapDrawable {
    public CenteredBitmapDrawable(Resources res, int drawableId) {
        super(res, BitmapFactory.decodeResource(res, drawableId));
    }

    public void setBounds(int left, int top, int right, int bottom) {
        int center = (left + right) / 2;
        // E.g. a 200x100 bitmap in bounds 0,0,300,50 gets halfWidth = 200*50/100/2 = 50, giving
        // bounds 100,0,200,50.
        int halfWidth = getBitmap().getWidth() * (bottom - top) / getBitmap().getHeight() / 2;
        super.setBounds(center - halfWidth, top, center + halfWidth, bottom);
    }
}
