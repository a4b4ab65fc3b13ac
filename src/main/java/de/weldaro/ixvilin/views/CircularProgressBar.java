/*
 * Progress bar whose indeterminate animation is an IndeterminateSpinnerDrawable, built once in the
 * constructor from the theme's accent colour and the small spacing dimension.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.drawables.IndeterminateSpinnerDrawable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ThemeUtil;

public class CircularProgressBar extends ProgressBar {

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    IndeterminateSpinnerDrawable drawable =
        new IndeterminateSpinnerDrawable(
            ThemeUtil.resolveColorAttr(context, R.attr.colorAccent),
            getResources().getDimension(R.dimen.dwd_spacing_small));

    setIndeterminateDrawable(drawable);
  }
}
