/*
 * Sizes an image view so its height follows the width it is offered, scaled by its bitmap's aspect
 * ratio; anything without a bitmap is measured the normal image view way.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {
  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    if (getDrawable() != null
            && getDrawable() instanceof BitmapDrawable
            && ((BitmapDrawable) getDrawable()).getBitmap() != null) {
      Bitmap image = ((BitmapDrawable) getDrawable()).getBitmap();
      // Integer math truncates: a width of 600 with a 1200x800 bitmap gives 600*800/1200 = 400.
      // The height spec is not consulted on this path.
      int desiredHeight = width * image.getHeight() / image.getWidth();
      setMeasuredDimension(width, desiredHeight);
    } else {
      // Without a bitmap the measure specs are handled by the default image view measuring.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
