/*
 * Custom view that draws a bar split into segments plus a draggable handle bitmap, and maps the
 * handle's pixel position to an item index. Touch events and the public setters all go through
 * updateHandlePosition. It clamps the position, stores it, derives the item, notifies the listener
 * on the main thread and schedules a redraw. onAttachedToWindow loads the bitmap and sets
 * handleRadius, which the layout, drawing and mapping math all rely on, so the view must be
 * attached before onSizeChanged runs. Segment colors come from getItemPaint and the selectedItems
 * flags. Subclasses hook in through onDragStart, onDragEnd and shouldDrawItem.
 */
package de.weldaro.ixvilin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import de.weldaro.ixvilin.StyleableAttrIds;
import de.weldaro.ixvilin.util.DimensionUtil;
import de.weldaro.ixvilin.util.DrawableUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;

/**
 * Seek bar that draws its items as a segmented bar with a draggable handle bitmap.
 * Subclasses can react to drag start/end and decide which items are drawn.
 */
@SuppressLint("ClickableViewAccessibility")
public class BaseSeekBar extends View implements View.OnTouchListener {
	/**
	 * Called with the new item index only when the derived item changes.
	 */
	public interface OnPositionChangedListener {
		public void onPositionChanged(int position, boolean fromUser);
	}

	/**
	 * Read once in the constructor; picks the axis (x or y) for all clamping, mapping and drawing.
	 */
	boolean horizontal;
	boolean dragging = false;
	/**
	 * Down coordinate that ACTION_UP compares with to detect a short tap.
	 */
	float touchDownPosition;
	float touchDownTime;
	int viewHeight;
	int viewWidth;
	/**
	 * Half the handle bitmap's size along the bar axis; zero until the view is attached.
	 */
	int handleRadius;
	Bitmap handleBitmap;
	Paint bitmapPaint,
		textPaint,
		strokePaint,
		activeItemPaint,
		selectedItemPaint,
		inactiveItemPaint,
		highlightPaint;
	/**
	 * Gap between vertical segments, split half above and half below each one.
	 */
	int lineSpacing = 1;
	/**
	 * Inset applied at both ends of the track in every position calculation.
	 */
	int padding = 0;
	/**
	 * Bar half-thickness as a fraction of the handle bitmap size, so 0.5 makes the bar exactly as
	 * thick as the bitmap.
	 */
	float handleScale = 0.5f;

	RectF barRect = new RectF();
	RectF itemRect = new RectF();
	RectF arcRect = new RectF();
	float textSize, labelOffset;
	float cornerRadius;
	int itemCount = 4;
	/**
	 * Float copy of itemCount used by onDraw for segment width; setItems keeps the two equal.
	 */
	float itemCountFloat = 4;
	/**
	 * isItemSelected treats null or an out-of-range index as not selected.
	 */
	boolean[] selectedItems;
	int selectionStep = 1;

	/**
	 * -1 until a position has first been mapped to an item.
	 */
	int currentItem = -1;
	/**
	 * -1 means no handle is drawn yet.
	 */
	int handlePosition = -1;
	boolean positionSet = false;
	/**
	 * Offset added to the handle position when mapping it to an item.
	 */
	float positionOffset = 0;
	boolean userInteracted = false;

	/**
	 * Index of the first drawn segment; it gets the left rounded cap and shifts the bar's left
	 * edge in onSizeChanged.
	 */
	int handleIndex = 0;
	/**
	 * Segments after the first activeItems are left out of the bar; starts equal to the default
	 * count of 4.
	 */
	int activeItems = itemCount;
	/**
	 * Position of the now marker as a fraction of the track, 0 at the start and 1 at the end.
	 */
	float nowFraction;
	OnPositionChangedListener listener;
	/**
	 * When set, the fill stops at the now marker instead of at the handle.
	 */
	boolean hasNowPosition = false;

	public BaseSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);

		strokePaint = new Paint();
		strokePaint.setColor(0xFFD0D0D0);
		strokePaint.setStrokeWidth(2);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		activeItemPaint = new Paint();
		activeItemPaint.setColor(0xFF24ADF5);
		activeItemPaint.setStyle(Paint.Style.FILL);
		activeItemPaint.setAntiAlias(true);

		selectedItemPaint = new Paint();
		selectedItemPaint.setColor(0xFFAFDDF5);
		selectedItemPaint.setStyle(Paint.Style.FILL);
		selectedItemPaint.setAntiAlias(true);

		highlightPaint = new Paint();
		highlightPaint.setColor(0xFFD0D0D0);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setAntiAlias(true);

		inactiveItemPaint = new Paint();
		inactiveItemPaint.setColor(0xFFD0D0D0);
		inactiveItemPaint.setStyle(Paint.Style.FILL);
		inactiveItemPaint.setAntiAlias(true);

		// Attribute index 0 of this set gives the orientation, horizontal by default; the
		// TypedArray must be recycled after reading.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet157, defStyleAttr, 0);
		horizontal = a.getBoolean(0, true);
		a.recycle();

		// 10dp text size and 5dp label offset, converted to pixels for this display.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setTextSkewX(-0.25f);
		textPaint.setColor(0xff000000);
		TypefaceUtils.applyRegular(textPaint);
		labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

		// The view handles its own touches through onTouch.
		setOnTouchListener(this);
	}

	/**
	 * Static entry point SeekBarPositionRunnable uses to apply an item on the UI thread.
	 */
	public static void dispatchCurrentItem(BaseSeekBar seekBar, int item, boolean fromUser) {
		seekBar.applyCurrentItem(item, fromUser);
	}

	private void applyCurrentItem(int item, boolean fromUser) {
		setCurrentItemAndNotify(item, fromUser);
	}

	/**
	 * Hook run on ACTION_DOWN near the handle, before the parent is told not to intercept.
	 */
	protected void onDragStart(MotionEvent event) {

	}

	/**
	 * Its result becomes onTouch's return value for up, cancel and other ending actions.
	 */
	protected boolean onDragEnd(MotionEvent event) {
		return false;
	}

	/**
	 * Keeps an index in 0..itemCount-1, e.g. with 4 items 7 becomes 3 and -2 becomes 0.
	 */
	protected int clampItem(int item) {
		return Math.max(0, Math.min(itemCount - 1, item));
	}

	/**
	 * Keeps the handle centre inside the track, e.g. width 200, radius 20, padding 0 gives
	 * 20..180.
	 */
	protected int clampPosition(int position) {
		if (horizontal) {
			return Math.max(Math.min(position, viewWidth - handleRadius - padding), handleRadius + padding);
		} else {
			return Math.max(Math.min(position, viewHeight - handleRadius - padding), handleRadius + padding);
		}
	}

	protected boolean shouldDrawItem(int index) {
		return true;
	}

	/**
	 * Background calls pick selected or highlight paint; foreground calls pick active or inactive
	 * paint, by the item's selected flag.
	 */
	protected Paint getItemPaint(int index, boolean background) {

		if (background && isItemSelected(index)) return selectedItemPaint;

		if (background) return highlightPaint;

		if (isItemSelected(index)) return activeItemPaint;

		return inactiveItemPaint;
	}

	public int getBarDistance() {
		if (horizontal) {
			return (int) ((barRect.right - padding) - (barRect.left + padding));
		} else {
			return (int) ((barRect.bottom - padding) - (barRect.top + padding));
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public boolean isItemSelected(int index) {
		if (selectedItems == null) return false;
		if (index < 0 || index >= selectedItems.length) return false;

		return selectedItems[index];
	}

	/**
	 * Example: width 200, radius 20, padding 0, offset 0, 4 items gives a 160px track, so position
	 * 100 maps to (80/160)*4 = item 2, and 180 maps to 4, clamped to 3.
	 */
	protected void updateHandlePosition(int position, boolean fromUser) {
		if (fromUser) userInteracted = true;

		position = clampPosition(position);
		handlePosition = position;
		int item;
		if (horizontal) {
			item = clampItem((int) (((position - handleRadius - padding + positionOffset) / (viewWidth - handleRadius * 2.0f - padding*2)) * itemCount));
		} else {
			item = clampItem((int) (((position - handleRadius - padding + positionOffset) / (viewHeight - handleRadius * 2.0f - padding*2)) * itemCount));
		}
		if (item != currentItem) {
			// Listener callbacks always happen on the main thread; other threads post a
			// SeekBarPositionRunnable.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				setCurrentItemAndNotify(item, fromUser);
			} else {
				post(new SeekBarPositionRunnable(this, item, fromUser));
			}
		}

		// postInvalidate works from any thread, so a redraw is scheduled even when the item is
		// unchanged.
		postInvalidate();
	}

	private void setCurrentItemAndNotify(int position, boolean fromUser) {
		currentItem = position;
		// Reads the listener into a local once, so the null check and the call use the same
		// object.
		OnPositionChangedListener listener = this.listener;
		if (listener != null) {
			listener.onPositionChanged(position, fromUser);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		handleBitmap = DrawableUtil.loadBitmap(getContext(), 2131230915);

		// The radius is taken from the bitmap's width or height to match the bar's axis.
		if (horizontal) {
			handleRadius = handleBitmap.getWidth() / 2;
		} else {
			handleRadius = handleBitmap.getHeight() / 2;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (handleBitmap != null) {
			// Frees the bitmap's pixels on detach; the next attach loads it again.
			handleBitmap.recycle();
			handleBitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (horizontal) {
			float startX = Float.MAX_VALUE;
			// Draws short ticks above and below the bar at the now fraction with a doubled stroke,
			// then restores the width. startX is the fill limit; MAX_VALUE fills whole segments.
			if (hasNowPosition) {
				float strokeWidth = strokePaint.getStrokeWidth();
				strokePaint.setStrokeWidth(strokeWidth * 2);
				// E.g. width 200, radius 20, padding 0, fraction 0.25 gives 20 + 160*0.25 = 60.
				startX = (handleRadius + padding) + ((viewWidth - handleRadius * 2 - padding*2) * nowFraction);
				canvas.drawLine(startX, barRect.top - handleRadius / 4, startX, barRect.top - strokeWidth, strokePaint);
				canvas.drawLine(startX, barRect.bottom + strokeWidth / 2f, startX, barRect.bottom + handleRadius / 4, strokePaint);
				strokePaint.setStrokeWidth(strokeWidth);
			} else if (positionSet) {
				startX = handlePosition;
			}
			float x0 = handleRadius + padding;
			float x1 = viewWidth - handleRadius - padding;
			// Segment width, e.g. a 160px track with 4 items gives 40.
			float x2 = (x1 - x0) / itemCountFloat;
			// Cap diameter is the bar's inner thickness, or the segment width if that is smaller.
			float cornerWidth = Math.min(barRect.bottom - barRect.top - (padding * 2), x2);
			for (int i = 0, maxItems = (int) (Math.ceil(itemCountFloat) - 1); i <= maxItems; i++) {
				float start = i * x2 + x0;
				float end = (i + 1) * x2 + x0;
				itemRect.set(start, barRect.top + padding, end, barRect.bottom - padding);

				//draw corners
				if (i == handleIndex) {
					arcRect.set(itemRect.left, barRect.top + padding, itemRect.left + cornerWidth + 2, barRect.bottom - padding);
					itemRect.set(itemRect.left + cornerWidth / 2f, itemRect.top, itemRect.right, itemRect.bottom);
					canvas.drawArc(arcRect, 90, 180, false, getItemPaint(i, true));
				}
				// This index is the last active segment, e.g. 4 items with 3 active gives 3 - 1 =
				// 2; it gets the right cap and a shortened rect.
				if (i == maxItems - (itemCount - activeItems)) {
					end = Math.min(itemRect.right, x1);
					itemRect.set(itemRect.left, itemRect.top, Math.max(itemRect.left, end - cornerWidth / 2f), itemRect.bottom);
					arcRect.set(Math.max(end - cornerWidth, end - ((end - itemRect.left) * 2)) - 2, barRect.top + padding, end, barRect.bottom - padding);
					canvas.drawArc(arcRect, 270, 180, false, getItemPaint(i, false));
				}

				// Caps are drawn before this check, so a skipped segment can still show its caps.
				if (!shouldDrawItem(i)) continue;

				// Fills the segment with foreground paint, then repaints the part left of startX
				// with background paint.
				canvas.drawRect(itemRect, getItemPaint(i, false));
				if (itemRect.left < startX) {
					itemRect.right = Math.min(itemRect.right, startX);
					canvas.drawRect(itemRect, getItemPaint(i, true));
				}

			}

			if (handlePosition > -1) {
				// Centres the handle bitmap on the handle position, kept within the same bounds
				// that updateHandlePosition clamps to.
				final float x = Math.min(Math.max((float) (handlePosition - handleBitmap.getWidth() / 2), clampPosition(0) - handleBitmap.getWidth() / 2), clampPosition(viewWidth) - handleBitmap.getWidth() / 2);
				// Centres the bitmap vertically in the view.
				final float y = viewHeight / 2 - handleBitmap.getHeight() / 2;
				canvas.drawBitmap(handleBitmap, x, y, bitmapPaint);
			}
		} else {
			float startY = Float.MAX_VALUE;
			if (hasNowPosition) {
				float strokeWidth = strokePaint.getStrokeWidth();
				strokePaint.setStrokeWidth(strokeWidth * 2);
				startY = (handleRadius + padding) + ((viewHeight - handleRadius * 2 - padding*2) * nowFraction);
				canvas.drawLine(barRect.left - handleRadius / 4, startY, barRect.left - strokeWidth, startY, strokePaint);
				canvas.drawLine(barRect.right + strokeWidth / 2f, startY, barRect.right + handleRadius / 4, startY, strokePaint);
				strokePaint.setStrokeWidth(strokeWidth);
			} else if (positionSet) {
				startY = handlePosition;
			}
			// Only the vertical bar gets an outline drawn with strokePaint.
			canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, strokePaint);

			float y0 = barRect.top + padding;
			float y1 = barRect.bottom - padding;
			float y2 = (y1 - y0) / itemCountFloat;
			float cornerWidth = Math.min((barRect.right - barRect.left) - (padding * 2), y2);
			for (int i = 0, maxItems = (int) (Math.ceil(itemCountFloat) - 1); i <= maxItems; i++) {
				float start = i * y2 + y0;
				float end = (i + 1) * y2 + y0;
				itemRect.set(barRect.left + padding, start + lineSpacing / 2f, barRect.right - padding, end - lineSpacing / 2f);

				//draw corners
				if (i == 0) {
					itemRect.set(itemRect.left, y0 + cornerWidth / 2f, itemRect.right, itemRect.bottom);
					arcRect.set(barRect.left + padding, start, barRect.right - padding, start + cornerWidth + 2);
					canvas.drawArc(arcRect, 180, 180, false, getItemPaint(0, true));
				}

				if (i == maxItems) {
					itemRect.set(itemRect.left, itemRect.top, itemRect.right, Math.max(itemRect.top, y1 - cornerWidth / 2f));
					arcRect.set(barRect.left + padding, Math.max(y1 - cornerWidth, y1 - ((y1 - itemRect.top) * 2)) - 2, barRect.right - padding, y1);
					canvas.drawArc(arcRect, 0, 180, false, getItemPaint(i, false));
				}

				canvas.drawRect(itemRect, getItemPaint(i, false));
				if (itemRect.top < startY) {
					itemRect.bottom = Math.min(itemRect.bottom, startY);
					canvas.drawRect(itemRect, getItemPaint(i, true));
				}
			}
			if (handlePosition > -1) {
				// Centres the handle horizontally on the bar.
				final float x = viewWidth / 2 - handleBitmap.getWidth() / 2;
				final float y = handlePosition - handleBitmap.getHeight() / 2;
				canvas.drawBitmap(handleBitmap, x, y, bitmapPaint);
			}
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Recomputes the bar from the new size; handleBitmap must already be loaded here.
		viewWidth = width;
		viewHeight = height;

		if (horizontal) {
			// E.g. width 200, radius 20, padding 0, 4 items, handleIndex 1, 3 active: segment 40,
			// so left is 20 + 40 = 60 and right is 200 - 20 - 40 = 140.
			barRect.set(
				handleRadius + (handleIndex * (viewWidth - handleRadius * 2.0f - padding*2) / itemCount),
				height / 2 - handleBitmap.getHeight() * handleScale,
				viewWidth - handleRadius - ((itemCount - activeItems) * (viewWidth - handleRadius * 2.0f - padding*2) / itemCount),
				viewHeight / 2 + handleBitmap.getHeight() * handleScale
			);
			cornerRadius = (barRect.bottom - barRect.top) / 2;
		} else {
			barRect.set(
				width / 2 - handleBitmap.getWidth() * handleScale,
				handleRadius,
				viewWidth / 2 + handleBitmap.getWidth() * handleScale,
				viewHeight - handleRadius
			);
			cornerRadius = (barRect.right - barRect.left) / 2;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the coordinate along the bar axis matters.
		final int position = (int) (horizontal ? event.getX() : event.getY());
		switch (event.getAction()) {
			// Cancel and all other actions end any drag and allow the parent to intercept again.
			default:
				getParent().requestDisallowInterceptTouchEvent(false);
				dragging = false;
				return onDragEnd(event);
			case MotionEvent.ACTION_DOWN:
				touchDownPosition = position;
				touchDownTime = System.currentTimeMillis();
				// A drag starts only if the touch lands within one bitmap width of the handle;
				// returning true keeps the rest of the gesture coming here.
				if (Math.abs(position - handlePosition) < handleBitmap.getWidth()) {
					dragging = true;
					onDragStart(event);
					getParent().requestDisallowInterceptTouchEvent(true);
					updateHandlePosition(position, true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					updateHandlePosition(position, true);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// Parsed as dragging OR (moved under 4dp AND under 200ms), so a quick tap also
				// jumps the handle; any other release returns without calling onDragEnd.
				if (dragging || (Math.abs(position - touchDownPosition) < DimensionUtil.dpToPx(getResources(), 4)) && (event.getEventTime() - event.getDownTime() < 200)) {
					updateHandlePosition(position, true);
				} else {
					return true;
				}
				dragging = false;
				return onDragEnd(event);
		}
	}

	public void setHandlePosition(int position) {
		// A programmatic move, so userInteracted is left as it was.
		updateHandlePosition(position, false);
	}

	public void setHandleToRelativePosition(final float fraction) {
		// Before layout the width is still 0, so the mapping is posted until sizes are known; e.g.
		// fraction 0.5 on a 200px view with radius 20 gives 100.
		if (viewWidth == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					int length = horizontal ? viewWidth : viewHeight;
					updateHandlePosition((int) ((length - handleRadius * 2 - padding*2) * fraction + handleRadius + padding), false);
				}
			});
		} else {
			int length = horizontal ? viewWidth : viewHeight;
			updateHandlePosition((int) ((length - handleRadius * 2 - padding*2) * fraction + handleRadius + padding), false);
		}
	}

	/**
	 * Resets activeItems to all items. itemCountFloat is updated as well, so onDraw uses the new
	 * segment count.
	 */
	public void setItems(int items) {
		itemCount = items;
		itemCountFloat = items;
		activeItems = items;
		postInvalidate();
	}

	/**
	 * Does not invalidate; the marker shows on the next draw.
	 */
	public void setNowPosition(float position) {
		hasNowPosition = true;
		nowFraction = position;
	}

	public void setOnSeekBarChangeListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	public void setPositionForItem(int item) {
		int length = horizontal ? viewWidth : viewHeight;
		double fItemCount = (double) itemCount;
		// Targets the segment centre, e.g. width 200, radius 20, 4 items, item 1 gives 40*1.5 + 20
		// = 80, which maps back to item 1.
		updateHandlePosition((int) ((length - handleRadius * 2 - padding*2) * 1.0 / fItemCount * (item + 0.5) + handleRadius + padding), false);
	}

	/**
	 * updateHandlePosition sets this flag on user input; this setter lets callers clear it.
	 */
	public void setUserInteracted(boolean userInteracted) {
		this.userInteracted = userInteracted;
	}
}
