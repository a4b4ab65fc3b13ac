/*
 * Renders a horizontally scrollable time-series chart. recalculateScale merges the bounds of every
 * series into grid-line values, pixel scales and a content width, then pushes the mapping back
 * into each series. onDraw runs only after that succeeds; it paints day bands and time labels, the
 * grid, the clipped series and the value axes, all shifted by horizontalOffset. Drags and the
 * fling and snap runnables move horizontalOffset. clampOffset keeps it in range and forwards the
 * visible window to an optional GraphIndicator. Size changes and the vertical offset, scale and
 * manual-bound setters rerun recalculateScale.
 */
package de.weldaro.ixvilin.graph;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.util.TypefaceUtils;
import de.weldaro.ixvilin.util.ValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
@SuppressLint("UseSparseArrays")
public class GraphView extends View {
	public enum TIMEMODE {
		TWO_HOURS, TWO_HOURS_NO_DATE, TWO_DAYS, SIX_HOURS, SIX_HOURS_AND_DAY
	}

	public enum X_SCALE_MODE {
		FIXED, MATCHING
	}

	/**
	 * Set only when recalculateScale finds a series with a time range; while false, onDraw paints
	 * nothing.
	 */
	boolean dataReady = false;

	/**
	 * Pixels per millisecond, shared by timeToX, getLeftTime and the series mapping.
	 */
	double xScale = 1;
	/**
	 * Horizontal scroll position in pixels, added to every time-based x. Touch moves, both
	 * runnables and clampOffset change it.
	 */
	float horizontalOffset = 0;
	float additionalOffset = 0;
	int verticalOffset = 0;
	int drawHeight;
	/**
	 * Negative infinity means unset, so recalculateScale derives the bound from the series
	 * instead.
	 */
	float manualMax = Float.NEGATIVE_INFINITY;
	float manualMin = Float.NEGATIVE_INFINITY;
	float targetLineCount = 6;
	/**
	 * Grid-line values in ascending order, rebuilt by recalculateScale. Right-axis labels are
	 * placed at the rows of these lines.
	 */
	float[] lineValues = { 0, 1 };

	boolean fixedLineCount = false;
	boolean showTimeIndicator = false;

	TIMEMODE timeMode = TIMEMODE.TWO_HOURS;
	
	X_SCALE_MODE xScaleMode = X_SCALE_MODE.FIXED;

	ArrayList<GraphSeries> seriesList = new ArrayList<>();
	/**
	 * Optional series drawn against the right axis, with its own vertical mapping from
	 * updateRightAxis.
	 */
	GraphSeries series;

	float[] rightAxisValues;
	float rightAxisWidth = 0;

	boolean rightAxisHidden = false;

	String leftTitle, rightTitle;

	float leftAxisWidth;
	float yBase;
	float yScale;
	float stepSize;

	// Time values (ms)
	long maxTime;
	long minTime;
	long timeOrigin;

	float maxValue;

	int viewWidth;
	int viewHeight;

	GraphIndicator indicator;

	/**
	 * Lowest scroll position derived from the pixel width of the whole time span; clampOffset uses
	 * it.
	 */
	float minOffset;

	int moveCount = 0;
	float touchStartX;
	float touchStartY;
	float flingVelocity;

	/**
	 * Each 15 ms frame adds the velocity to the offset and multiplies the velocity by 0.9,
	 * stopping once it is at most 0.01. A 20 px start runs 73 frames. Removing callbacks before
	 * posting keeps only one copy queued.
	 */
	Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			horizontalOffset += flingVelocity;
			clampOffset();
			invalidate();

			flingVelocity = flingVelocity * .9f;
			if (Math.abs(flingVelocity) > 0.01) {
				removeCallbacks(flingRunnable);
				postDelayed(flingRunnable, 15);
			}
		}
	};

	/**
	 * -1 disables snapRunnable. Every touch event resets it to -1.
	 */
	float targetOffset = -1f;
	float snapVelocity = 0f;

	/**
	 * Works as a damped spring: velocity gains ten times the remaining distance, is halved, then
	 * moves the offset by one 16 ms frame's worth. For example, 100 px from rest gives velocity
	 * 500 and a step of 8 px. It stops within 1 px of the target.
	 */
	Runnable snapRunnable = new Runnable() {
		@Override
		public void run() {
			removeCallbacks(snapRunnable);
			if (Math.abs(horizontalOffset - targetOffset) < 1 || targetOffset == -1f) {
				return;
			}
			snapVelocity += ((targetOffset - horizontalOffset) * 10);
			snapVelocity *= 0.5;
			horizontalOffset += (snapVelocity * 0.016);
			updateIndicator();
			invalidate();
			postDelayed(snapRunnable, 16);
		}
	};

	Paint gridPaint;
	Paint textPaint;
	Paint axisPaint;
	Paint dayBandPaint;
	float textSize;
	float textOffset;
	float padding;
	float labelMargin;
	int axisColor;
	int timeColor;
	int dateColor;

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All sizes are dp converted to pixels with the current display metrics; textOffset is a
		// third of the text size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.argb(0xA0, 0xA0, 0xA0, 0xA0));
		gridPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, metrics);
		textOffset = textSize / 3;
		padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		TypefaceUtils.applyRegular(textPaint);
		axisPaint = new Paint();
		axisPaint.setColor(ThemeUtil.resolveColorAttr(context, de.weldaro.ixvilin.R.attr.colorAxis));
		dayBandPaint = new Paint();
		dayBandPaint.setColor(ThemeUtil.resolveColorAttr(context,R.attr.dayBlock));
		dayBandPaint.setStyle(Paint.Style.FILL);

		axisColor = ThemeUtil.resolveColorAttr(context, R.attr.textOnBackgroundPrimary);
		timeColor = ThemeUtil.resolveColorAttr(context, R.attr.textOnBackgroundSecondary);
		dateColor = ThemeUtil.resolveColorAttr(context, R.attr.textOnBackgroundSecondary);

		seriesList = new ArrayList<>();

		labelMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics);
	}

	public void clampOffset() {
		// The upper bound keeps the content start at the left axis edge. The lower bound is
		// applied second, so it wins when the two bounds cross.
		horizontalOffset = Math.min(leftAxisWidth + padding, horizontalOffset);
		horizontalOffset = Math.max(Math.min(viewWidth - contentWidth, minOffset - rightAxisWidth), horizontalOffset);
		updateIndicator();
	}

	protected void updateHeight() {
		// The drawing area is what remains below the header strip set by setVerticalOffset.
		drawHeight = viewHeight - verticalOffset;
	}

	/**
	 * Map value -> pixelY
	 */
	protected float valueToY(float value) {
		// Screen y grows downward, so larger values map higher. yBase is the pixel row of value 0.
		return yBase - value * yScale;
	}

	protected void drawGridLines(Canvas canvas) {
		canvas.save();
		// Shifts the canvas below the header strip.
		canvas.translate(0, verticalOffset);
		if (lineValues != null) {
			for (int i = 0; i < lineValues.length; i++) {
				// A zero line above the first line is drawn 1.5 times thicker. The width is
				// divided back afterwards because the paint is shared with the other lines.
				if (lineValues[i] == 0 && i > 0) {
					gridPaint.setStrokeWidth(gridPaint.getStrokeWidth() * 1.5f);
				}
				canvas.drawLine(leftAxisWidth + padding, valueToY(lineValues[i]), canvas.getWidth(), valueToY(lineValues[i]), gridPaint);
				if (lineValues[i] == 0 && i > 0) {
					gridPaint.setStrokeWidth(gridPaint.getStrokeWidth() / 1.5f);
				}
			}
		}
		canvas.restore();
	}

	protected void drawAxes(Canvas canvas) {
		canvas.save();
		canvas.translate(0, verticalOffset);
		textPaint.setTextAlign(Align.RIGHT);
		textPaint.setColor(axisColor);
		if (lineValues != null) {
			// An opaque strip drawn after the series covers anything scrolled under the labels.
			// Labels are right-aligned at leftAxisWidth and shifted half a text size down so they
			// sit centred on their line.
			canvas.drawRect(0, 0, leftAxisWidth + padding, drawHeight, axisPaint);
			for (int i = 0; i < lineValues.length; i++) {
				canvas.drawText(ValueFormatter.getNumberFormat().format(lineValues[i]), leftAxisWidth, valueToY(lineValues[i])
						+ textSize / 2, textPaint);
			}
		}

		if (rightAxisValues != null && !rightAxisHidden) {
			// Right labels reuse the left grid rows, so both scales read off the same lines.
			canvas.drawRect(viewWidth - rightAxisWidth, 0, viewWidth, drawHeight, axisPaint);

			for (int i = 0; i < lineValues.length; i++) {
				canvas.drawText(ValueFormatter.getNumberFormat().format(rightAxisValues[i]), viewWidth - labelMargin, valueToY(lineValues[i]) + textSize / 2,
						textPaint);
			}
		}

		if (leftTitle != null) {
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setFakeBoldText(true);
			textPaint.setColor(dateColor);
			// Titles have their baseline on the top edge of the drawing area, so the text occupies
			// the header strip above it.
			canvas.drawText(leftTitle, labelMargin, 0, textPaint);
			textPaint.setFakeBoldText(false);

		}

		if (rightTitle != null && rightAxisValues != null) {
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setFakeBoldText(true);
			textPaint.setColor(dateColor);
			canvas.drawText(rightTitle, viewWidth - labelMargin, 0, textPaint);
			textPaint.setFakeBoldText(false);
		}

		canvas.restore();
	}

	protected void drawSeries(Canvas canvas) {
		canvas.save();
		// The scroll shift moves the series' timeToX coordinates. The clip is expressed in shifted
		// coordinates so it still matches the view's own bounds.
		canvas.translate(horizontalOffset - additionalOffset, verticalOffset);

		canvas.clipRect(-horizontalOffset, -verticalOffset, viewWidth - horizontalOffset + additionalOffset, drawHeight);

		if (series != null) {
			series.draw(canvas);
		}
		for (GraphSeries s : seriesList) {
			s.draw(canvas);
		}

		canvas.restore();
	}

	public float getHighestLinePos() {
		return valueToY(lineValues[lineValues.length - 1]);
	}

	public float getHorizontalOffset() {
		return horizontalOffset;
	}

	protected long getLeftTime() {
		// Returns the time at screen x 0 by inverting timeToX with the scroll offset. For example,
		// an offset of 200 px at 0.001 px/ms gives minTime - 200000.
		return (long) (minTime - horizontalOffset / xScale);
	}

	public float getLowestLinePos() {
		return valueToY(lineValues[0]);
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}

	public double getXScaleFactor() {
		return xScale;
	}

	float contentWidth;

	protected void drawTimeAxis(Canvas canvas) {
		canvas.save();
		canvas.translate(horizontalOffset - additionalOffset, verticalOffset);

		// SIX_HOURS_AND_DAY clips to the view, SIX_HOURS draws unclipped, and the other modes
		// start the clip at the top grid line.
		if (timeMode == TIMEMODE.SIX_HOURS_AND_DAY) {
			canvas.clipRect(-horizontalOffset, -verticalOffset, viewWidth - horizontalOffset + additionalOffset, drawHeight);
		} else if (timeMode != TIMEMODE.SIX_HOURS) {
			canvas.clipRect(-horizontalOffset, valueToY(lineValues[lineValues.length - 1]), viewWidth - horizontalOffset + additionalOffset, drawHeight);
		}
		if (timeMode != TIMEMODE.TWO_DAYS) {
			// Hilfslinien für Tage: Streifen, die im Abstand von 2 Tagen
			// die Hintergrundfarbe wechseln
			long day = timeFormatter.getBerlinDayStart(minTime);
			// Bands start at the day start for minTime. Each band is one day wide, and the next
			// one begins two days later.
			while (day <= maxTime) {
				canvas.drawRect(timeToX(day), -verticalOffset, timeToX(day + 1000L * 60L * 60L * 24L),
						drawHeight, dayBandPaint);
				day += 1000L * 60L * 60L * 24L * 2;
			}
		}
		// Hour labels run every 2 h from the day start at the left screen edge, one and a half
		// text rows above the date row. With showTimeIndicator, a tick runs from the lowest grid
		// line to just above each label.
		if (timeMode == TIMEMODE.TWO_HOURS || timeMode == TIMEMODE.TWO_HOURS_NO_DATE) {
			long left = getLeftTime();
			long dayTime = timeFormatter.getBerlinDayStart(left);

			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(timeColor);
			long t = dayTime;
			while (t <= maxTime) {
				float x = timeToX(t);
				float y = drawHeight - textSize * 1.5f - textOffset;
				if (showTimeIndicator) {
					canvas.drawLine(x, valueToY(lineValues[0]), x, y - textSize, gridPaint);
				}
				canvas.drawText(getHourLabel(t), x, y, textPaint);
				t += 1000L * 60L * 60L * 2;
			}
			if (timeMode == TIMEMODE.TWO_HOURS) {
				textPaint.setFakeBoldText(true);

				left = getLeftTime();
				// The sticky date belongs to the day under the left axis edge. Its x is clamped
				// between that day's start and the point where the label would pass the day's end,
				// so the next day pushes it out.
				left = (long) (left + (leftAxisWidth + padding) / xScale);
				long day = timeFormatter.getBerlinDayStart(left);

				String label = getTimeLabel(day);
				float datePos = (float) Math.min((float) Math.max((day - minTime) * xScale, leftAxisWidth + padding - horizontalOffset),
						(day - minTime + 1000L * 60 * 60 * 24) * xScale - textPaint.measureText(label));

				textPaint.setTextAlign(Align.LEFT);
				textPaint.setColor(dateColor);
				canvas.drawText(label, datePos, drawHeight - textOffset, textPaint);
				day += 1000L * 60 * 60 * 24;

				// Later days get their labels at their own start.
				while (day < maxTime) {
					canvas.drawText(getTimeLabel(day), timeToX(day), drawHeight - textOffset, textPaint);
					day += 1000L * 60 * 60 * 24;
				}
				textPaint.setFakeBoldText(false);
			}
		} else if (timeMode == TIMEMODE.TWO_DAYS) {
			long left = getLeftTime();
			long wochenTag = timeFormatter.getWeekStart(left);
			// Liegt das Ende der aktuellen Woche links vom sichtbaren Bereich,
			// springt die Beschriftung auf die nächste Woche
			if ((wochenTag - minTime + 1000L * 60 * 60 * 24 * 7) * xScale < leftAxisWidth + padding - horizontalOffset) {
				wochenTag += 1000L * 60 * 60 * 24 * 7;
			}
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(timeColor);
			// The modulo rounds down to a multiple of two days since the epoch, so these labels
			// keep fixed times regardless of scroll.
			long t = wochenTag - (wochenTag) % (1000L * 60 * 60 * 24 * 2);
			while (t <= maxTime) {
				canvas.drawText(getFullDateLabel(t), timeToX(t), drawHeight - textSize * 1.5f - textOffset, textPaint);
				t += 1000L * 60 * 60 * 24 * 2;
			}
			textPaint.setFakeBoldText(true);
			String label = getDayLabel(wochenTag);
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(dateColor);
			// Same sticky clamp as the two-hour date label, but over a seven-day week.
			canvas.drawText(label,
					(float) Math.min((float) Math.max((wochenTag - minTime) * xScale, leftAxisWidth + padding - horizontalOffset), (wochenTag - minTime + 1000L * 60 * 60 * 24 * 7) * xScale
							- textPaint.measureText(label)), drawHeight - textOffset, textPaint);
			wochenTag += 1000L * 60 * 60 * 24 * 7;
			while (wochenTag < maxTime) {
				canvas.drawText(getDayLabel(wochenTag), timeToX(wochenTag), drawHeight - textOffset, textPaint);
				wochenTag += 1000L * 60 * 60 * 24 * 7;
			}
			textPaint.setFakeBoldText(false);
		} else if (timeMode == TIMEMODE.SIX_HOURS || timeMode == TIMEMODE.SIX_HOURS_AND_DAY) {
			long left = getLeftTime();
			long berlinStart = timeFormatter.getBerlinDayStart(left);
			long utcStart = timeFormatter.getUtcDayStart(left);

			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(timeColor);
			// Six-hour ticks start at getUtcDayStart, while the day labels below sit 12 h after
			// each getBerlinDayStart day start.
			long t = utcStart;
			while (t <= maxTime) {
				float x = timeToX(t);
				float y = drawHeight - textSize * 1.5f - textOffset;
				if (showTimeIndicator) {
					canvas.drawLine(x, valueToY(lineValues[0]), x, y - textSize, gridPaint);
				}
				canvas.drawText(getHourLabel(t), x, y, textPaint);
				t += 1000L * 60L * 60L * 6;
			}
			if (timeMode == TIMEMODE.SIX_HOURS_AND_DAY) {
				textPaint.setFakeBoldText(true);
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setColor(dateColor);
				long day = berlinStart + 1000L * 60 * 60 * 12;
				while (day < maxTime) {
					float x = timeToX(day);
					canvas.drawText(getMonthLabel(day), x, drawHeight - textOffset, textPaint);

					day += 1000L * 60 * 60 * 24;
				}
				textPaint.setFakeBoldText(false);
				textPaint.setTextAlign(Align.LEFT);
			}
		}

		canvas.restore();
	}

	private DateFormatter timeFormatter = DateFormatter.getInstance();

	/**
	 * Label caches keyed by timestamp. Each getter formats a timestamp once and reuses the string
	 * on later frames, so onDraw skips repeated formatting.
	 */
	HashMap<Long, String> timeLabelCache = new HashMap<Long, String>();
	HashMap<Long, String> dayLabelCache = new HashMap<Long, String>();
	HashMap<Long, String> fullDateCache = new HashMap<Long, String>();
	HashMap<Long, String> hourLabelCache = new HashMap<Long, String>();
	HashMap<Long, String> monthLabelCache = new HashMap<Long, String>();

	public String getTimeLabel(long day) {
		if (timeLabelCache.containsKey(day)) {
			return timeLabelCache.get(day);
		}
		// The trailing spaces are part of the cached label, so measureText counts them, for
		// example in contentWidth and the sticky clamp.
		String label = timeFormatter.formatWeekdayShortYear(day, LocaleProvider.getLocale(getContext())) + "   ";
		timeLabelCache.put(day, label);
		return label;
	}

	public String getFullDateLabel(long day) {
		if (fullDateCache.containsKey(day)) {
			return fullDateCache.get(day);
		}
		String label = timeFormatter.formatDayMonthName(day, LocaleProvider.getLocale(getContext()));
		fullDateCache.put(day, label);
		return label;
	}

	public String getHourLabel(long t) {
		if (hourLabelCache.containsKey(t)) {
			return hourLabelCache.get(t);
		}
		String label = timeFormatter.formatHour(t);
		hourLabelCache.put(t, label);
		return label;
	}

	public String getDayLabel(long day) {
		if (dayLabelCache.containsKey(day)) {
			return dayLabelCache.get(day);
		}
		String label = timeFormatter.formatWeekLabel(day, getContext(), LocaleProvider.getLocale(getContext())) + "   ";
		dayLabelCache.put(day, label);
		return label;
	}

	public String getMonthLabel(long day) {
		if (monthLabelCache.containsKey(day)) {
			return monthLabelCache.get(day);
		}
		String label = timeFormatter.formatLongWeekdayDayMonth(day, LocaleProvider.getLocale(getContext()));
		monthLabelCache.put(day, label);
		return label;
	}

	public void updateRightAxis(GraphSeries series, float stepSize) {
		this.series = series;
		this.stepSize = stepSize;
		// Rounds the series maximum up to a multiple of stepSize, then up to a multiple of the
		// interval count, so every label is an even division. For example, max 37, step 10 and 6
		// lines give base 40 and labels 0, 8, 16, 24, 32, 40.
		float maxVal = series.getMaxValue();
		float base = stepSize;
		while (base < maxVal) {
			base += stepSize;
		}
		base = (float) (Math.ceil(base / (lineValues.length - 1)) * (lineValues.length - 1));

		// Both axes span the same pixels. Value 0 here lands on the left axis's minLine row, and
		// base lands half a text size below the top, leaving three text rows at the bottom for
		// time labels.
		float yBase = drawHeight - textSize * 3.0f - textOffset;
		float yScale = (drawHeight - textSize * 3.5f - textOffset) / (base - 0);
		this.series.setMapping(timeOrigin, xScale, yBase + yScale * 0, yScale);

		rightAxisValues = new float[lineValues.length];
		rightAxisValues[0] = 0;
		rightAxisValues[lineValues.length - 1] = base;

		// The widest formatted label plus padding; clampOffset and MATCHING subtract this width.
		rightAxisWidth = textPaint.measureText(ValueFormatter.getNumberFormat().format(base));
		for (int i = 1; i < lineValues.length - 1; i++) {
			rightAxisValues[i] = (base / (lineValues.length - 1) * i);
			rightAxisWidth = Math.max(rightAxisWidth, textPaint.measureText(ValueFormatter.getNumberFormat().format(rightAxisValues[i])));
		}

		rightAxisWidth += padding;

	}

	public void recalculateScale() {
		// Zeitbereich aller Elemente für minTime und maxTime bestimmen
		minTime = Long.MAX_VALUE;
		maxTime = Long.MIN_VALUE;

		maxValue = Float.NEGATIVE_INFINITY;
		// Wertebereich bestimmen
		float minValue = Float.POSITIVE_INFINITY;
		for (GraphSeries s : seriesList) {
			if (s.getMaxTime() > maxTime) {
				maxTime = s.getMaxTime();
			}
			if (s.getMinTime() < minTime) {
				minTime = s.getMinTime();
			}
			if (s.getMinValue() < minValue) {
				minValue = s.getMinValue();
			}
			if (s.getMaxValue() > maxValue) {
				maxValue = s.getMaxValue();
			}
		}
		// No series with times leaves minTime above maxTime. Drawing then stops until a later call
		// finds data.
		if (minTime > maxTime) {
			dataReady = false;
			return;
		}

		if (manualMax != Float.NEGATIVE_INFINITY) {
			maxValue = manualMax;
		}
		if (manualMin != Float.NEGATIVE_INFINITY) {
			minValue = manualMin;
		}

		// A flat or inverted range is widened to include 0 and 1. For example, all values 5 gives
		// 0..5, and all values -2 gives -2..1.
		if (minValue >= maxValue) {
			minValue = Math.min(0, minValue);
			if (minValue == Float.NaN) {
				minValue = 0;
			}
			maxValue = Math.max(1, maxValue);
			if (maxValue == Float.NaN) {
				maxValue = 1;
			}
		}
		// Aims for targetLineCount intervals, with a step of at least 0.1.
		float labelValueStep = Math.max(0.1f, (maxValue - minValue) / targetLineCount);

		if (manualMax == Float.NEGATIVE_INFINITY) {
			// Round the step up to one significant digit
			double magnitude = Math.pow(10, Math.floor(Math.log10(labelValueStep))) * 1.0;
			// For example, 0.37 has magnitude 0.1 and becomes 0.4; 23 has magnitude 10 and becomes
			// 30.
			labelValueStep = (float) (Math.ceil(labelValueStep * 1 / magnitude) * magnitude);
		}

		// Java's % keeps the sign of minValue, so negatives round upward and the check steps back
		// down. For example, -7 with step 5 gives -5, which is above -7, so it becomes -10.
		float minLine = minValue - minValue % labelValueStep;
		if (minLine > minValue) {
			minLine -= labelValueStep;
		}
		// One step above maxValue rounded down. For example, 23 with step 5 gives 25, while an
		// exact 25 gives 30.
		float maxLine = maxValue + labelValueStep - maxValue % labelValueStep;

		if (maxLine < maxValue) {
			maxLine += labelValueStep;
		}

		if (manualMax != Float.NEGATIVE_INFINITY) {
			maxLine = manualMax;
		}

		if (fixedLineCount) {
			// Places targetLineCount + 1 steps above minLine, which gives targetLineCount + 2
			// lines.
			maxLine = minLine + (targetLineCount + 1) * labelValueStep;
		}
		maxValue = maxLine;

		leftAxisWidth = 0;
		// Achsenbeschriftungen erzeugen
		if (fixedLineCount) {
			lineValues = new float[(int) (targetLineCount + 2)];
		} else {
			// One line per step from minLine to maxLine inclusive. For example, -10..25 with step
			// 5 gives 8 lines.
			lineValues = new float[(int) (Math.ceil((maxValue - minLine) / labelValueStep) + 1)];
		}

		for (int i = 0; i < lineValues.length; i++) {
			lineValues[i] = minLine + labelValueStep * i;
			leftAxisWidth = Math.max(leftAxisWidth, textPaint.measureText(ValueFormatter.getNumberFormat().format(lineValues[i])));
		}
		// The widest left label plus labelMargin.
		leftAxisWidth += labelMargin;

		// MATCHING fits the whole time span between the two axes. A zero-length span keeps the
		// previous scale.
		if (xScaleMode == X_SCALE_MODE.MATCHING && viewWidth > 0 && maxTime > minTime) {
			xScale = 1.0 * (viewWidth - leftAxisWidth - padding - rightAxisWidth) / (maxTime - minTime);
		}

		timeOrigin = minTime;

		// At this offset, the x of maxTime lands labelMargin inside the right edge.
		minOffset = viewWidth - (timeToX(maxTime) - timeToX(minTime)) - labelMargin;

		yBase = drawHeight - textSize * 3 - textOffset;
		yScale = (drawHeight - textSize * 3.5f - textOffset) / (maxValue - minLine);
		// Shifts yBase from the minLine row to the value-0 row. For example, minLine -10 puts zero
		// 10 * yScale pixels above the bottom line.
		yBase += minLine * yScale;
		for (GraphSeries s : seriesList) {
			s.setMapping(timeOrigin, xScale, yBase, yScale);
		}
		// The right series is rescaled after the left one so it picks up the new xScale and
		// timeOrigin.
		if (series != null) {
			updateRightAxis(series, stepSize);
		}

		// The content ends at the start of the last day plus the width of that day's label, which
		// is the extent clampOffset keeps reachable.
		long lastDay = timeFormatter.getBerlinDayStart(maxTime);
		contentWidth = (float) ((lastDay - minTime) * xScale);

		if (timeMode == TIMEMODE.TWO_DAYS) {
			contentWidth += textPaint.measureText(getFullDateLabel(lastDay));
		} else {
			contentWidth += textPaint.measureText(getTimeLabel(lastDay));
		}

		// Clamps only after every width is known, because clampOffset reads contentWidth,
		// minOffset and rightAxisWidth.
		clampOffset();
		dataReady = true;
		invalidate();
	}

	public void setAdditionalHorizontalOffset(int offset) {
		additionalOffset = offset;
	}

	public void setAxisColor(int color) {
		axisColor = color;
	}

	public void setDateColor(int color) {
		dateColor = color;
	}

	public void setDrawTimeIndicator(boolean yesOrNo) {
		showTimeIndicator = yesOrNo;
	}

	public void setGraphIndicator(GraphIndicator graphIndicator) {
		this.indicator = graphIndicator;
		clampOffset();
		invalidate();
	}

	public void setManualMaxValue(float manualMax) {
		this.manualMax = manualMax;
		recalculateScale();
		invalidate();
	}

	public void setManualMaxValueInStep(float step) {
		this.manualMax = step;
		// Raises the limit in whole steps past the maxValue of the previous recalculateScale. For
		// example, step 5 with maxValue 23 gives 25.
		while (manualMax < maxValue) {
			manualMax += step;
		}
		recalculateScale();
		invalidate();
	}

	public void setManualMinValue(float manualMin) {
		this.manualMin = manualMin;
		recalculateScale();
		invalidate();
	}

	public void setTimeColor(int color) {
		this.timeColor = color;
	}

	public void setTimemode(TIMEMODE timeMode) {
		this.timeMode = timeMode;
		invalidate();
	}

	public void setVerticalOffset(int headerHeight) {
		this.verticalOffset = headerHeight;
		updateHeight();
		recalculateScale();
		invalidate();
	}

	public void setXScaleFactor(double xScale) {
		// Halves the factor and multiplies by the display density, at least 1. For example, 0.002
		// on a density-3 screen gives 0.003 px/ms.
		this.xScale = xScale * .5 * Math.max(1, getResources().getDisplayMetrics().density);
		recalculateScale();
		invalidate();
	}
	
	public void setXScaleMode(X_SCALE_MODE mode) {
		// Read only in recalculateScale, so the mode takes effect at the next rescale.
		xScaleMode = mode;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (dataReady) {
			// Order sets stacking: bands and time labels first, then grid and series, and the axis
			// strips last so they cover scrolled content.
			drawTimeAxis(canvas);

			drawGridLines(canvas);

			drawSeries(canvas);

			drawAxes(canvas);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;

		// The first real size arrives here, so drawHeight and every scale derived from it are
		// computed now.
		updateHeight();
		recalculateScale();
		invalidate();
	}



	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		targetOffset = -1f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(flingRunnable);
			flingVelocity = 0;
			touchStartX = event.getX();
			touchStartY = event.getY();

			// Claims the gesture so a scrolling parent does not intercept horizontal drags.
			getParent().requestDisallowInterceptTouchEvent(true);
			moveCount = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			// On release, the last smoothed velocity continues in flingRunnable.
			post(flingRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// During the first 10 moves, a drag whose vertical distance exceeds twice the
			// horizontal distance goes back to the parent unconsumed.
			if (moveCount < 10 && Math.abs(event.getY() - touchStartY) > Math.abs(event.getX() - touchStartX) * 2) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			// Deltas are measured from the previous event, because the start point is reset on
			// each move. Velocity averages each new delta with weight 0.5.
			horizontalOffset += event.getX() - touchStartX;

			clampOffset();
			if (flingVelocity == 0) {
				flingVelocity = event.getX() - touchStartX;
			} else {
				flingVelocity = flingVelocity * 0.5f + 0.5f * (event.getX() - touchStartX);
			}
			touchStartX = event.getX();
			touchStartY = event.getY();
			moveCount++;
			invalidate();

			break;
		default:
			break;
		}
		return true;
	}

	protected float timeToX(long time) {
		return (float) ((time - minTime) * xScale);
	}

	private void updateIndicator() {
		if (indicator != null) {
			long span = maxTime - minTime;
			// Sends the indicator the window from the time under the left axis edge across the
			// plot width between both axes, as millisecond offsets from minTime out of the full
			// span.
			long leftVis = (long) (minTime - (horizontalOffset - (leftAxisWidth + padding)) / xScale);
			long lineTop = leftVis - minTime;
			long lineBottom = (long) (leftVis + (viewWidth - leftAxisWidth - padding - rightAxisWidth) / xScale) - minTime;

			indicator.setLinePosition(span, lineTop, lineBottom);
		}
	}
}
