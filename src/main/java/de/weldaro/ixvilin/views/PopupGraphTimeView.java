/*
 * Draws a sliding row of hour labels for a list of TimeIntervals. The selected interval is drawn
 * large inside a centred background box, and up to one neighbour on each side is drawn in a
 * smaller paint. setMoveXAndInvalidateView turns a pixel offset into a selected index and reports
 * changes to the linked graph view. setCurrentTimeIntervalAndInvalidate instead jumps straight to
 * an interval. Item i sits at scroll offset i * itemWidth, and setGraphView must be called before
 * the offset changes the selection.
 */
package de.weldaro.ixvilin.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.prognosegraph.TimeInterval;
import de.weldaro.ixvilin.util.DimensionUtils;
import de.weldaro.ixvilin.util.PaintUtils;
import de.weldaro.ixvilin.util.TimeFormatter;
import de.weldaro.ixvilin.views.graphs.TemperatureAndPrecipitationGraphView;

import java.util.List;

public class PopupGraphTimeView extends View {

    private Context context;
    private Rect backgroundBounds;
    private Drawable background;
    private Paint sidePaint;
    private Paint selectedPaint;
    private List<TimeInterval> timeIntervals;
    private int selectedIndex;
    /**
     * Pixel scroll position, kept within 0 and maxScrollOffset by setMoveXAndInvalidateView.
     */
    private int scrollOffset;
    private int maxScrollOffset;
    private int itemWidth;
    private Rect textBounds;
    private int padding;
    private Rect leftClipBounds;
    private Rect rightClipBounds;
    private TimeFormatter timeFormatter;

    private TemperatureAndPrecipitationGraphView graphView;

    private ValueAnimator animator;

    public PopupGraphTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupGraphTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.sidePaint = new Paint();
        this.selectedPaint = new Paint();
        // -1 means no selection, and onDraw draws nothing until an index is chosen.
        this.selectedIndex = -1;
        this.textBounds = new Rect();
        this.backgroundBounds = new Rect();
        this.leftClipBounds = new Rect();
        this.rightClipBounds = new Rect();
        this.timeFormatter = TimeFormatter.getInstance();
        this.context = context;

        // Multiplying by scaledDensity converts 12 sp to pixels and honours the user's font scale.
        float smallTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;

        sidePaint.setAntiAlias(true);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setTextSize(smallTextSize);
        sidePaint.setColor(context.getColor(R.color.graph_popup_selected_time_text));
        PaintUtils.applySecondaryTextStyle(sidePaint);

        float largeTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;

        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(largeTextSize);
        selectedPaint.setColor(context.getColor(R.color.graph_popup_selected_time_text));
        PaintUtils.applyPrimaryTextStyle(selectedPaint);

        // widest expected label, used to size each item
        String time = "23 – 24 Uhr";
        selectedPaint.getTextBounds(time, 0, time.length(), textBounds);
        this.padding = DimensionUtils.dpToPx(getResources(), 8);
        this.scrollOffset = 0;
        // Every slot is as wide as the widest label in the large paint plus one padding. For
        // example, a 120 px label with 24 px padding gives a 144 px slot.
        this.itemWidth = textBounds.width() + padding;
    }

    public void setGraphView(TemperatureAndPrecipitationGraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.timeIntervals == null || this.selectedIndex < 0) {
            return;
        }

        int yPosition = getHeight() / 2;
        int xPosition = getWidth() / 2;

        // The box is centred horizontally and uses the vertical middle as the text baseline. It
        // therefore reaches the text height plus padding above the middle and only padding below
        // it.
        this.backgroundBounds.set(xPosition - textBounds.width() / 2 - padding,
                yPosition - textBounds.height() - padding,
                xPosition + textBounds.width() / 2 + padding,
                yPosition + padding);
        this.drawBackground(canvas);

        // Labels are drawn three times with different clips: large text inside the box, then small
        // text in the strips left and right of it. A label sliding over a box edge therefore
        // changes style exactly at that edge.
        canvas.save();
        canvas.clipRect(backgroundBounds);
        this.drawHourLabels(canvas, yPosition, xPosition, this.selectedPaint);
        canvas.restore();

        this.leftClipBounds.set(0,
                yPosition - textBounds.height() - padding,
                xPosition - textBounds.width() / 2 - padding,
                yPosition + padding);
        this.rightClipBounds.set(xPosition + textBounds.width() / 2 + padding,
                yPosition - textBounds.height() - padding,
                getWidth(),
                yPosition + padding);

        canvas.save();
        canvas.clipRect(this.leftClipBounds);

        this.drawHourLabels(canvas, yPosition, xPosition, this.sidePaint);
        canvas.restore();
        // The right strip is drawn last, so its clip is not restored before onDraw returns.
        canvas.clipRect(this.rightClipBounds);
        this.drawHourLabels(canvas, yPosition, xPosition, this.sidePaint);
    }

    private void drawBackground(Canvas canvas) {
        // The drawable is fetched again on every draw, and its bounds are set to the box just
        // computed.
        this.background = ContextCompat.getDrawable(context, R.drawable.graph_popup_time_background);

        background.setBounds(this.backgroundBounds);
        background.draw(canvas);
    }

    private void drawHourLabels(Canvas canvas, int yPosition, int xPosition, Paint paint) {
        // Delta is the selected slot's position minus the scroll offset. For example, index 2,
        // width 100 and offset 230 give -30, shifting every label 30 px left.
        int deltaToCurSelection = this.getDeltaToCurSelection();
        // Only the selected interval and its direct neighbours are drawn, and indices past either
        // end of the list are skipped.
        for(int offsetIndex = -1; offsetIndex <= 1; offsetIndex++) {
            if (this.selectedIndex + offsetIndex >= 0 && this.selectedIndex + offsetIndex < this.timeIntervals.size()) {
                TimeInterval timeInterval = this.timeIntervals.get(this.selectedIndex + offsetIndex);
                // The alpha is reset for each label, because the same paint is shared by all three
                // labels and all three passes.
                applyEdgeFade(paint, this.itemWidth, offsetIndex, deltaToCurSelection);
                canvas.drawText(
                        context.getString(R.string.popup_graph_hour, timeFormatter.formatHour(timeInterval.getStart()) + " – " + timeFormatter.formatHour(timeInterval.getEnd())),
                        this.itemWidth * offsetIndex + xPosition + deltaToCurSelection,
                        yPosition,
                        paint
                );
            }
        }
    }

    // fades the neighbouring labels out as they move away from the centre
    private void applyEdgeFade(Paint paint, int itemWidth, int offsetIndex, int deltaToCurSelection) {
        // A neighbour fades only while moving away from the centre, with alpha = 255 ± 510 * delta
        // / itemWidth clamped at 0. For example, delta -25 at width 100 gives 127, reaching 0 at
        // half a slot, which is where the rounding in setMoveXAndInvalidateView switches the
        // selection.
        if (offsetIndex == -1 && deltaToCurSelection < 0) {
            paint.setAlpha(Math.max((int) ((double) (255 * deltaToCurSelection * 2) / (double) itemWidth + 255d), 0));
        } else if (offsetIndex == 1 && deltaToCurSelection > 0) {
            paint.setAlpha(Math.max((int) (255d - (double) (255 * deltaToCurSelection * 2) / (double) itemWidth), 0));
        } else {
            paint.setAlpha(255);
        }
    }

    public void setTimeIntervalsAndInvalidate(List<TimeInterval> timeIntervals) {
        // Looks up the selected interval in the old list before the new list is stored, so the
        // same interval can be selected again in the new list.
        TimeInterval oldSelectedTimeInterval = this.timeIntervals != null && this.selectedIndex >= 0 && this.selectedIndex < this.timeIntervals.size() ? this.timeIntervals.get(this.selectedIndex) : null;
        this.timeIntervals = timeIntervals;
        // The last slot's offset bounds scrolling. An empty list makes this -itemWidth, so the
        // clamp in setMoveXAndInvalidateView pins the offset to 0.
        this.maxScrollOffset = (timeIntervals.size() - 1) * this.itemWidth;
        if (oldSelectedTimeInterval != null) {
            this.setCurrentTimeIntervalAndInvalidate(oldSelectedTimeInterval);
        } else {
            invalidate();
        }
    }

    public void setMoveXAndInvalidateView(int offsetX) {
        // min is applied before max, so 0 wins when maxScrollOffset is negative.
        this.scrollOffset = Math.max(0, Math.min(offsetX, this.maxScrollOffset));
        // Adding half a slot rounds to the nearest index. With width 100, offsets 149 and 150
        // select 1 and 2.
        int newSelectedIndex = (this.scrollOffset + this.itemWidth / 2) / this.itemWidth;
        if (this.selectedIndex != newSelectedIndex) {
            this.selectedIndex = newSelectedIndex;
            // The graph view is notified only when the index actually changes, and it must already
            // be set or this call fails.
            graphView.setCurrentTimeIntervalOffset(this.selectedIndex);
        }
        invalidate();
    }

    /**
     * Returns the slot width in pixels, which is the scroll distance per index.
     */
    public int getxOffset() {
        return this.itemWidth;
    }

    public int getDeltaToCurSelection() {
        return this.selectedIndex * this.itemWidth - this.scrollOffset;
    }

    /**
     * Finds the first interval whose end equals the given one by ==. With no match or no list,
     * index 0 is selected.
     */
    public void setCurrentTimeIntervalAndInvalidate(TimeInterval timeInterval) {
        int searchIndex = 0;
        if (this.timeIntervals != null) {
            for(int i = 0; i < this.timeIntervals.size(); i++) {
                if (this.timeIntervals.get(i).getEnd() == timeInterval.getEnd()) {
                    searchIndex = i;
                    break;
                }
            }
        }

        // The offset is snapped to the slot only when the index changes, so with an unchanged
        // index any partial scroll offset stays as it was.
        if (this.selectedIndex != searchIndex) {
            cancelAnimation();
            this.scrollOffset = searchIndex * this.itemWidth;
            this.selectedIndex = searchIndex;
        }
        invalidate();
    }

    public void cancelAnimation() {
        // Does nothing while no animator is set.
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    /**
     * Returns the selected index, or -1 before anything is selected.
     */
    public int getCurTimeIntervalOffset() {
        return this.selectedIndex;
    }
}
