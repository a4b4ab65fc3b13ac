/*
 * Frame layout that forces its children into a box with a fixed width-to-height ratio, derived
 * from the width it is offered. The ratio and two optional height caps come from XML attributes or
 * the setters. onMeasure applies the general cap first, then the cap that holds only outside
 * portrait. Otherwise it fits the box into the parent's height limit by shrinking the width as
 * well.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.StyleableAttrIds;
import de.weldaro.ixvilin.util.ContextUtils;

public class FixedAspectRatioFrameLayout extends FrameLayout {

  private int aspectWidth;
  private int aspectHeight;
  private int maxHeightInLandscape;
  private int maxHeight;

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableAttrIds.fixedAspectRatioFrameLayout);

    // Without attributes the ratio is 4:3, and a cap of zero, the default, means no cap.
    aspectWidth = typedArray.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectWidth, 4);
    aspectHeight = typedArray.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectHeight, 3);
    maxHeightInLandscape = typedArray.getDimensionPixelSize(R.styleable.FixedAspectRatioFrameLayout_maxHeightInLandscape, 0);
    maxHeight = typedArray.getDimensionPixelSize(R.styleable.FixedAspectRatioFrameLayout_maxHeight, 0);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Example: a width of 400 at 4:3 gives 400*3/4 = 300. With maxHeight 250 the height becomes
    // exactly 250 while the width spec is passed on unchanged, so in the capped branches the box
    // no longer keeps the ratio.
    int baseDesiredHeight = width * aspectHeight / aspectWidth;

    if (maxHeight != 0) {
      int toBeUsedHeight = Math.min(baseDesiredHeight, maxHeight);
      super.onMeasure(
          widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(toBeUsedHeight, View.MeasureSpec.EXACTLY));
      return;
    }
    if (maxHeightInLandscape != 0 && !ContextUtils.isPortrait(getContext())) {
      int toBeUsedHeight = Math.min(baseDesiredHeight, maxHeightInLandscape);
      super.onMeasure(
              widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(toBeUsedHeight, View.MeasureSpec.EXACTLY));
      return;
    }


    int desiredWidth = width;
    int desiredHeight = baseDesiredHeight;

    // Here the ratio is kept: if the parent allows at most 240, the height becomes 240 and the
    // width 240*4/3 = 320. An UNSPECIFIED height spec never limits the height.
    int maxAllowedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED
        && desiredHeight > maxAllowedHeight) {
      desiredHeight = maxAllowedHeight;
      desiredWidth = desiredHeight * aspectWidth / aspectHeight;
    }

    super.onMeasure(
        View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY));
  }

  /**
   * New values take effect on the next measure pass.
   */
  public void setAspectRatio(int width, int height) {
    aspectWidth = width;
    aspectHeight = height;
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
  }

  public void setMaxHeightInLandscape(int maxHeight) {
    this.maxHeightInLandscape = maxHeight;
  }
}
