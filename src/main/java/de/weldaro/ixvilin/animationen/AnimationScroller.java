/*
 * Draws a horizontal time scrubber: a row of range boxes, a baseline of data sections, hour and
 * day rulers, range titles and a marker for the current time. It turns drags, flings, taps and
 * double taps into a selected timestamp. setData must follow setNow; it rescales the ranges to
 * pixels. From then on each time change goes through setTime, which clamps to the boundaries,
 * moves currentX (the global pixel position kept at the view centre) and notifies the listener.
 * onDraw recomputes box scales, hit boxes and fade bounds on every frame, and onTouchEvent and
 * getAlphaForXPos read what the last draw left there.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.TheNewAnimationHostFragment;
import de.weldaro.ixvilin.model.AnimationOverviewModel;
import de.weldaro.ixvilin.model.DataSection;
import de.weldaro.ixvilin.model.ZipSection;
import de.weldaro.ixvilin.shared.map.AnimationsHelpers;
import de.weldaro.ixvilin.shared.map.GlobalRange;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.shared.map.Section;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.FloatArrayUtils;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.views.TextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public class AnimationScroller extends View {
    /**
     * Static entry point to the private toDisplayRange, so code outside the instance can rescale a
     * range with this scroller's pixel scale and its now timestamp; it also advances
     * lastNonCompactRangeIndex for each kept non-compact range.
     */
    public static GlobalRange adjustRange(AnimationScroller scroller, GlobalRange gr) {
        return scroller.toDisplayRange(gr);
    }

    /**
     * Supplies the next timestamp while autoplay runs; computeScroll passes the milliseconds of
     * real time since the previous frame, 0 on the first frame, and hands the result to setTime,
     * which clamps it.
     */
    public interface TimeStepExecutor {
        Long nextTimeStep(long timePassed);
    }

    /**
     * Calendar arithmetic for the rulers on a single shared GregorianCalendar fixed to one time
     * zone. Each method sets the calendar's time first, so results never depend on an earlier
     * call, but sharing the instance across threads would mix their times.
     */
    private static class DateHelper {
        private final Calendar cal;

        public DateHelper() {
            this.cal = new GregorianCalendar();
            this.cal.setTimeZone(TimeZone.getTimeZone("Europe/Zurich"));
        }

        /**
         * True for any instant in the first hour of the day, not just midnight; the ruler loop
         * only passes full-hour timestamps, so there it picks midnight.
         */
        public boolean isDayStart(long date) {
            cal.setTimeInMillis(date);
            return cal.get(Calendar.HOUR_OF_DAY) == 0;
        }

        /**
         * True for hours 0, 6, 12 and 18, again for any minute inside those hours.
         */
        public boolean isHour6(long date) {
            cal.setTimeInMillis(date);
            return (cal.get(Calendar.HOUR_OF_DAY) % 6) == 0;
        }

        public boolean isMonday(long date) {
            cal.setTimeInMillis(date);
            return cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        }


        private long addHour(long date) {
            cal.setTimeInMillis(date);
            cal.add(Calendar.HOUR_OF_DAY, 1);
            return cal.getTimeInMillis();
        }

        /**
         * True only when minutes, seconds and milliseconds are all zero, because truncating to the
         * hour then leaves the instant unchanged: 14:00:00.000 passes, 14:00:00.001 does not.
         */
        private boolean isHour(long date) {
            cal.setTimeInMillis(date);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis() == date;
        }

        private long roundDownToDay(long millis) {
            cal.setTimeInMillis(millis);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            return cal.getTimeInMillis();
        }

        private long roundDownToHour(long millis) {
            cal.setTimeInMillis(millis);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }

        /**
         * Returns the instant unchanged when it is already midnight, else the next midnight: 23:59
         * on one day becomes 00:00 of the next, while 00:00 stays.
         */
        private long roundUpToDay(long millis) {
            cal.setTimeInMillis(millis);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            if (cal.getTimeInMillis() == millis) return cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            return cal.getTimeInMillis();
        }

        /**
         * Same rounding for hours: 10:00:00.000 stays, 10:00:00.001 becomes 11:00:00.000. onDraw
         * uses it for the right end of the ruler window so the last partly visible hour still gets
         * its tick.
         */
        private long roundUpToHour(long millis) {
            cal.setTimeInMillis(millis);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (cal.getTimeInMillis() == millis) return cal.getTimeInMillis();
            cal.add(Calendar.HOUR_OF_DAY, 1);
            return cal.getTimeInMillis();
        }

        public long subtractDay(long millis) {
            cal.setTimeInMillis(millis);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            return cal.getTimeInMillis();
        }
    }

    public interface OnAnimationBarChangeListener {
        void onSeekBarChanged(long time, @Nullable GlobalRangeTransition globalRangeTransition, boolean isUserInput);
    }

    /**
     * Marks the first tap of a possible double tap; created on a tap's ACTION_UP and checked on
     * the next ACTION_DOWN, where a non-expired one restarts the animation.
     */
    private class PendingDoubleTap {
        private final long firstTapUpTime;

        public PendingDoubleTap() {
            firstTapUpTime = System.currentTimeMillis();
        }

        /**
         * Expired once more than the system double tap timeout has passed since the tap was
         * released.
         */
        public boolean isExpired() {
            return firstTapUpTime < System.currentTimeMillis() - ViewConfiguration.getDoubleTapTimeout();
        }
    }

    private static final float TICK_MARK_LINE_WIDTH_DP = 1;

    /**
     * Scratch time state reused by getGlobalXforTime so that converting each tick and label during
     * a draw does not allocate a new state object.
     */
    private final AnimationTimeState tmpAnimationRangeTime = new AnimationTimeState(0L, null);

    private final DateHelper dateHelper = new DateHelper();

    private final Paint timePaint;
    private final Paint datePaint;
    private final Paint linePaint;
    private final Paint baselinePaint;
    private final Paint baselinePaintDashed;
    private final Paint sectionLoadedPaint;
    private final Paint sectionLoadedPaintDashed;
    private final Paint circlePaint;
    private final Paint circleFillPaint;
    private final Paint rangeBoxPaint;
    private final Paint rangeBoxShadowPaint;
    private final Paint rangeLabelPaint;
    private final Paint rangeSelectionPaint;
    private final Paint clearPaint;
    /**
     * Translucent black shared by the text and line shadows; setAlphaWithShadow scales its alpha
     * together with the paint alpha.
     */
    private final int shadowColor = 0x66000000;
    private final float shadowRadius;
    private final float rangeLabelFadeDist;
    private final PointF touchDownPos = new PointF();
    private final float mTouchSlop;
    /**
     * Pixels per millisecond of data time at the normal scale, fixed in the constructor from the
     * screen density and the scale attributes; compact ranges use a sixth of it.
     */
    private final float pixelPerMilli;
    /**
     * -1 until setNow is called; setData refuses to run before that, because ranges are split into
     * compact and non-compact ones by comparing their start with this value.
     */
    private long now = -1;
    /**
     * Clamp limits for setTime; the defaults 0 and Long.MAX_VALUE let any non-negative time
     * through until setTimeBounds narrows them.
     */
    private long leftBoundary = 0;
    private long rightBoundary = Long.MAX_VALUE;
    /**
     * Per range, the on-screen rectangle of its box from the last onDraw. An all-zero rectangle
     * means the box was collapsed into a side stack; getAlphaForXPos skips those and taps cannot
     * hit them.
     */
    private RectF[] visibleRangeHitBoxes;
    /**
     * Per range, the scaled rectangle of its collapsed box from the last onDraw, all zero while
     * the box is shown in full.
     */
    private RectF[] collapsedRangeHitBoxes;
    /**
     * Per range scale factor, 1 for the focused box and shrinking in steps of 0.12 away from it,
     * rebuilt on every draw.
     */
    private float[] rangeBoxScale;
    /**
     * Draw order of range indices, filled so the selected range is drawn last and therefore on
     * top.
     */
    private int[] rangeIndexZorder;
    @Nullable
    private TextWrapper rangeBoxNameTextRect;
    /**
     * Pixels for one hour at the normal scale; onDraw widens the visible time window by this on
     * both sides so ticks and labels just outside the edge are still drawn.
     */
    private long hourWidth;
    /**
     * One hour in milliseconds by default; rangeSelectionXTranslation turns it into the length of
     * the past selection highlight.
     */
    private long rangeSelectionDuration = 3600000L;
    /**
     * Width in pixels of an unscaled collapsed range box; 0 for the past selector, which removes
     * the side stacks.
     */
    private int collapsedRangeWidth;
    /**
     * Padding added left and right of a range's own pixel span to get the width of its box.
     */
    private int boxPaddingHoriz;
    private AnimationTimeState currentTimeState = new AnimationTimeState(System.currentTimeMillis(), null);
    private OverScroller mScroller;
    private OnAnimationBarChangeListener listener;
    private TimeStepExecutor timeStepExecutor;

    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mActivePointerId;
    private float smallLineHeight;
    private ArrayList<GlobalRange> ranges;
    private List<Section> sections;
    /**
     * Global pixel x of the selected time, kept at the centre of the view; the view x of any time
     * is its global x minus currentX plus half the inner width.
     */
    private double currentX;
    // how long the screen range is for the scroller. This is not a time value,
    // but a pixel value to support scrolling in the scroller
    private int scrollRange;


    /**
     * View x of the selected range's start and end, or both the centre when no range holds the
     * selected time; getAlphaForXPos gives full alpha between them.
     */
    private int leftBound, rightBound;
    /**
     * Area left between the two collapsed stacks; the rulers, baseline and current time marker are
     * clipped to it.
     */
    private RectF visibleRangesClipBounds = new RectF();
    private RectF drawRect = new RectF();
    private boolean animationRunning;
    private long animationLastRun;
    private float barY;
    private float timeY;
    private float dateY;
    private VelocityTracker mVelocityTracker;
    private float touchX;
    private boolean wasAnimationRunningOnTouch;
    /**
     * Set to -1 in setData, and toDisplayRange adds one for each non-compact range, so it equals
     * the index of the last non-compact range when those ranges come first in the list. Past that
     * range's end the hour ruler shows only every sixth hour.
     */
    private int lastNonCompactRangeIndex;
    private float centerX;
    private @Nullable
    PendingDoubleTap pendingDoubleTap;
    private final float dashWaveLength;
    private TheNewAnimationHostFragment parentHost;
    /**
     * True from ACTION_DOWN until the finger is lifted or the gesture is cancelled; passed to the
     * listener so it can tell drags from animation and fling updates.
     */
    private boolean isUserInput = false;
    private boolean isPastSelector;
    private boolean isDayScale;
    private boolean isSnappingToDays;
    private DateFormatter dateUtil = DateFormatter.getInstance();

    public AnimationScroller(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationScroller(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Box shadows are drawn with setShadowLayer on shapes and the box interiors are erased
        // with a CLEAR transfer mode; the software layer renders both.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationScroller, defStyleAttr, 0);
        // Three style flags: past_selector changes the scale and box sizes, day_scale switches the
        // rulers to days and Mondays, and snap_to_days snaps the past selection to day starts.
        isPastSelector = a.getBoolean(R.styleable.AnimationScroller_past_selector, false);
        isDayScale = a.getBoolean(R.styleable.AnimationScroller_day_scale, false);
        isSnappingToDays = a.getBoolean(R.styleable.AnimationScroller_snap_to_days, false);
        a.recycle();

        this.mScroller = new OverScroller(context);
        mScroller.setFriction(0.01f);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        this.smallLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        float rangeFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);

        this.shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        float lineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TICK_MARK_LINE_WIDTH_DP, metrics);
        float rangePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        this.rangeLabelFadeDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);

        // The day scale gives 1 dp per 10 minutes (an hour is 6 dp), the past selector 1 dp per 10
        // seconds (360 dp per hour) and the default 1 dp per 70 seconds (about 51 dp per hour). At
        // density 2 the past selector gets 0.0002 px/ms, so hourWidth is 720 px.
        if (isDayScale) {
            pixelPerMilli = metrics.density / (1000f * 60 * 10);
        } else {
            pixelPerMilli = metrics.density / (1000f * (isPastSelector ? 10 : 70));
        }

        if (!isInEditMode()) {
            // Passes two hours in milliseconds to AnimationsHelpers; skipped in the layout editor
            // preview, where isInEditMode is true.
            AnimationsHelpers.setStummfilmLength(2 * 60 * 60 * 1000);
        }
        hourWidth = (long) (pixelPerMilli * (1000 * 60 * 60));

        // A collapsed box is as wide as 3,000,000 ms (50 minutes) at the normal scale, about 85 px
        // at density 2 with the default scale. The box padding there is half of two hours' width
        // minus 16 dp: (205.7 - 32) / 2, truncated to 86 px.
        collapsedRangeWidth = (int) (1000f * pixelPerMilli * 3000f);
        boxPaddingHoriz = (int) (((pixelPerMilli * (1000 * 60 * 60 * 2)) - rangePadding) / 2);

        // lock box size for past selector
        if (isPastSelector) {
            collapsedRangeWidth = 0;
            boxPaddingHoriz = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3 * 16, metrics);
        }

        // Runs while the view still has no size, so barY starts from a zero height; onSizeChanged
        // repeats it once the real height is known.
        calculateBarPositions();

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setTextSize(fontSize);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextSize(fontSize);
        datePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        datePaint.setColor(Color.WHITE);
        datePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(Color.WHITE);
        linePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        baselinePaint = new Paint();
        baselinePaint.setAntiAlias(true);
        baselinePaint.setStrokeWidth(lineStrokeWidth);
        baselinePaint.setColor(0xffbbbbbb);
        baselinePaint.setShadowLayer(shadowRadius * 0.5f, 0, 0, shadowColor);

        // dash pattern: 4 line widths drawn, 2 line widths gap
        float[] dashedLineParts = new float[] {4 * lineStrokeWidth, 2 * lineStrokeWidth};
        // One dash period; onDraw snaps the start of dashed lines to multiples of it so the
        // pattern stays fixed to the timeline while scrolling.
        dashWaveLength = FloatArrayUtils.sum(dashedLineParts);
        // Copies baselinePaint and then adds the dash effect; the setters after it repeat values
        // already copied.
        baselinePaintDashed = new Paint(baselinePaint);
        baselinePaintDashed.setPathEffect(new DashPathEffect(dashedLineParts, 0));
        baselinePaintDashed.setAntiAlias(true);
        baselinePaintDashed.setStrokeWidth(lineStrokeWidth);
        baselinePaintDashed.setColor(0xffbbbbbb);
        baselinePaintDashed.setShadowLayer(shadowRadius * 0.5f, 0, 0, shadowColor);

        sectionLoadedPaint = new Paint();
        sectionLoadedPaint.setAntiAlias(true);
        sectionLoadedPaint.setStrokeWidth(lineStrokeWidth);
        sectionLoadedPaint.setColor(Color.WHITE);

        sectionLoadedPaintDashed = new Paint(sectionLoadedPaint);
        sectionLoadedPaintDashed.setPathEffect(new DashPathEffect(dashedLineParts, 0f));

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(lineStrokeWidth);
        circlePaint.setColor(Color.WHITE);

        circleFillPaint = new Paint();
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setAntiAlias(true);
        final int highlightColor = ThemeUtil.resolveColorAttr(getContext(), R.attr.contentHighlightColor);
        circleFillPaint.setColor(highlightColor);
        circleFillPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        rangeBoxPaint = new Paint();
        rangeBoxPaint.setAntiAlias(true);
        rangeBoxPaint.setStyle(Paint.Style.FILL);
        rangeBoxPaint.setColor(0x44111111);

        rangeBoxShadowPaint = new Paint();
        rangeBoxShadowPaint.setAntiAlias(true);
        rangeBoxShadowPaint.setStyle(Paint.Style.FILL);
        rangeBoxShadowPaint.setColor(Color.BLACK);
        rangeBoxShadowPaint.setShadowLayer(2 * shadowRadius, 0, 0, Color.BLACK);

        rangeLabelPaint = new Paint();
        rangeLabelPaint.setAntiAlias(true);
        rangeLabelPaint.setTextSize(rangeFontSize);
        rangeLabelPaint.setColor(Color.WHITE);
        rangeLabelPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(rangeFontSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        clearPaint = new Paint();
        // Erases what it covers. onDraw paints each box with the shadow paint, clears its inside
        // with this and then fills it translucently, so only the blurred shadow outside the box
        // stays under the fill.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Lays out the range time text centred inside collapsed boxes, breaking at the newlines
        // toDisplayRange put in place of slashes.
        rangeBoxNameTextRect = new TextWrapper(textPaint);

        rangeSelectionPaint = new Paint(sectionLoadedPaint);
        rangeSelectionPaint.setColor(getResources().getColor(R.color.weServiceColorOrange, context.getTheme()));
        // The selection stroke is eight line widths thick.
        rangeSelectionPaint.setStrokeWidth(4 * 2 * lineStrokeWidth);
    }

    private void calculateBarPositions() {
        // Baseline at 3/8 of the inner height and time labels 21 dp below it (14 dp times 1.5).
        // Date labels go 12 dp plus the tick height below it on the day scale and 12 dp above it
        // otherwise. With an inner height of 200 px, barY is 75.
        barY = 3 * getInnerHeight() / 8f;
        timeY = barY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()) * 1.5f;

        if (isDayScale) {
            dateY = barY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()) + smallLineHeight;
        } else {
            dateY = barY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        }
    }

    /**
     * Total width, in collapsed box widths, of a stack of n boxes where the i-th shrinks by i
     * times the factor. For factor 0.12 and n 3: 0.88 + 0.76 + 0.64 = 2.28; n of 0 or less gives
     * 0.
     */
    private float collapsedRangesTotalWidthFactor(float previousRangeFactor, int numCollapsedRangeBoxes) {
        float factor = 0;
        for (int i = 1; i <= numCollapsedRangeBoxes; i++) {
            factor += 1f - i * previousRangeFactor;
        }
        return factor;
    }

    /**
     * Computes the sum of the scale factors of all ranges before the given index.
     */
    private float computeLeftOffsetFactor(float[] r, int exclusion) {
        // Clamping the count lets callers pass idx + 1 for the last range without reading past the
        // array. Example: r = {1, 0.88, 0.76} with exclusion 2 gives 1.88.
        int n = Math.min(exclusion, r.length);
        float offset = 0;
        for (int i = 0; i < n; i++) {
            offset += r[i];
        }
        return offset;
    }

    /**
     * Sum of the scale factors of the ranges after the given index; -1 or lower sums them all.
     * Example: r = {1, 0.88, 0.76} with exclusion 0 gives 1.64.
     */
    private float computeRightOffsetFactor(float[] r, int exclusion) {
        int n = r.length - 1;
        float offset = 0;
        for (int i = n, m = Math.max(exclusion, -1); i > m; i--) {
            offset += r[i];
        }
        return offset;
    }

    /**
     * Starts an OverScroller fling in global pixel space from the current time's x, limited to
     * 0..scrollRange with no horizontal overscroll; computeScroll then maps each scroller x back
     * to a time.
     */
    private void fling(int velocityX) {
        int globalX = (int) AnimationsHelpers.xForAnimationRangeTime(currentTimeState.getAnimationRangeTime(), ranges);
        mScroller.fling(globalX, 0, velocityX, 0,
                0, scrollRange,
                0, 0, 0, getInnerHeight() / 2);
        postInvalidateOnAnimation();
    }

    /**
     * Alpha 0..255 for a ruler element at view x, 255 inside leftBound..rightBound. Left of that,
     * the nearest visible box whose right edge is at or right of x decides: it drops to 100 if its
     * span ends left of the centre, or during a transition fades by 155 times the progress when it
     * is the from-range. Right of the bounds the mirror case uses the to-range and 1 - progress.
     * Example: the from-range at progress 0.4 gives 255 - 62 = 193.
     */
    private float getAlphaForXPos(float realX) {
        float alpha = 255;
        if (realX < leftBound) {
            float distance = 10000000;
            int barIndex = -1;
            for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                if (visibleRangeHitBoxes[i].left != 0 || visibleRangeHitBoxes[i].right != 0) {
                    float d = visibleRangeHitBoxes[i].right - realX;
                    if (d < 0) continue;
                    if (d < distance) {
                        distance = d;
                        barIndex = i;
                    }
                }
            }
            // No visible box qualifies (all collapsed, or all on the wrong side of x), so full
            // alpha.
            if (barIndex == -1) return alpha;
            GlobalRangeTransition transition = currentTimeState.getRangeTransition();
            if (transition != null) {
                if (transition.getFromRange().getStart() == ranges.get(barIndex).getStart()) {
                    alpha -= (float) (155 * transition.getProgress());
                } else {
                    alpha -= 155;
                }
            } else if (visibleRangeHitBoxes[barIndex].right - boxPaddingHoriz < centerX) {
                alpha -= 155;
            }
        } else if (realX > rightBound) {
            float distance = 10000000;
            int barIndex = -1;
            for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                if (visibleRangeHitBoxes[i].left != 0 || visibleRangeHitBoxes[i].right != 0) {
                    float d = realX - visibleRangeHitBoxes[i].left;
                    if (d < 0) continue;
                    if (d < distance) {
                        distance = d;
                        barIndex = i;
                    }
                }
            }
            if (barIndex == -1) return alpha;
            GlobalRangeTransition transition = currentTimeState.getRangeTransition();
            if (transition != null) {
                if (transition.getToRange().getStart() == ranges.get(barIndex).getStart()) {
                    alpha -= (float) (155 * (1 - transition.getProgress()));
                } else {
                    alpha -= 155;
                }
            } else if (centerX < visibleRangeHitBoxes[barIndex].left - boxPaddingHoriz) {
                alpha -= 155;
            }
        }

        return alpha;
    }

    private int getGlobalXforTime(long timestamp) {
        tmpAnimationRangeTime.setTime(timestamp);
        return (int) AnimationsHelpers.xForAnimationRangeTime(tmpAnimationRangeTime.getAnimationRangeTime(), ranges);
    }

    private int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Global to view x: subtract currentX and add half the inner width. Example: currentX 5000,
     * inner width 1000 and global x 5200 give 700.
     */
    private int getViewXforSectionEnd(long timestamp, double currentX) {
        return (int) (AnimationsHelpers.xForSectionEnd(timestamp - 1, timestamp, ranges) - currentX + getInnerWidth() / 2);
    }

    private int getViewXforSectionStart(long timestamp, double currentX) {
        return (int) (AnimationsHelpers.xForSectionStart(timestamp + 1, ranges) - currentX + getInnerWidth() / 2);
    }

    private int getViewXforTime(long timestamp, double currentX) {
        return (int) (getGlobalXforTime(timestamp) - currentX + getInnerWidth() / 2);
    }

    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * Ranges that start after now are compact: toDisplayRange gives them a sixth of the scale and
     * the hour ruler thins their ticks.
     */
    private boolean isCompactRange(GlobalRange range) {
        return range.getStart() > now;
    }

    /**
     * Any other section type counts as not loaded and gets the grey baseline.
     */
    private boolean isLoaded(Section jsonSection) {
        if (jsonSection instanceof DataSection) {
            return ((DataSection) jsonSection).isLoaded();
        } else if (jsonSection instanceof ZipSection) {
            final ZipSection zipSection = (ZipSection) jsonSection;
            return zipSection.getSectionLayer("").isLoaded();
        }
        return false;
    }

    /**
     * Returns null for an empty or inverted range. Compact ranges get a sixth of pixelPerMilli: at
     * density 2 with the default scale an hour is about 103 px in a normal range and 17 px in a
     * compact one. Slashes in the range time become newlines so the collapsed box text wraps
     * there.
     */
    private GlobalRange toDisplayRange(GlobalRange gr) {
        gr.getMillisecondsToPixel();
        if (gr.getStart() >= gr.getEnd()) return null;

        Double scale;
        if (isCompactRange(gr)) {
            scale = (double) (pixelPerMilli / 6f);
        } else {
            scale = (double) pixelPerMilli;
            lastNonCompactRangeIndex++;
        }

        return new GlobalRange(gr.getRangeId(), gr.getStart(), gr.getEnd(), gr.getTitle(), scale, gr.getRangeTime().replace('/', '\n'));
    }

    /**
     * Takes alpha either as a fraction 0..1 or as a 0..255 value (exactly 1 counts as a fraction)
     * and applies it to the paint and, scaled the same way, to the shadow colour's alpha. Example:
     * alpha 51 with the 0x66000000 shadow gives 102 * 0.2, truncated to 20, so the shadow becomes
     * 0x14000000.
     */
    private void setAlphaWithShadow(Paint paint, float alpha, float radius, float dx, float dy, int color) {
        if (alpha >= 0 && alpha <= 1) {
            paint.setAlpha(Math.round(0xff * alpha));
        } else {
            paint.setAlpha(Math.round(alpha));
            alpha /= 0xff;
        }
        int a = Color.alpha(color);
        a = (int) (a * alpha) << 24;
        int rgb = color & 0x00ffffff;
        paint.setShadowLayer(radius, dx, dy, rgb | a);
    }

    /**
     * Called by the framework while drawing. With autoplay on, it advances time by the executor's
     * step, or without one by 3,200 ms of data time per real millisecond (a 16 ms frame moves 51.2
     * s), and schedules the next frame, so the loop runs until stopAnimation. Otherwise it
     * advances a running fling.
     */
    @Override
    public void computeScroll() {
        if (animationRunning) {
            long now = System.currentTimeMillis();
            // 0 on the first frame after stopAnimation reset animationLastRun, so starting does
            // not jump by the time spent paused.
            long timePassed = (animationLastRun == 0) ? 0 : (now - animationLastRun);
            if (timeStepExecutor != null) {
                setTime(timeStepExecutor.nextTimeStep(timePassed));
            } else {
                setTime(getTime() + 80 * 40 * timePassed);
            }

            animationLastRun = now;
            postInvalidateOnAnimation();
        } else if (mScroller.computeScrollOffset()) {
            // compute new position
            AnimationTimeState animationTimeState = new AnimationTimeState(AnimationsHelpers.timeForCurrentX(mScroller.getCurrX(), ranges));
            // A time of 0 is taken as no time for that x, as onDraw does too, and the previous
            // state is kept for this frame.
            if (animationTimeState.getTime() > 0) {
                currentTimeState = animationTimeState;
                setTime(currentTimeState.getTime());
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Pixel distance from the selected position to the end of the scroll range.
     */
    public double getCurrentScrollX() {
        return scrollRange - currentX;
    }

    /**
     * 0 before any sections are set; otherwise the end of the first section in the list.
     */
    public long getFirstSectionEndTime() {
        if (sections == null) {
            return 0;
        } else {
            return sections.get(0).getEnd();
        }
    }

    public long getLeftBoundary() {
        return leftBoundary;
    }

    public long getRangeSelectionDuration() {
        return rangeSelectionDuration;
    }

    public long getRightBoundary() {
        return rightBoundary;
    }

    public long getTime() {
        return currentTimeState.getTime();
    }

    /**
     * Replaces only the sections and redraws; ranges, scales and hit boxes stay as they were.
     */
    public void invalidateDataRangesStates(AnimationOverviewModel data) {
        sections = new ArrayList<>(data.getData());
        invalidate();
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw before setData.
        if (ranges == null) return;

        int width = getInnerWidth();
        int height = getInnerHeight();

        long selectedTimeForSelection = currentTimeState.getTime();

        DateHelper dateHelper = this.dateHelper;

        // Visible time window: the times at the view edges widened by one hour on each side,
        // clamped to the first range's start and rounded outward to full hours. A 0 from
        // timeForCurrentX at the right edge is taken as past the last range, whose end is used
        // instead.
        long left = AnimationsHelpers.timeForCurrentX(currentX - (width / 2 + this.hourWidth), ranges).getTime();
        left = Math.max(left, ranges.get(0).getStart());
        left = dateHelper.roundDownToHour(left);

        long right = AnimationsHelpers.timeForCurrentX(currentX + (width / 2 + this.hourWidth), ranges).getTime();
        if (right == 0) right = ranges.get(ranges.size() - 1).getEnd();

        right = dateHelper.roundUpToHour(right);

        GlobalRangeTransition transition = currentTimeState.getRangeTransition();

        // index of the range that contains the selected time
        int animatedRangeIndexForSelection = -1;

        // the range the selected time lies in; outside of it the time ruler labels are hidden
        GlobalRange animatedRangeForAnimationTime = null;


        // Boxes take 70% of the inner height; range titles sit below them at 92%.
        int boxHeight = (int) (0.7f * height);

        // Everything after this is drawn in coordinates inside the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // find the indices of the ranges that are not hidden behind the collapsed range boxes
        int windowMinIndex = Integer.MAX_VALUE;
        int windowMaxIndex = Integer.MIN_VALUE;
        // A range joins the window when its padded box ends right of the left stack that i + 1
        // collapsed boxes would form and starts left of the right stack of the remaining boxes.
        // The same pass picks the range holding the selected time; during a transition the
        // from-range qualifies up to progress 0.5 and the to-range from 0.5, and when several
        // qualify the later index wins.
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange range = ranges.get(i);
            int start = getViewXforSectionStart(range.getStart(), currentX);
            int end = getViewXforSectionEnd(range.getEnd(), currentX) + boxPaddingHoriz;

            boolean isLeftVisible = end > collapsedRangesTotalWidthFactor(0.12f, i + 1) * collapsedRangeWidth;
            boolean isRightVisible = width - collapsedRangesTotalWidthFactor(0.12f, ranges.size() - i) * collapsedRangeWidth >= start - boxPaddingHoriz;

            if (isLeftVisible && isRightVisible) {
                windowMinIndex = Math.min(i, windowMinIndex);
                windowMaxIndex = Math.max(i, windowMaxIndex);
            }

            if (range.getStart() <= selectedTimeForSelection && selectedTimeForSelection <= range.getEnd()) {
                if (transition == null) {
                    animatedRangeIndexForSelection = i;
                } else if (transition.getFromRange() == range && transition.getProgress() <= 0.5) {
                    animatedRangeIndexForSelection = i;
                } else if (transition.getToRange() == range && transition.getProgress() >= 0.5) {
                    animatedRangeIndexForSelection = i;
                }
            }
        }
        // do not draw anything if no range is visible
        if (windowMinIndex >= ranges.size() || windowMaxIndex < 0) return;

        // The box under the centre gets scale 1; window boxes shrink linearly towards 0.88 as they
        // near the collapsed stack on their side. Example: with no left stack, centre 500 and a
        // box ending at 250, the estimate is 0.5 and the scale 0.5 * 0.12 + 0.88 = 0.94.
        centerX = width / 2f;
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange range = ranges.get(i);
            int range_start = getViewXforSectionStart(range.getStart(), currentX) - boxPaddingHoriz;
            int range_end = getViewXforSectionEnd(range.getEnd(), currentX) + boxPaddingHoriz;

            // range is focused
            if (range_start <= centerX && centerX <= range_end) {
                rangeBoxScale[i] = 1;
            } else if (range_end < centerX &&
                    (windowMinIndex <= i && i <= windowMaxIndex)) {
                // the range is left from the center

                // total width of the collapsed range boxes left of the visible ranges
                float totalCollapsedRangeWidth = collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, windowMinIndex);
                float scaleEstimate = (range_end - totalCollapsedRangeWidth) / (centerX - totalCollapsedRangeWidth);
                rangeBoxScale[i] = scaleEstimate * 0.12f + (1 - 0.12f);
            } else if (centerX < range_start &&
                    (windowMinIndex <= i && i <= windowMaxIndex)) {
                // the range is right from the center
                
                // ranges right from the center scale with respect to the x-position of their left side
                float totalCollapsedRangeWidth = width - (collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, ranges.size() - windowMaxIndex - 1));
                float scaleEstimate = (totalCollapsedRangeWidth - range_start) / (totalCollapsedRangeWidth - centerX);
                rangeBoxScale[i] = scaleEstimate * 0.12f + (1 - 0.12f);
            }
        }

        // Boxes outside the window continue the series, 0.12 smaller per step away from it.
        for (int i = windowMinIndex - 1; i >= 0; i--) {
            rangeBoxScale[i] = rangeBoxScale[i + 1] - 0.12f;
        }

        for (int i = windowMaxIndex + 1; i < rangeBoxScale.length; i++) {
            rangeBoxScale[i] = rangeBoxScale[i - 1] - 0.12f;
        }

        // The selected range (or the first window range) takes the last slot, then ranges to its
        // right fill the slots downwards, then those to its left. With four ranges and start 1 the
        // array becomes {0, 3, 2, 1}: each side is drawn from far to near and the start range
        // last, on top.
        int z = rangeIndexZorder.length - 1;
        int start = (animatedRangeIndexForSelection >= 0) ? animatedRangeIndexForSelection : windowMinIndex;
        for (int i = start; i < ranges.size(); i++) {
            rangeIndexZorder[z] = i;
            --z;
        }

        for (int i = start - 1; i >= 0; i--) {
            rangeIndexZorder[z] = i;
            --z;
        }

        // The clip area starts as the whole view and is narrowed by each collapsed box below.
        visibleRangesClipBounds.set(0, 0, width, height);
        for (int i = 0; i < ranges.size(); i++) {
            int idx = rangeIndexZorder[i];
            GlobalRange range = ranges.get(idx);
            int range_start = getViewXforSectionStart(range.getStart(), currentX);
            int range_end = getViewXforSectionEnd(range.getEnd(), currentX);


            final float scaleFactor = rangeBoxScale[idx];
            // Left stack case: the box's right edge plus padding does not reach past the stack
            // formed by the scaled boxes up to and including this one. It is drawn at full size
            // and scaled around its left edge; the hit box and clip bound use the scaled width.
            if (range_end + boxPaddingHoriz <= collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, idx + 1)) {
                float boxLeft = collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, idx);
                float boxRight = collapsedRangeWidth * (computeLeftOffsetFactor(rangeBoxScale, idx) + 1);

                drawRect.set(boxLeft, 0, boxRight, boxHeight);
                visibleRangesClipBounds.left = Math.max(visibleRangesClipBounds.left, drawRect.left + drawRect.width() * scaleFactor);

                canvas.save();
                canvas.scale(scaleFactor, scaleFactor, drawRect.left, drawRect.height() / 2);
                canvas.drawRect(drawRect, rangeBoxShadowPaint);
                canvas.drawRect(drawRect, clearPaint);
                canvas.drawRect(drawRect, rangeBoxPaint);

                int totalHeight = rangeBoxNameTextRect.layout(range.getRangeTime(), collapsedRangeWidth * 2, (int) drawRect.height());
                rangeBoxNameTextRect.draw(canvas, (int) drawRect.centerX(), (int) (drawRect.centerY() - totalHeight * 0.5f));
                canvas.restore();

                collapsedRangeHitBoxes[idx].set(drawRect);
                collapsedRangeHitBoxes[idx].right = drawRect.left + drawRect.width() * scaleFactor;

                visibleRangeHitBoxes[idx].set(0, 0, 0, 0);
            } else if (width - collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, ranges.size() - idx) < range_start - boxPaddingHoriz) {
                float boxLeft = width - collapsedRangeWidth * (computeRightOffsetFactor(rangeBoxScale, idx) + 1);
                float boxRight = width - collapsedRangeWidth * (computeRightOffsetFactor(rangeBoxScale, idx));

                drawRect.set(boxLeft, 0, boxRight, boxHeight);
                visibleRangesClipBounds.right = Math.min(visibleRangesClipBounds.right, drawRect.right - drawRect.width() * scaleFactor);


                canvas.save();
                canvas.scale(scaleFactor, scaleFactor, drawRect.right, drawRect.height() / 2);
                canvas.drawRect(drawRect, rangeBoxShadowPaint);
                canvas.drawRect(drawRect, clearPaint);
                canvas.drawRect(drawRect, rangeBoxPaint);
                int totalHeight = rangeBoxNameTextRect.layout(range.getRangeTime(), collapsedRangeWidth * 2, (int) drawRect.height());
                rangeBoxNameTextRect.draw(canvas, (int) drawRect.centerX(), (int) (drawRect.centerY() - totalHeight * 0.5f));
                canvas.restore();

                collapsedRangeHitBoxes[idx].set(drawRect);
                collapsedRangeHitBoxes[idx].left = drawRect.right - drawRect.width() * scaleFactor;

                visibleRangeHitBoxes[idx].set(0, 0, 0, 0);
            } else {
                // Visible box: its padded span clamped between the left stack before it and the
                // right stack after it, then shrunk vertically by its scale. Example: height 70
                // and scale 0.94 inset 2.1 px at top and bottom.
                float boxLeft = Math.max(collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, idx),
                        Math.min(range_start - boxPaddingHoriz, width - (collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, idx - 1))));

                float boxRight = Math.max(collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, idx + 1),
                        Math.min(range_end + boxPaddingHoriz, width - (collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, idx))));

                // SCALE VISIBLE BOXES FOR FADE-OUT EFFECT
                drawRect.set(boxLeft, 0, boxRight, boxHeight);
                // Drawing rangeBox(es)
                drawRect.inset(0, drawRect.height() * (1 - scaleFactor) / 2);
                canvas.drawRect(drawRect, rangeBoxShadowPaint);
                canvas.drawRect(drawRect, clearPaint);
                canvas.drawRect(drawRect, rangeBoxPaint);

                collapsedRangeHitBoxes[idx].set(0, 0, 0, 0);
                visibleRangeHitBoxes[idx].set(drawRect);
            }
        }

        if (animatedRangeIndexForSelection != -1) {
            animatedRangeForAnimationTime = ranges.get(animatedRangeIndexForSelection);

            // leftBound and rightBound are used to fade out the rulers outside of the selected range
            GlobalRange range = animatedRangeForAnimationTime;
            leftBound = getViewXforSectionStart(range.getStart(), currentX);
            rightBound = getViewXforSectionEnd(range.getEnd(), currentX);
        } else {
            leftBound = rightBound = (int) (centerX);
        }

        canvas.save();
        // Rulers, baseline and current time marker stay inside the space between the stacks until
        // the restore below.
        canvas.clipRect(visibleRangesClipBounds);


        /*> Drawing baseline */

        double zeroTimeViewX = getViewXforSectionStart(now, currentX);
        if (!isPastSelector) {
            // Each section gets a solid line for the part before now and a dashed one after it,
            // white when loaded and grey otherwise. Sections with an out-of-bounds range index or
            // outside the visible window are skipped, and each is cut to its own range.
            for (Section section : sections) {
                int sectionRangeIndex = section.getRange();

                if (sectionRangeIndex >= ranges.size() || section.getEnd() < left || right < section.getStart())
                    continue;

                // sections do also span over ranges -> use section.date for loaded and use ax+b in range for pixel position
                int range_start = getViewXforSectionStart(Math.max(section.getStart(), ranges.get(sectionRangeIndex).getStart()), currentX);
                int range_end = getViewXforSectionEnd(Math.min(section.getEnd(), ranges.get(sectionRangeIndex).getEnd()), currentX);

                if (range_start >= range_end) continue;

                // stop at current time

                if (range_start <= zeroTimeViewX) {
                    // section is in the past
                    float end = (float) Math.min(zeroTimeViewX, range_end);
                    // Loaded state is read per section; the line's alpha is taken at its end so it
                    // fades with the ruler around it.
                    boolean sectionLoaded = isLoaded(section);
                    Paint sectionPaint = sectionLoaded ? sectionLoadedPaint : baselinePaint;
                    sectionPaint.setAlpha((int) getAlphaForXPos(end));
                    canvas.drawLine(range_start, barY, end, barY, sectionPaint);
                }

                if (range_end >= zeroTimeViewX) {
                    // section is in the future
                    canvas.save();
                    float baseLineStart = (float) Math.max(range_start, zeroTimeViewX);
                    float baseLineEnd = range_end;

                    canvas.clipRect(baseLineStart, 0, baseLineEnd, canvas.getHeight());

                    // Dash phase anchored to global x: with a 12 px period, start 100 and currentX
                    // 1005, floor(1105 / 12) * 12 - 1005 = 99, so the line starts at global 1104,
                    // a multiple of 12, and the clip hides the bit before 100.
                    float coordinateShift = (float) (Math.floor((baseLineStart + currentX) / dashWaveLength) * dashWaveLength - currentX);
                    boolean sectionLoaded = isLoaded(section);
                    Paint sectionPaint = sectionLoaded ? sectionLoadedPaintDashed : baselinePaintDashed;

                    sectionPaint.setAlpha((int) getAlphaForXPos(baseLineStart));
                    canvas.drawLine(coordinateShift, barY, baseLineEnd, barY, sectionPaint);

                    canvas.restore();
                }
            }
        }

        /*> Drawing time ruler */

        if (isDayScale) {
            // Day scale: only midnight gets a tick here, and no time text is drawn.
            for (long timestamp = left; timestamp <= right; timestamp = dateHelper.addHour(timestamp)) {

                if (!dateHelper.isDayStart(timestamp)) continue;

                float x = getViewXforSectionStart(timestamp, currentX);
                float alpha = getAlphaForXPos(x);

                setAlphaWithShadow(timePaint, alpha, shadowRadius, 0, 0, shadowColor);
                linePaint.setAlpha((int) alpha);
                canvas.drawLine(x, barY - smallLineHeight / 2, x, barY + smallLineHeight / 2, linePaint);
            }
        } else {
            for (long timestamp = left; timestamp <= right; timestamp = dateHelper.addHour(timestamp)) {

                // in compact ranges only every sixth hour gets a tick
                if (!isPastSelector && (lastNonCompactRangeIndex == -1 || timestamp >= ranges.get(lastNonCompactRangeIndex).getEnd()) && !dateHelper.isHour6(timestamp)) continue;

                float x = getViewXforSectionStart(timestamp, currentX);
                float alpha = getAlphaForXPos(x);

                setAlphaWithShadow(timePaint, alpha, shadowRadius, 0, 0, shadowColor);
                linePaint.setAlpha((int) alpha);
                canvas.drawLine(x, barY - smallLineHeight / 2, x, barY + smallLineHeight / 2, linePaint);
                // The past selector labels only hours strictly inside the selected range; the
                // other modes label every tick they draw.
                if (isPastSelector) {
                    if (animatedRangeForAnimationTime != null && timestamp > animatedRangeForAnimationTime.getStart() && timestamp < animatedRangeForAnimationTime.getEnd()) {
                        canvas.drawText(dateUtil.formatTime(timestamp), x, timeY, timePaint);
                    }
                } else {
                    canvas.drawText(dateUtil.formatTime(timestamp), x, timeY, timePaint);
                }
            }
        }

        // Extra ticks at range boundaries the ruler did not already mark: a boundary off the full
        // hour, or a full-hour boundary of a compact range that is not a sixth hour. Both ticks
        // take their alpha from the range start.
        for (GlobalRange r : ranges) {
            float alpha = getAlphaForXPos(getViewXforSectionStart(r.getStart(), currentX));
            linePaint.setAlpha((int) alpha);

            if (left <= r.getStart() && r.getStart() <= right) {
                if (!(dateHelper.isHour(r.getStart()) && (!isCompactRange(r) || dateHelper.isHour6(r.getStart())))) {
                    float x = getViewXforSectionStart(r.getStart(), currentX);
                    canvas.drawLine(x, barY - smallLineHeight / 2, x, barY + smallLineHeight / 2, linePaint);
                }
            }

            if (left <= r.getEnd() && r.getEnd() <= right) {
                if (!(dateHelper.isHour(r.getEnd()) && (!isCompactRange(r) || dateHelper.isHour6(r.getEnd())))) {
                    float x = getViewXforSectionEnd(r.getEnd(), currentX);
                    canvas.drawLine(x, barY - smallLineHeight / 2, x, barY + smallLineHeight / 2, linePaint);
                }
            }
        }

        // the selection is only drawn for the first section
        if (isPastSelector) {
            Section lastSection = sections.get(0);
            int sectionRangeIndex = lastSection.getRange();
            final int halfWidth = width / 2;
            if (sectionRangeIndex < ranges.size()) {
                // The highlight starts at the centre, or with day snapping at the day start
                // computed for the selected time plus half a day, and never before the section's
                // start. Its length is rangeSelectionXTranslation, cut at the section's end, with
                // plain lines on either side.
                int selectionForTimeRangeStart = isSnappingToDays ? getViewXforTime(dateUtil.getBerlinDayStart(selectedTimeForSelection + DateUtils.DAY_IN_MILLIS / 2), currentX) : halfWidth;
                int globalSelectionXStart = getViewXforSectionStart(Math.max(lastSection.getStart(), ranges.get(sectionRangeIndex).getStart()), currentX);
                if (selectionForTimeRangeStart < globalSelectionXStart) {
                    selectionForTimeRangeStart = globalSelectionXStart;
                }

                int range_end = getViewXforSectionEnd(Math.min(lastSection.getEnd(), ranges.get(sectionRangeIndex).getEnd()), currentX);
                int selectionForTimeRangeEnd = Math.min(selectionForTimeRangeStart + rangeSelectionXTranslation(), range_end);

                canvas.drawLine(globalSelectionXStart, barY, selectionForTimeRangeStart, barY, linePaint);
                canvas.drawLine(selectionForTimeRangeStart, barY, selectionForTimeRangeEnd, barY, rangeSelectionPaint);
                canvas.drawLine(selectionForTimeRangeEnd, barY, range_end, barY, linePaint);
            }
        }

        /*> Drawing date ruler */

        // compute the left and right boundaries for the visible date labels
        long dateLeft = AnimationsHelpers.timeForCurrentX(currentX - (this.getInnerWidth() / 2 + hourWidth), ranges).getTime();
        // Same edges as the ruler window, but rounded outward to whole days.
        dateLeft = Math.max(dateLeft, ranges.get(0).getStart());
        dateLeft = dateHelper.roundDownToDay(dateLeft);

        long dateRight = AnimationsHelpers.timeForCurrentX(currentX + (this.getInnerWidth() / 2 + hourWidth), ranges).getTime();
        if (dateRight == 0) {
            dateRight = ranges.get(ranges.size() - 1).getEnd();
        }
        dateRight = dateHelper.roundUpToDay(dateRight);

        // only days before the end of the last range get a date label
        long cornerStoneRangeEnd = ranges.get(ranges.size() - 1).getEnd();
        cornerStoneRangeEnd = dateHelper.roundUpToDay(cornerStoneRangeEnd);

        String dateText;
        float p2x, p2xText; //coordinates
        boolean drawn = false;

        float rangeLabelLeft = visibleRangesClipBounds.left;

        // End of the first window range, the lower limit for a pinned date label.
        float rangeRight = getViewXforSectionEnd(ranges.get(windowMinIndex).getEnd(), currentX);
        getViewXforSectionStart(ranges.get(windowMinIndex).getStart(), currentX);

        if (isDayScale) {
            // Walks days from right to left and labels each Monday with day and month, plus a tick
            // from the label line to the baseline.
            for (long timestamp = dateRight; timestamp >= dateLeft; timestamp = dateHelper.subtractDay(timestamp)) {
                if (!dateHelper.isMonday(timestamp)) continue;

                dateText = " " + dateUtil.formatDayMonth(timestamp, LocaleProvider.getLocale(getContext())) + " ";

                p2x = getViewXforTime(timestamp, currentX);
                if (timestamp < cornerStoneRangeEnd) {
                    float alpha = getAlphaForXPos(p2x);
                    setAlphaWithShadow(datePaint, alpha, shadowRadius, 0, 0, shadowColor);
                    canvas.drawText(dateText, p2x, dateY, datePaint);

                    alpha = getAlphaForXPos((int) p2x);
                    linePaint.setAlpha((int) alpha);
                    // draw tick
                    canvas.drawLine(p2x, dateY, p2x, barY + smallLineHeight / 2, linePaint);
                }
            }
        } else {
            // x position of the previously handled (later) day
            float previousX = -Float.MAX_VALUE;

            // Walks days from right to left; the loop ends after the first label pinned against
            // the left stack, so older days behind the stack get no label.
            for (long timestamp = dateRight; timestamp >= dateLeft && !drawn; timestamp = dateHelper.subtractDay(timestamp)) {
                dateText = " " + dateUtil.formatWeekdayDayMonth(timestamp, LocaleProvider.getLocale(getContext())) + " ";

                p2x = getViewXforTime(timestamp, currentX);
                if (previousX > 0 && p2x < rangeLabelLeft
                        && (windowMinIndex == 0 || timestamp >= dateHelper.roundUpToDay(ranges.get(windowMinIndex).getStart()))) {
                    // the day starts behind the collapsed boxes: pin its label left of the next label
                    // but not in front of the end of the first visible range box
                    float textWidth = datePaint.measureText(dateText);
                    // Example: clip left 80, previous x 300, text width 120, range end 150 and day
                    // x 20 give min(80, 180) = 80 and max(30, 20) = 30, so the label sits at 30.
                    // datePaint is left-aligned, so this is where the text starts.
                    p2xText = Math.min(Math.min(rangeLabelLeft, previousX - textWidth), Math.max(rangeRight - textWidth, p2x));
                    drawn = true;
                } else {
                    p2xText = p2x;
                }

                if (timestamp < cornerStoneRangeEnd) {
                    float alpha = getAlphaForXPos(p2xText);
                    setAlphaWithShadow(datePaint, alpha, shadowRadius, 0, 0, shadowColor);
                    canvas.drawText(dateText, p2xText, dateY, datePaint);

                    alpha = getAlphaForXPos((int) p2x);
                    linePaint.setAlpha((int) alpha);
                    // draw tick
                    canvas.drawLine(p2x, dateY - smallLineHeight, p2x, barY, linePaint);
                }
                // Only positive values count in the pinning test, so the rightmost day, starting
                // from -Float.MAX_VALUE, is never pinned.
                previousX = p2x;
            }
        }

        // highlight the current time
        if (now > 10000) {
            // Marker radius is 1/18 of the inner height; drawn only when now is above the
            // threshold, which excludes the -1 default.
            int r = height / 18;
            float s = getViewXforTime(now, currentX);
            canvas.drawCircle(s, barY, r, circleFillPaint);
            canvas.drawCircle(s, barY, r, circlePaint);
        }

        canvas.restore();

        // Drawing range names

        float textY = 0.92f * height;
        // Titles for window ranges come after the restore, so they are not clipped to the space
        // between the stacks. maxX is the box's left edge clamped to the stacks.
        for (int i = windowMinIndex; i <= windowMaxIndex; i++) {
            String title = " " + ranges.get(i).getTitle() + " ";
            float p0x = getViewXforSectionStart(ranges.get(i).getStart(), currentX);

            float maxX = Math.max(collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, i),
                    Math.min(p0x - boxPaddingHoriz, width - (collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, i))));
            // The title's own start lies left of its box edge: slide it to the box edge, but keep
            // its end at or before the range end. Near the left stack it fades over
            // rangeLabelFadeDist: with 64 px fade distance and 32 px left to the stack, alpha is
            // 0.5.
            if (p0x < maxX) {
                float rangeWidth = rangeLabelPaint.measureText(title);
                float p1x = getViewXforSectionEnd(ranges.get(i).getEnd(), currentX);

                // keep the range name visible, but not beyond the end of its range
                p0x = Math.min(maxX, Math.max(p1x - rangeWidth, p0x));
                float endSectionX = collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, i);
                float finishEndX = p1x + boxPaddingHoriz - collapsedRangeWidth;
                if (finishEndX - rangeLabelFadeDist < endSectionX) {// just before collapsed range box
                    float alpha = Math.max(0,
                            Math.min((finishEndX - endSectionX) / rangeLabelFadeDist, 1)
                    );

                    setAlphaWithShadow(rangeLabelPaint, alpha, shadowRadius, 0, 0, 1711276032);
                }
            } else {
                // Otherwise the title stays at the range start and fades by the same ratio as its
                // box nears the right stack.
                float startSectionX = width - (collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, i));
                float finishStartX = getViewXforSectionStart(ranges.get(i).getStart(), currentX) - boxPaddingHoriz + collapsedRangeWidth;
                if (finishStartX + rangeLabelFadeDist > startSectionX) {// just behind collapsed range box
                    float alpha = Math.max(0,
                            Math.min((startSectionX - finishStartX) / rangeLabelFadeDist, 1)
                    );

                    setAlphaWithShadow(rangeLabelPaint, alpha, shadowRadius, 0, 0, 1711276032);
                }
            }
            canvas.drawText(title, p0x, textY, rangeLabelPaint);
            // Full alpha again so the next title does not inherit this fade.
            setAlphaWithShadow(rangeLabelPaint, 1, shadowRadius, 0, 0, 1711276032);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bar and label heights depend on the inner height, so they follow each size change.
        calculateBarPositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored before setData.
        if (ranges == null) return true;

        if (parentHost != null) {
            // Every touch event re-enables layer changes on the host.
            parentHost.setLayerChangeEnabled(true);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                isUserInput = true;
                wasAnimationRunningOnTouch = isAnimationRunning();
                // a second tap within the double tap timeout starts the animation again
                if (pendingDoubleTap != null && !pendingDoubleTap.isExpired() && !wasAnimationRunningOnTouch) {
                    startAnimation();
                } else {
                    // Any other down stops autoplay and any fling and starts tracking a drag from
                    // this point.
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }

                    stopAnimation();

                    initOrResetVelocityTracker();
                    mVelocityTracker.addMovement(event);

                    touchX = event.getX();
                    mActivePointerId = event.getPointerId(0);

                    touchDownPos.set(event.getX(), event.getY());
                }

                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Drag in global pixel space: moving the finger 30 px left moves the selection 30
                // px later; setTime clamps the result and moves currentX.
                final double timestampBefore = AnimationsHelpers.xForAnimationRangeTime(currentTimeState.getAnimationRangeTime(), ranges);
                currentTimeState = new AnimationTimeState(AnimationsHelpers.timeForCurrentX((timestampBefore + (touchX - event.getX())), ranges));
                setTime(currentTimeState.getTime());
                invalidate();
                touchX = event.getX();
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A tap is a release within the touch slop, measured as x plus y distance. A tap
                // on a collapsed box, or on a visible box not under the centre, jumps to that
                // range: its last millisecond when it lies fully left of the centre, its first
                // when fully right, with any transition cleared.
                if (Math.abs(touchDownPos.x - event.getX()) + Math.abs(touchDownPos.y - event.getY()) < mTouchSlop) {
                    if  (pendingDoubleTap != null && pendingDoubleTap.isExpired()) {
                        pendingDoubleTap = null;
                    }

                    for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
                        if (collapsedRangeHitBoxes[i].contains(touchDownPos.x, touchDownPos.y)) {
                            // reset timeState jump
                            currentTimeState.setRangeTransition(null);

                            if (collapsedRangeHitBoxes[i].right <= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getEnd() - 1);
                            } else if (collapsedRangeHitBoxes[i].left >= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getStart() + 1);
                            }
                            return true;
                        }
                    }
                    for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                        if (visibleRangeHitBoxes[i].contains(touchDownPos.x, touchDownPos.y) && !visibleRangeHitBoxes[i].contains(centerX, touchDownPos.y)) {
                            // reset timeState jump
                            currentTimeState.setRangeTransition(null);
                            if (visibleRangeHitBoxes[i].right <= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getEnd() - 1);

                            } else if (visibleRangeHitBoxes[i].left >= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getStart() + 1);
                            }
                            return true;
                        }
                    }

                    // A plain tap while autoplay was stopped arms a double tap; an existing
                    // non-expired one is kept, so the timeout counts from the first tap.
                    if (!wasAnimationRunningOnTouch) {

                        if (pendingDoubleTap == null) {
                            pendingDoubleTap = new PendingDoubleTap();
                        }
                    }

                } else if (mVelocityTracker != null) {
                    // Velocity in pixels per second, capped at the system maximum; the sign is
                    // flipped because dragging right moves to earlier times.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    final int initialVelocity = (int) mVelocityTracker.getXVelocity(mActivePointerId);
                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        fling(-initialVelocity);
                    }
                }
                isUserInput = false;
                break;
            }
            // Cancel only ends the user input flag, with no fling or tap handling.
            case MotionEvent.ACTION_CANCEL:
                isUserInput = false;
        }
        return true;
    }

    /**
     * Width of the range selection in pixels.
     */
    public int rangeSelectionXTranslation() {
        // Divided by 6 like compact ranges in toDisplayRange. Example: the default hour in the
        // past selector at density 2 is 3,600,000 * 0.0002 / 6 = 120 px.
        return (int) ((rangeSelectionDuration * pixelPerMilli) / 6);
    }

    /**
     * Copies the model's sections; the ranges are passed on and rescaled into a new list.
     */
    public void setData(AnimationOverviewModel data) {
        ArrayList<Section> sections = new ArrayList<>(data.getData());
        ArrayList<GlobalRange> ranges = data.getRanges();

        setData(sections, ranges);
    }

    /**
     * Must be called before setData; it also sets where the current time marker and the
     * solid/dashed baseline split are drawn.
     */
    public void setNow(long now) {
        this.now = now;
    }

    public void setOnAnimationBarChangeListener(OnAnimationBarChangeListener listener) {
        this.listener = listener;
    }

    public void setParentHost(TheNewAnimationHostFragment parentHost) {
        this.parentHost = parentHost;
    }

    public void setRangeSelectionDuration(long duration) {
        this.rangeSelectionDuration = duration;
    }

    public void setTime(long timestamp) {
        // Clamps into the boundaries: with bounds 1000..5000 a request for 7000 becomes 5000. The
        // listener hears every call, including those from animation and flings, with the current
        // transition and input flag.
        timestamp = Math.min(rightBoundary, Math.max(leftBoundary, timestamp));
        currentTimeState.setTime(timestamp);


        if (ranges != null) {
            double globalX = AnimationsHelpers.xForAnimationRangeTime(currentTimeState.getAnimationRangeTime(), ranges);
            currentX = globalX;
        }

        if (listener != null) {
            listener.onSeekBarChanged(timestamp, currentTimeState.getRangeTransition(), isUserInput);
        }
    }

    public void setTime(long timestamp, @Nullable GlobalRangeTransition transitionInfo) {
        // The transition is stored first so the listener call inside setTime already sees it.
        currentTimeState.setRangeTransition(transitionInfo);
        setTime(timestamp);
    }

    public void setTimeBounds(long from, long to) {
        leftBoundary = from;
        rightBoundary = to;

        // Re-clamps the current time into the new bounds, which also notifies the listener.
        setTime(currentTimeState.getTime());

        invalidate();
    }

    public void setTimeStepExecutor(TimeStepExecutor timeStepExecutor) {
        this.timeStepExecutor = timeStepExecutor;
    }

    public void startAnimation() {
        if (parentHost != null) {
            parentHost.setAutostart(true);
        }
        // Setting the flag and invalidating starts the frame loop in computeScroll.
        animationRunning = true;
        invalidate();
    }

    public void stopAnimation() {
        if (parentHost != null) {
            parentHost.setAutostart(false);
        }
        animationRunning = false;
        // Reset so the first frame after the next start advances 0 ms.
        animationLastRun = 0;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        invalidate();
    }

    public void setData(ArrayList<Section> sections, ArrayList<GlobalRange> ranges) {
        // now must be set first: toDisplayRange compares each range start with it.
        if (now == -1) throw new IllegalStateException("set now timestamp pls");

        // Reset before the stream, since toDisplayRange counts non-compact ranges into it.
        lastNonCompactRangeIndex = -1;
        ranges = ranges.stream()
                .map(new AnimationScrollerMapper(this))
                .filter(new NonNullRangePredicate())
                .collect(Collectors.toCollection(new ArrayListSupplier<>()));

        this.sections = sections;
        this.ranges = ranges;
        // Global pixel length of all ranges, used as the fling limit.
        this.scrollRange = (int) (AnimationsHelpers.totalLength(ranges));

        // Per-range arrays are reallocated to the new range count; onDraw and onTouchEvent index
        // them by range.
        collapsedRangeHitBoxes = new RectF[ranges.size()];
        for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
            collapsedRangeHitBoxes[i] = new RectF();
        }

        visibleRangeHitBoxes = new RectF[ranges.size()];
        for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
            visibleRangeHitBoxes[i] = new RectF();
        }

        rangeBoxScale = new float[ranges.size()];
        rangeIndexZorder = new int[ranges.size()];
    }
}
