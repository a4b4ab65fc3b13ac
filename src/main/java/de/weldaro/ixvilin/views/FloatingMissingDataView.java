/*
 * Fading overlay that only inflates the missing-data layout; there are no views to bind, so
 * initViews does nothing.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.util.AttributeSet;

import de.weldaro.ixvilin.R;

public class FloatingMissingDataView extends FadingFrameLayout {

  public FloatingMissingDataView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.d_floating_missing_data_view;
  }
}
