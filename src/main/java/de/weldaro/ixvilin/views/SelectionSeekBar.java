/*
 * Seek bar built on BaseSeekBar whose handle moves over items from handleIndex up to, but not
 * including, activeItems, skipping items registered through addSelectedItem. Items in that window
 * are painted in one of four level colours and the rest in white. seekToPosition, onDragEnd and
 * clampPosition all turn item indices into pixels with the same track formula. A drag ends by
 * snapping to whichever is nearer, the current item or the next free one.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.milezo.color.PhaenologyColors;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.DimensionUtil;

import de.weldaro.ixvilin.util.ViewUtils;

import java.util.ArrayList;

import kotlin.Unit;

public class SelectionSeekBar extends BaseSeekBar {

  private final ArrayList<Integer> selectedItemList = new ArrayList<>();
  /**
   * getItemPaint indexes this directly by item number, so drawn items must stay below 4.
   */
  private int[] itemColors = new int[4];

  public SelectionSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    strokePaint.setColor(Color.argb(50, 0, 0, 0));
    positionSet = true;
    handleScale = 0.23f;
    itemColors[0] = getContext().getColor(R.color.milezo4_level_1);
    itemColors[1] = getContext().getColor(R.color.milezo4_level_2);
    itemColors[2] = getContext().getColor(R.color.milezo4_level_3);
    itemColors[3] = getContext().getColor(R.color.milezo4_level_4);
  }

  public static Unit seekToPosition(SelectionSeekBar bar, int item, View v) {
    return bar.seekToPosition(item, v);
  }

  private int nextUnselectedItem(int hoveringItem) {
    // Walks upward past selected items and stops at the last index, itemCountFloat - 1, even when
    // that one is selected. With four items and {1, 2} selected, 1 returns 3.
    if ((hoveringItem != (itemCountFloat - 1)) && selectedItemList.contains(hoveringItem)) {
      return nextUnselectedItem(hoveringItem + 1);
    }
    return hoveringItem;
  }

  @Override
  protected Paint getItemPaint(int item, boolean hovering) {
    if (item < activeItems && item >= handleIndex) {
      int color = itemColors[item];
      // Colours are mixed 30 percent toward white while hovering or while handlePosition is
      // negative. The one selectedItemPaint is changed and returned on every call.
      if (hovering || handlePosition < 0) {
        color = PhaenologyColors.mix(color, Color.WHITE, 0.3f);
      }
      selectedItemPaint.setColor(color);
    } else {
      selectedItemPaint.setColor(Color.WHITE);
    }

    return selectedItemPaint;
  }

  public int getOffsetMax() {
    return activeItems;
  }

  public void addSelectedItem(int item) {
    selectedItemList.add(item);
  }

  private Unit seekToPosition(int item, View v) {
    // The track starts at handleRadius + padding and spans viewWidth - 2*handleRadius - 2*padding.
    // With width 500, radius 20, padding 10, 4 items and item 2: 2/4*440 + 30 = 250.
    int position = (int) (item * 1.0 / itemCount *
        (viewWidth - handleRadius * 2.0f - padding * 2) + handleRadius + padding);

    updateHandlePosition(position, false);

    return null;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    positionOffset = (handleBitmap.getWidth() / 4);
  }

  @Override
  protected boolean onDragEnd(MotionEvent ev) {
    int position = (int) (currentItem * 1.0 / itemCount * (viewWidth - handleRadius * 2.0f - padding * 2) +
        handleRadius + padding);

    int nextPosition = (int) (nextUnselectedItem(currentItem) * 1.0 / itemCount *
        (viewWidth - handleRadius * 2.0f - padding * 2) + handleRadius + padding);

    // Snaps to whichever of the two positions is nearer the handle; a tie keeps the current item.
    if (Math.abs(position - handlePosition) > Math.abs(nextPosition - handlePosition)) {
      updateHandlePosition(nextPosition, true);
    } else {
      updateHandlePosition(position, true);
    }
    return false;
  }

  @Override
  protected int clampItem(int item) {
    // Steps downward past selected items, then clamps into 0..itemCount. With {2, 3} selected, 3
    // becomes 1.
    if (selectedItemList.contains(item)) {
      return clampItem(item - 1);
    }
    item = Math.max(0, Math.min(itemCount, item));
    return item;
  }

  @Override
  protected int clampPosition(int position) {
    if (horizontal) {
      // The upper bound is the pixel slot of activeItems plus half the handle bitmap width. The
      // lower bound is the slot of handleIndex less 4 dp. The vertical branch uses the same slots
      // without those two extras.
      position = Math.min(position, (int) (viewWidth - handleRadius - padding - (itemCount - activeItems)
          * (viewWidth - handleRadius * 2.0f - padding * 2) / itemCount + handleBitmap.getWidth() / 2.0f));
      return Math.max(position,
          (int) (handleRadius + padding + handleIndex * (viewWidth - handleRadius * 2.0f - padding * 2) / itemCount
              - DimensionUtil.dpToPx(
              getResources(),
              4)));
    } else {
      position =
          Math.min(position, (int) (viewHeight - handleRadius - padding - (itemCount - activeItems)
              * (viewHeight - handleRadius * 2.0f - padding * 2) / itemCount));
      return Math.max(position,
          (int) (handleRadius + padding + handleIndex * (viewHeight - handleRadius * 2.0f - padding * 2) / itemCount));
    }
  }

  @Override
  public boolean shouldDrawItem(int item) {
    return item < activeItems && item >= handleIndex;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Read before super applies the new size, then reapplied only when there was an earlier width,
    // so the first layout does not move the handle.
    int seekDistance = getCurrentItem();
    super.onSizeChanged(w, h, oldw, oldh);
    if (oldw > 0) {
      setItem(seekDistance);
    }
  }

  public void setItemColors(int color1, int color2, int color3, int color4) {
    itemColors[0] = color1;
    itemColors[1] = color2;
    itemColors[2] = color3;
    itemColors[3] = color4;
  }

  public void setRange(int min, int max) {
    handleIndex = min;
    activeItems = max;
  }

  public void setItem(int item) {
    // Selected items are rejected outright; others are applied once the view has been laid out.
    if (selectedItemList.contains(item)) {
      return;
    }

    ViewUtils.runWhenLaidOut(this, new SelectionSeekBarMapper(this, item));
  }
}
