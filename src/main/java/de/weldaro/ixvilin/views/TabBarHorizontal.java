/*
 * Replaces TabBar's styling. Image tabs get only an active or inactive icon tint, and other tabs a
 * background colour. Tab colours, tintIcons and FrameLayout unwrapping play no part here.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ThemeUtil;

public class TabBarHorizontal extends TabBar {

  	public TabBarHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void updateTabColors() {
		final int tabCount = getTabCount();
		for (int i = 0; i < tabCount; i++) {
			View view = getTab(i);
			if (view instanceof ImageView) {
				if (i == selectedTab) {
					((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.tabbarActiveImage));
				} else {
					((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.tabbarInactiveImage));
				}
			} else{
				if (i == selectedTab) {
					// Non-image tabs use the active image colour as their background when
					// selected.
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.tabbarActiveImage));
				} else {
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabBackground));
				}
			}
		}
	}



}
