/*
 * Turns a LinearLayout's children into tabs. Touches that move or lift over the bar select the
 * first visible tab whose far edge lies beyond the finger, and selectTab notifies the listeners
 * only for user-initiated changes. After each selection, and when colours or tabs change,
 * updateTabColors restyles every tab by its view type, unwrapping a FrameLayout to its first
 * child. Text tabs get themed text and background colours, image tabs get a background and icon
 * tint from the theme or the per-tab colours, and other views get only a background colour.
 */
package de.weldaro.ixvilin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ThemeUtil;

import java.util.LinkedList;

@SuppressLint("ClickableViewAccessibility")
public class TabBar extends LinearLayout implements View.OnTouchListener {

	public interface OnTabSelectedListener {
		void onTabSelected(int tabIndex);
	}

	/**
	 * setOnTabSelectedListener empties this list before adding its listener.
	 */
	LinkedList<OnTabSelectedListener> tabSelectionListeners = new LinkedList<OnTabSelectedListener>();

	/**
	 * Set by every move or lift on the bar and cleared by selectTabByUser;
	 * updateSelectionFromTouch hit-tests only while it is true.
	 */
	boolean userTouching = false;
	float touchPosition = 0;

	/**
	 * -1 until a tab is selected; values stored here are not range-checked.
	 */
	int selectedTab = -1;
	int pendingTab = -1;
	int lastTab = 0;

	/**
	 * Captured once in the constructor, so the touch handling does not see a later setOrientation.
	 */
	int orientation;
	/**
	 * Per-tab colours by index; -1, or an index past the end, means the tab has no colour.
	 */
	int[] tabColors = new int[0];

	/**
	 * Compared with a tab's colour to choose the icon tint of a selected, tinted image tab.
	 */
	int selectedColor;
	int unselectedColor;

	boolean tintIcons = false;

	final int dividerSize = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 1,
			getResources().getDisplayMetrics());
	final int indicatorHeight = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources()
					.getDisplayMetrics());

	float scrollOffset = 0;

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		orientation = getOrientation();
		selectedColor = context.getColor(R.color.tab_icon_selected);
		unselectedColor = context.getColor(R.color.tab_icon_unselected);
	}

	public void selectTab(int tabIndex, boolean userInitiated) {
		// Listeners get the index exactly as passed; restyling runs whether or not they were told.
		selectedTab = tabIndex;
		if (userInitiated) {
			for (OnTabSelectedListener l : tabSelectionListeners) {
				l.onTabSelected(selectedTab);
			}
		}
		updateTabColors();
	}

	private void updateSelectionFromTouch() {

		int selectedByTouch = -1;

		if (userTouching) {
			// Children are laid out in order, so the first visible child whose right or bottom
			// edge lies past the touch is the one under the finger. With right edges at 100, 200
			// and 300, a touch at x 150 picks index 1. A touch before the first tab picks the
			// first visible one, and a touch past 300 hits nothing.
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i).getVisibility() == View.VISIBLE) {
					if ((orientation == LinearLayout.HORIZONTAL && touchPosition < getChildAt(
							i).getRight())
							|| (orientation == LinearLayout.VERTICAL && touchPosition < getChildAt(
									i).getBottom())) {
						selectedByTouch = i;
						break;
					}
				}
			}
		}

		// With no hit, the current selection stays.
		if (selectedByTouch >= 0 || selectedTab >= 0) {
			selectedByTouch = selectedByTouch >= 0 ? selectedByTouch
					: selectedTab;
		} else {
			// nothing hit and nothing selected yet: fall back to the first tab
			selectedByTouch = 0;
		}

		// Missing or disabled tabs are never selected by touch, and touching the tab already
		// selected fires no listener.
		if (selectedByTouch != selectedTab) {
			if (getTab(selectedByTouch) != null
					&& getTab(selectedByTouch).isEnabled()) {
				selectTab(selectedByTouch, true);
			}
		}

	}

	public void clearTabSelectionListeners() {
		tabSelectionListeners.clear();
	}

	public View getTab(int index) {
		// ViewGroup.getChildAt returns null for an index out of range, which the callers check.
		return getChildAt(index);
	}

	public void selectTabByUser(int tabIndex, boolean animated) {
		userTouching = false;
		// The animated flag is passed on as userInitiated, so listeners are told only when it is
		// true; a missing or disabled tab is ignored.
		if (getTab(tabIndex) != null && getTab(tabIndex).isEnabled()) {
			selectTab(tabIndex, animated);
		}
	}

	public void setTabColors(int[] tabColors, boolean tintIcons) {
		this.tintIcons = tintIcons;
		// The array is stored as passed, not copied.
		this.tabColors = tabColors;
		updateTabColors();
	}

	protected void updateTabColors() {
		final int tabCount = getTabCount();
		for (int i = 0; i < tabCount; i++) {
			View view = getTab(i);
			// A FrameLayout tab is styled through its first child.
			if (view instanceof FrameLayout){
				view = ((FrameLayout) view).getChildAt(0);
			}
			if (view instanceof TextView){
				if (i == selectedTab){
					((TextView) view).setTextColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabText));
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabBackground));
				} else{
					((TextView) view).setTextColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabText));
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabBackground));
				}
				continue;
			}
			if (view instanceof ImageView) {
				final boolean hasTabColor = (i < tabColors.length && tabColors[i] != -1);
				if (i == selectedTab) {
					if (hasTabColor) {
						if (tintIcons) {
							int color = tabColors[i];
							view.setBackgroundColor(color);
							// The icon tint depends on the tab colour. A match with the selected
							// colour resource gives the selected-text attribute, a match with the
							// unselected one gives white, and any other colour gives the
							// normal-text attribute.
							if (color == selectedColor) {
								((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabText));
							} else if (color == unselectedColor) {
								((ImageView) view).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite));
							} else {
								((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabText));
							}
						} else {
							view.setBackgroundColor(tabColors[i]);
							((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabText));
						}
					} else {
						view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabBackground));
						((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabText));
					}
				} else {
					if (hasTabColor) {
						view.setBackgroundResource(R.drawable.tabbar_button_background);
						// Unselected tabs multiply their colour onto their own copy of the tab
						// background drawable.
						view.getBackground().mutate().setColorFilter(tabColors[i],
								PorterDuff.Mode.MULTIPLY);
					} else {
						view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabBackground));
					}
					((ImageView) view).setColorFilter(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabText));
				}
			} else{
				// Any other view changes only its background colour.
				if (i == selectedTab) {
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.selectedTabBackground));
				} else {
					view.setBackgroundColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.normalTabBackground));
				}
			}
		}
	}

	/** Restyles the tabs after tabs were added or removed. */
	public void notifyTabsChanged() {
		updateTabColors();
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public int getTabCount() {
		return getChildCount();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN must be claimed to receive the later moves. Selection waits for the first MOVE
			// or UP, so sliding across the bar switches tabs as the finger passes them.
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			userTouching = true;
			if (orientation == LinearLayout.HORIZONTAL) {
				touchPosition = event.getX();
			} else {
				touchPosition = event.getY();
			}
			updateSelectionFromTouch();
			return true;

		default:
			break;
		}
		return false;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		// Replaces every listener registered so far with this one.
		tabSelectionListeners.clear();
		tabSelectionListeners.add(listener);
	}

	public void setSelectedTab(int tabNumber) {
		// Goes through selectTabByUser with true, so listeners are notified.
		selectTabByUser(tabNumber, true);
	}

}
