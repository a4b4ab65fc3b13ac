/*
 * Draws a scrollable forecast chart whose time axis is split at trendStartTime. toX shifts every
 * point at or after that time right by trendOffset, and getLeftTime, getPickerTime and
 * clampOffsets apply the same gap, so scrolling and picking match the drawing. onDraw first lets
 * the base class draw the grid, timeline and header. It then adds a "Trend" divider, a right-hand
 * value axis and a precipitation legend that move with the end of the forecast part, plus a °C
 * header, a wind box and an optional warning icon. axisPaint is shared with the base class, so
 * blocks that change it set it back.
 */
package de.weldaro.ixvilin.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.PaintStyler;
import de.weldaro.ixvilin.util.TimeFormatter;
import de.weldaro.ixvilin.util.UnitConverter;

@Deprecated
public class PrognoseGraphView extends GraphView {

    public interface DrawCallback {
        void onDraw();
    }

    /**
     * Width of "10.0" in axisPaint; used to centre the wind markers inside the unit column on the
     * right.
     */
    float maxLabelWidth;
    Bitmap warnIcon;
    /**
     * Horizontal gap of 60dp that toX inserts in front of the trend part of the chart.
     */
    float trendOffset;
    float thinLineWidth;
    float windScaleSize;
    boolean showWarnTriangle;
    /**
     * No timestamp reaches Long.MAX_VALUE, so until setTrendStartTime is called toX adds no gap
     * and getPickerTime never takes its trend branch.
     */
    long trendStartTime = Long.MAX_VALUE;
    float legendWidth;
    Paint textPaint = new Paint();

    /**
     * Invoked at the start of each onDraw pass while the view is visible, before anything is
     * drawn.
     */
    DrawCallback drawCallback;

    public PrognoseGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        PaintStyler.apply(textPaint);
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFFA0A0A0);
        textPaint.setAntiAlias(true);

        // padding has to be set here, before legendWidth below adds it to the 45dp legend width.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

        maxLabelWidth = axisPaint.measureText("10.0");
        warnIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_warnung);
        trendOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        thinLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        windScaleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        legendWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()) + padding;

        fitWidth = true;

        // The override raises 0 to textSize, so the header row drawn at offsetY - textSize stays
        // on the canvas.
        setVerticalOffset(0);
    }

    @Override
    public void setSeries(GraphSeries series, float velocity) {
        super.setSeries(series, velocity);

        // Math.max keeps any wider value the base class computed and only grows unitWidth enough
        // to fit "l/m²".
        float newUnitWidth = axisPaint.measureText("l/m²");
        unitWidth = Math.max(unitWidth, newUnitWidth);
    }

    @Override
    public void clampOffsets() {
        // The upper bound keeps the first point right of the y-axis column; the lower bound
        // subtracts trendOffset so the view can scroll one gap width further left and still bring
        // the last trend point into view.
        offsetX = Math.min(yAxisWidth + padding, offsetX);
        offsetX = Math.max(offsetX, Math.min(width - rightPadding, viewWidth - unitWidth) - trendOffset);
    }

    @Override
    protected long getLeftTime() {
        // The gap width converted to time, trendOffset / scale, is added, so the reported left
        // edge lies that much earlier than the plain offset alone would give.
        return (long) (latestTime - ((offsetX + trendOffset) / scale));
    }

    public long getPickerTime() {
        // The picker sits at a fixed 71.5dp. Its time is first computed without the gap; a result
        // past trendStartTime means the point is right of the gap, so the gap is taken out.
        // Example: if 60dp equals two hours at the current scale, a first result one hour past
        // trendStartTime becomes one hour before it and is clamped to trendStartTime, because the
        // picker then lies inside the gap.
        float axisLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71.5f,
                getResources().getDisplayMetrics());
        long time = (long) (latestTime - ((offsetX - axisLineWidth) / scale));

        if (time > trendStartTime) {
            time = (long) (latestTime - ((offsetX - axisLineWidth + trendOffset) / scale));

            if (time < trendStartTime) time = trendStartTime;
        }

        return time;
    }

    public Bitmap getScreenshot() {
        // Scrolls to the first point and widens the view to (trendStartTime - latestTime) * scale
        // plus both axis columns. The whole chart is drawn on white, which also runs drawCallback,
        // and then offsetX and width are put back so the live view keeps its geometry. This needs
        // trendStartTime to have been set.
        float oldOffset = offsetX;
        offsetX = yAxisWidth + padding;
        int oldWidth = width;
        width = (int) Math.round((trendStartTime - latestTime) * scale + yAxisWidth + unitWidth);
        Bitmap b = Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        offsetX = oldOffset;
        width = oldWidth;

        return b;
    }

    @Override
    public String formatLabel(long timestamp) {
        // Labels are cached per timestamp, so each hour is formatted once as its hour string
        // followed by ":00".
        if (labelCache.containsKey(timestamp)) {
            return labelCache.get(timestamp);
        }

        String label = TimeFormatter.formatHour(timestamp) + ":00";
        labelCache.put(timestamp, label);

        return label;
    }

    @Override
    protected float toX(long timestamp) {
        float x = super.toX(timestamp);

        return timestamp >= trendStartTime ? x + trendOffset : x;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!visible) return;

        if (drawCallback != null) {
            drawCallback.onDraw();
        }
        drawGrid(canvas);

        drawTimeline(canvas);

        drawHeader(canvas);

        canvas.save();
        canvas.translate(offsetX, offsetY);

        // The label and divider sit labelSize left of the trend start, but Math.max pins them at
        // the left edge once that point has scrolled off the screen.
        canvas.translate(Math.max(toX(trendStartTime) - labelSize, -getHorizontalOffset() - textPaint.getStrokeWidth()), 0);
        canvas.drawText("Trend", textPaint.getTextSize() / 2, getHighestLinePos() - textPaint.getTextSize() * 2, textPaint);
        canvas.drawLine(0, -getVerticalOffset(), 0, height, textPaint);

        canvas.restore();

        // Draw cover 'Trend' label when scrolling
        canvas.drawRect(
                Math.min(width - unitWidth, toX(trendStartTime - 1) + offsetX),
                offsetY - axisPaint.getTextSize(),
                toX(trendStartTime) + offsetX - thinLineWidth - labelSize,
                offsetY + height,
                backgroundPaint
        );

        canvas.save();
        // min(..., 0) leaves the value axis at the right edge while the end of the forecast part
        // lies beyond it. Once that end enters the view, the axis is dragged left with it.
        canvas.translate(Math.min(toX(trendStartTime - 1) + offsetX - width + unitWidth, 0), offsetY);

        // Y Axis labels
        if (levelValues != null) {
            axisPaint.setTextAlign(Paint.Align.RIGHT);
            axisPaint.setColor(labelColor);
            for (int i = 0; i < levels.length; i++) {
                canvas.drawText(UnitConverter.getNumberFormat().format(levelValues[i]),
                        width - labelSize, toY(levels[i]) + textSize / 2, axisPaint);
            }
        }

        // This clip reads levels even when levelValues is null, so levels must be set before
        // drawing. It keeps the wind markers below the top level line.
        canvas.clipRect(0, toY(levels[levels.length - 1]), width, height);
        if (series instanceof WindSeries) {
            ((WindSeries) series).drawMarkers(canvas,
                    (width - unitWidth + (unitWidth - maxLabelWidth) / 2) - padding * 1 / 4,
                    (width - unitWidth + (unitWidth - maxLabelWidth) / 2) + padding * 1 / 4);
        }
        canvas.restore();

        canvas.save();
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        axisPaint.setFakeBoldText(true);
        axisPaint.setColor(0xFFA0A0A0);
        canvas.translate(Math.min(toX(trendStartTime - 1) + offsetX - width + unitWidth, 0), offsetY - textSize);
        if (series instanceof WindSeries) {
            int windDirUnit = ((WindSeries) series).unitType;
            canvas.drawText(getContext().getString(R.string.unit_lpm2), width - labelSize, textSize, axisPaint);
        }
        canvas.restore();

        canvas.save();
        // max(..., 0) pushes the legend past the right edge while the forecast end is within
        // legendWidth of the axis column. The legend settles at the right edge once that end has
        // scrolled at least legendWidth further left, over the trend part.
        canvas.translate(Math.max(toX(trendStartTime - 1) + offsetX - width + unitWidth + legendWidth, 0), offsetY);
        float oldTextSize = axisPaint.getTextSize();
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        axisPaint.setTextSize(labelSize * 0.9f);
        // Blanks the chart behind the legend, so the curves do not show through its text.
        canvas.drawRect(width - legendWidth, getHighestLinePos() - axisPaint.getTextSize() * 2.6f, width, height, backgroundPaint);

        axisPaint.setFakeBoldText(false);
        canvas.drawText("Niederschl.- ", width, getHighestLinePos() - axisPaint.getTextSize() * 1.6f, axisPaint);
        canvas.drawText("wahrschein. ", width, getHighestLinePos() - axisPaint.getTextSize() * .6f, axisPaint);

        axisPaint.setFakeBoldText(true);
        axisPaint.setTextAlign(Paint.Align.LEFT);
        axisPaint.setTextSize(labelSize);
        axisPaint.setStrokeWidth(2 * thinLineWidth);

        String unit = getContext().getString(R.string.unit_lpm2);
        axisPaint.setColor(0xFF009BFC);
        canvas.drawLine(width - legendWidth, getHighestLinePos(), width - legendWidth / 3, getHighestLinePos(), axisPaint);
        canvas.drawText("stark", width - legendWidth + padding, getHighestLinePos() + labelSize, axisPaint);
        canvas.drawText("(> 5 " + unit + ")", width - legendWidth + padding, getHighestLinePos() + labelSize * 2, axisPaint);

        axisPaint.setColor(0xFF50CBCB);
        float y;
        // The weak entry sits three quarters of the way down from the highest to the lowest grid
        // line. Example: with lines at 100 and 300, y = 100 + 200 * 3 / 4 = 250.
        y = getHighestLinePos() + (getLowestLinePos() - getHighestLinePos()) * 3f / 4;
        canvas.drawLine(width - legendWidth, y, width - legendWidth / 3, y, axisPaint);
        canvas.drawText("schwach", width - legendWidth + padding, y + labelSize, axisPaint);
        canvas.drawText("(> 0 " + unit + ")", width - legendWidth + padding, y + labelSize * 2, axisPaint);

        // Puts back the size, alignment, colour and stroke that the legend changed, because the
        // base class draws with the same axisPaint.
        axisPaint.setTextSize(oldTextSize);
        axisPaint.setTextAlign(Paint.Align.RIGHT);
        axisPaint.setColor(0xFFA0A0A0);
        axisPaint.setStrokeWidth(thinLineWidth);
        canvas.restore();

        canvas.save();
        canvas.translate(0, offsetY - textSize);
        canvas.drawRect(0, 0, yAxisWidth + padding, textSize, backgroundPaint);
        canvas.drawText("°C", yAxisWidth, textSize, axisPaint);
        canvas.restore();
        canvas.save();
        // min(..., 0) keeps the wind box at the left edge while the forecast end is on screen,
        // then slides it out to the left with that end. The box is windScaleSize * 4 / 3 tall.
        canvas.translate(Math.min(toX(trendStartTime - 1) + offsetX, 0), offsetY - windScaleSize * 4 / 3 - textSize);
        canvas.drawRect(0, 0, yAxisWidth + padding, windScaleSize * 4 / 3, backgroundPaint);
        canvas.drawLine(0, 0, yAxisWidth + padding, 0, axisPaint);
        canvas.drawLine(0, windScaleSize * 4 / 3, yAxisWidth + padding, windScaleSize * 4 / 3, axisPaint);
        oldTextSize = axisPaint.getTextSize();
        axisPaint.setTextSize(labelSize);
        canvas.drawText("km/h", yAxisWidth, labelSize, axisPaint);

        axisPaint.setFakeBoldText(false);
        canvas.drawText("Wind", yAxisWidth, labelSize * 2.4f, axisPaint);
        canvas.drawText("Böe", yAxisWidth, windScaleSize * 4 / 3 - labelSize / 2, axisPaint);

        axisPaint.setColor(0xFF000000);
        axisPaint.setTextSize(oldTextSize);
        canvas.restore();

        drawOverlay(canvas);

        // The translation is not undone; nothing in onDraw is drawn after the icon.
        canvas.translate(offsetX - yAxisWidth, 0);
        if (showWarnTriangle)
            canvas.drawBitmap(warnIcon, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    public void setShowWarnTriangle(boolean show) {
        showWarnTriangle = show;
    }

    public void setTrendStartTime(long trendStartTime) {
        this.trendStartTime = trendStartTime;
    }

    @Override
    public void setVerticalOffset(int offsetY) {
        // Any offset below textSize is raised to textSize; for example, 0 becomes textSize.
        super.setVerticalOffset((int) Math.max(offsetY, textSize));
    }
}
