/*
 * Image view that scales its drawable uniformly until its height fills the view and centres it
 * horizontally, recomputing the matrix after every size or image change.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewFitHeight extends AppCompatImageView {
    public ImageViewFitHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fitHeight() {
        if (getDrawable() != null) {
            // With a 600-pixel-high view and a 300-pixel-high drawable the scale is 2. A 400-wide
            // drawable then spans 800, so in a 1000-wide view it is shifted right by 100; wider
            // images get a negative shift and are cropped equally on both sides.
            float scale = 1.f * getHeight() / (float) getDrawable().getIntrinsicHeight();
            Matrix matrix = getImageMatrix();
            matrix.reset();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - scale * getDrawable().getIntrinsicWidth()) / 2f, 0);
            setImageMatrix(matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitHeight();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitHeight();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitHeight();
    }
}
