/*
 * Draws a seek bar over a time range split into sections, painting each section by its past/future
 * and loaded state, adding periodic indicator lines, and drawing a handle bitmap that can be
 * dragged. Time and pixel position convert linearly between the first section's start and the last
 * section's end, inset by padding and innerpadding. handlePos is the shared state, and getTime
 * derives its result from it. Touches, resizes, new sections and the animation runnable all go
 * through setHandlePosition, which clamps the position, notifies the listeners on the main thread
 * and requests a redraw. onSizeChanged reads the handle bitmaps, so onAttachedToWindow must have
 * decoded them before it runs.
 */
package de.weldaro.ixvilin.animationen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.UiAttributes;
import de.weldaro.ixvilin.util.ColorPaints;
import de.weldaro.ixvilin.util.DeviceUtil;

import java.util.ArrayList;

public class AnimationBar extends View implements View.OnTouchListener {
    /**
     * The bar's time range runs from element 0's start to the last element's end, so the array is
     * expected in time order.
     */
    Section[] sections;
    /**
     * Spacing between indicator lines, in the same unit as section times. The default of 3,600,000
     * is one hour if times are milliseconds.
     */
    long indicatorLinesTimestep = 60 * 60 * 1000;
    /**
     * Chooses the past or future handle bitmap. It is set from outside and is not derived from the
     * handle position.
     */
    boolean indicatorPast = false;
    /**
     * True from ACTION_DOWN until one second after the finger lifts. drawPopup draws the text view
     * only while it is true.
     */
    boolean isTouched = false;
    OnAnimationBarChangeListener listener;
    int width, height;

    int spacer = 1;
    /**
     * Half the handle's extent along the bar, so a handle centered at either end stays inside the
     * view. It is set in onAttachedToWindow.
     */
    int padding;
    /**
     * Half the bar's thickness as a fraction of the handle size. A 40 px handle gives a bar 2 *
     * 9.2 = 18.4 px thick.
     */
    float barToHandleRatio = 0.23f;
    /**
     * Gap in pixels between the border and the fill. It is also part of every position-to-time
     * offset.
     */
    int innerpadding = 3;

    /**
     * borderrect is the outer outline. rect is scratch space, reused for the fill and for each
     * section.
     */
    RectF borderrect = new RectF();
    RectF rect = new RectF();
    RectF roundrect = new RectF();

    Bitmap handle_past;
    Bitmap handle_future;
    Bitmap handle_normal;

    ArrayList<OnAnimationBarChangeListener> secondaryListener = new ArrayList<>();

    /**
     * Half the bar's thickness, which gives the outline rounded ends.
     */
    float borderradius;
    /**
     * -1 means no position has been set yet, and onDraw skips the handle in that case. After
     * checkPosition the value is at least padding + innerpadding.
     */
    float handlePos = -1;
    /**
     * Off-screen target that onDraw paints into. It is recreated on every size change.
     */
    Canvas drawCanvas;
    Bitmap drawBitmap;

    /**
     * Added to the pixel offset in both getTime and getPositionForTime, so the two conversions
     * stay inverse to each other.
     */
    float selectionOffset = 0;
    /**
     * When false, handle_normal is used no matter what indicatorPast says.
     */
    boolean hasNowPosition = true;

    /**
     * In vertical mode this also adds textsize to padding, but only if it is set before the view
     * is attached.
     */
    boolean showText = false;
    SeekBarPopup seekBarPopup;
    String textLeft, textRight;
    float textsize, textpadding;

    /**
     * Set by any handle change with fromUser true. Only setUserInteracted clears it.
     */
    boolean userInteracted = false;

    /**
     * Links the bar and the popup both ways. The popup is invalidated whenever this view is.
     */
    public void setSeekBarPopup(SeekBarPopup seekBarPopup) {
        this.seekBarPopup = seekBarPopup;
        seekBarPopup.setSeekBar(this);
    }

    Paint bitmapPaint = new Paint();
    Paint borderpaint;
    Paint section_future_loaded_paint;
    Paint section_past_loaded_paint;
    Paint section_past_unloaded_paint;
    Paint section_future_unloaded_paint;
    Paint whitepaint;
    Paint textpaint;

    boolean horizontal;

    /**
     * Posted one second after a touch ends. Every new touch event removes it first, so a quick
     * re-touch keeps the popup visible.
     */
    Runnable setUntouchedRunnable = new Runnable() {

        @Override
        public void run() {
            isTouched = false;
            postInvalidate();
        }
    };

    /**
     * Reads the time before the sections are swapped, so the handle keeps the same time in the new
     * range. If that time is outside the new range, checkPosition pins the handle to the nearest
     * end.
     */
    public void setSections(Section[] sections) {
        long time = getTime();
        this.sections = sections;
        setHandlePosition(getPositionForTime(time));
        invalidate();
    }

    /**
     * Takes effect on the next draw because nothing is invalidated here. The value must be
     * non-zero, since onDraw divides by it.
     */
    public void setIndicatorLinesTimestep(long indicatorLinesTimestep) {
        this.indicatorLinesTimestep = indicatorLinesTimestep;
    }

    /**
     * Builds every paint once. Text is 10 dp with 5 dp padding, and the view registers itself as
     * its own touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AnimationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        borderpaint = new Paint();
        borderpaint.setColor(Color.WHITE);
        borderpaint.setStrokeWidth(1.5f * context.getResources()
                .getDisplayMetrics().density);
        borderpaint.setAntiAlias(true);
        borderpaint.setStyle(Paint.Style.STROKE);

        section_future_loaded_paint = new Paint();
        section_future_loaded_paint.setStyle(Paint.Style.FILL);
        section_future_loaded_paint.setAntiAlias(true);
        section_future_loaded_paint.setColor(0xFF2D4B9B);
        // With MULTIPLY, the result is transparent wherever the destination is transparent.
        // Section rectangles therefore only tint the white rounded fill and stay inside its
        // rounded ends.
        section_future_loaded_paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.MULTIPLY));

        section_past_loaded_paint = new Paint();
        section_past_loaded_paint.setStyle(Paint.Style.FILL);
        section_past_loaded_paint.setAntiAlias(true);
        section_past_loaded_paint.setColor(0xFFD5DBEB);
        section_past_loaded_paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.MULTIPLY));

        section_past_unloaded_paint = new Paint();
        section_past_unloaded_paint.setStyle(Paint.Style.FILL);
        section_past_unloaded_paint.setAntiAlias(true);
        section_past_unloaded_paint.setColor(0xFFC4C0B9);
        section_past_unloaded_paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.MULTIPLY));

        section_future_unloaded_paint = new Paint();
        section_future_unloaded_paint.setStyle(Paint.Style.FILL);
        section_future_unloaded_paint.setAntiAlias(true);
        section_future_unloaded_paint.setColor(0xFFC4C0B9);
        section_future_unloaded_paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.MULTIPLY));

        whitepaint = new Paint();
        whitepaint.setAntiAlias(true);
        whitepaint.setColor(Color.WHITE);
        whitepaint.setStyle(Paint.Style.FILL);

        TypedArray a = context.obtainStyledAttributes(attrs,
                UiAttributes.SeekBarStyleable.UBSeekBar, defStyleAttr, 0);
        // index 0: horizontal orientation flag
        horizontal = a.getBoolean(0, true);
        // The TypedArray must be recycled once its values are read.
        a.recycle();

        textsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        textpaint = new Paint();
        textpaint.setTextAlign(Paint.Align.CENTER);
        textpaint.setTextSize(textsize);
        textpaint.setTextSkewX(-0.25f);
        textpaint.setColor(Color.BLACK);
        ColorPaints.applyTextStyle(textpaint);

        textpadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());

        setOnTouchListener(this);
    }

    public AnimationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Decodes the handles on every attach; detaching recycles them. In vertical mode each bitmap
     * is rotated 90 degrees, so padding comes from the rotated height. A 60x30 handle becomes
     * 30x60, which gives padding 15 (plus textsize when showText is set).
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handle_past = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_handle_past);
        handle_future = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_handle_future);
        handle_normal = BitmapFactory.decodeResource(getResources(),
                R.drawable.button_handle);

        if (horizontal) {
            padding = handle_past.getWidth() / 2;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            handle_past = Bitmap.createBitmap(handle_past, 0, 0,
                    handle_past.getWidth(), handle_past.getHeight(), matrix,
                    true);
            handle_future = Bitmap.createBitmap(handle_future, 0, 0,
                    handle_future.getWidth(), handle_future.getHeight(), matrix,
                    true);
            handle_normal = Bitmap.createBitmap(handle_normal, 0, 0,
                    handle_normal.getWidth(), handle_normal.getHeight(),
                    matrix, true);

            padding = handle_past.getHeight() / 2;
            if (showText) {
                padding += textsize;
            }
        }
    }

    /**
     * Recycles and nulls the handle bitmaps and stops the animation, so the runnable stops
     * re-posting itself on a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        if (handle_past != null) {
            handle_past.recycle();
            handle_past = null;
        }
        if (handle_future != null) {
            handle_future.recycle();
            handle_future = null;
        }
        if (handle_normal != null) {
            handle_normal.recycle();
            handle_normal = null;
        }

        stopAnimation();

        super.onDetachedFromWindow();
    }

    /**
     * Returns false when there are no sections, so the event goes on to other handlers. Any touch
     * stops the animation. On DOWN the parent is told not to intercept, so a scrolling container
     * cannot take over the drag. Coordinates are cut to int before clamping.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (sections == null || sections.length == 0)
            return false;

        stopAnimation();

        removeCallbacks(setUntouchedRunnable);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                setHandlePosition(horizontal ? (int) event.getX()
                        : (int) event.getY(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHandlePosition(horizontal ? (int) event.getX()
                        : (int) event.getY(), true);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // No break here: it falls through to default, so the parent may intercept again.
                postDelayed(setUntouchedRunnable, 1000);
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }

    /**
     * Reads the time before width and height change, so the handle keeps its time at the new size.
     * The old off-screen bitmap is recycled before a new one of the new size is made.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        long time = getTime();

        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        if (drawBitmap != null) {
            drawBitmap.recycle();
        }

        drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);

        // Example: width 400, height 80, handle height 40, padding 20 give borderrect (20, 30.8,
        // 380, 49.2) and radius 9.2.
        if (horizontal) {
            // Drawing area
            borderrect.set(padding, height / 2 - handle_past.getHeight()
                    * barToHandleRatio, width - padding, height / 2
                    + handle_past.getHeight() * barToHandleRatio);

            borderradius = (borderrect.bottom - borderrect.top) / 2;
        } else {
            // Drawing area
            borderrect.set(width / 2 - handle_past.getWidth()
                    * barToHandleRatio, padding, width / 2
                    + handle_past.getWidth() * barToHandleRatio, height
                    - padding);

            borderradius = (borderrect.right - borderrect.left) / 2;
        }
        setHandlePosition(getPositionForTime(time));
    }

    /**
     * Picks one of four paints from the two flags. The past and future unloaded paints share one
     * colour, so only loaded sections differ by time.
     */
    protected Paint getPaintForSection(Section section) {
        return section.isPast() ? (section.isLoaded() ? section_past_loaded_paint
                : section_past_unloaded_paint)
                : (section.isLoaded() ? section_future_loaded_paint
                : section_future_unloaded_paint);
    }

    /**
     * Length of the fill inside the inner padding. In the example above this is 380 - 3 - 23 =
     * 354, which setAnimationSpeed uses as its pixel count.
     */
    public int getBarDistance() {
        return horizontal ? (int) (borderrect.right - innerpadding - (borderrect.left + innerpadding)) :
                (int) (borderrect.bottom - innerpadding - (borderrect.top + innerpadding));
    }

    /**
     * Clears the off-screen bitmap to transparent with SRC mode, draws the white rounded fill,
     * then the sections, indicator lines, outline and handle, in that order, before copying the
     * result to the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float roundradius = (borderrect.bottom - borderrect.top) - innerpadding
                * 2;

        rect.set(borderrect.left + innerpadding, borderrect.top + innerpadding,
                borderrect.right - innerpadding, borderrect.bottom
                        - innerpadding);

        drawCanvas.drawColor(0, android.graphics.PorterDuff.Mode.SRC);
        drawCanvas.drawRoundRect(rect, roundradius, roundradius, whitepaint);

        if (sections == null || sections.length == 0) {
            return;
        }

        if (horizontal) {
            for (int i = 0; i < sections.length; ++i) {
                // Only the bar-axis bounds change. The cross-axis bounds carry over from the inner
                // fill rectangle.
                rect.set((int) getPositionForTime(sections[i].getStart()),
                        rect.top, (int) getPositionForTime(sections[i].getEnd()),
                        rect.bottom);

                drawCanvas.drawRect(rect, getPaintForSection(sections[i]));
            }

            // First multiple of the step strictly after the first start. A start of 5,400,000 with
            // step 3,600,000 gives 9,000,000 / 3,600,000 = 2, so 7,200,000. A start of exactly
            // 3,600,000 also gives 7,200,000, so no line is drawn on the start itself.
            long startTime = ((sections[0].getStart() + indicatorLinesTimestep)
                    / indicatorLinesTimestep * indicatorLinesTimestep);
            for (long time = startTime; time < sections[sections.length - 1]
                    .getEnd(); time += indicatorLinesTimestep) {
                drawCanvas.drawRect(getPositionForTime(time), rect.top,
                        getPositionForTime(time) + 1, rect.bottom, borderpaint);
            }

            // Drawn after the sections and lines so the outline lies on top of them.
            drawCanvas.drawRoundRect(borderrect, borderradius, borderradius,
                    borderpaint);

            // Centered on handlePos along the bar and on the view's middle across it. Drawing it
            // last keeps the handle above the outline.
            if (handlePos > -1) {
                Bitmap bitmap = hasNowPosition ? (isPositionInPast() ? handle_past
                        : handle_future)
                        : handle_normal;

                drawCanvas.drawBitmap(bitmap, handlePos - bitmap.getWidth() / 2,
                        height / 2 - bitmap.getHeight() / 2, bitmapPaint);
            }

        } else {
            for (int i = 0; i < sections.length; ++i) {
                rect.set(rect.left, getPositionForTime(sections[i].getStart()),
                        rect.right, getPositionForTime(sections[i].getEnd()));

                drawCanvas.drawRect(rect, getPaintForSection(sections[i]));
            }

            long startTime = ((sections[0].getStart() + indicatorLinesTimestep)
                    / indicatorLinesTimestep * indicatorLinesTimestep);
            for (long time = startTime; time < sections[sections.length - 1]
                    .getEnd(); time += indicatorLinesTimestep) {
                drawCanvas.drawRect(rect.left, getPositionForTime(time),
                        rect.right, getPositionForTime(time) + 1, borderpaint);
            }

            // Text exists only in vertical mode. textLeft sits at the top with its baseline at
            // textsize + textpadding, and textRight sits at the bottom with its baseline
            // textpadding above the edge.
            if (showText) {
                drawCanvas.drawText(textLeft, width / 2, textsize + textpadding,
                        textpaint);
                drawCanvas.drawText(textRight, width / 2, height - textpadding,
                        textpaint);
            }

            drawCanvas.drawRoundRect(borderrect, borderradius, borderradius,
                    borderpaint);

            if (handlePos > -1) {
                Bitmap bitmap = hasNowPosition ? (isPositionInPast() ? handle_past
                        : handle_future)
                        : handle_normal;

                drawCanvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2,
                        handlePos - bitmap.getHeight() / 2, bitmapPaint);
            }
        }

        // The only draw onto the view's canvas: the finished off-screen bitmap, copied at the
        // origin.
        canvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
    }

    /**
     * Draws the popup's text view onto the popup's canvas. The translation treats x - width and y
     * - height as the bar's origin, places the view 15 dp above the handle (horizontal) or to its
     * left (vertical), and shifts it by 50 dp on small portrait screens or 25 dp otherwise.
     */
    public void drawPopup(Canvas canvas, int x, int y, TextView textview) {
        if (isTouched && Build.VERSION.SDK_INT > 10) {
            boolean displayInCutout = !(DeviceUtil.isLargeScreen(getContext()) || DeviceUtil.isLandscape(getContext()));

            float handleoffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, displayInCutout ? 50 : 25,
                    getResources().getDisplayMetrics());
            float popupoffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    getResources().getDisplayMetrics());

            if (horizontal) {
                canvas.translate(x - width + handlePos - textview.getWidth() / 2 - handleoffset, y - height - textview.getHeight() - popupoffset);
            } else {
                canvas.translate(x - width - textview.getWidth() - popupoffset, handleoffset + (handlePos - textview.getHeight() / 2));
            }
            textview.draw(canvas);
        } else {
            canvas.drawCircle(0, 0, 0, borderpaint);
        }
    }

    /**
     * Also invalidates the popup, so the popup follows the handle.
     */
    @Override
    public void invalidate() {
        if (seekBarPopup != null)
            seekBarPopup.invalidate();
        super.invalidate();
    }

    /**
     * Clamps the position, then reads the time from it. That time is captured as final before
     * posting, so listeners get the value of this change even if the handle moves again. Listeners
     * are called directly on the main thread and posted to it from any other thread.
     * postInvalidate works from either thread.
     */
    protected void setHandlePosition(float pos, final boolean fromUser) {
        if (fromUser) {
            userInteracted = true;
        }
        handlePos = checkPosition(pos);
        final long time = getTime();
        if (listener != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                listener.onSeekBarChanged(time, fromUser);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSeekBarChanged(time, fromUser);
                    }
                });
            }
        }
        if (secondaryListener != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                for (OnAnimationBarChangeListener listener : secondaryListener) {
                    listener.onSeekBarChanged(time, fromUser);
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnAnimationBarChangeListener listener : secondaryListener) {
                            listener.onSeekBarChanged(time, fromUser);
                        }
                    }
                });
            }
        }
        postInvalidate();
    }

    /**
     * With width 400, padding 20 and innerpadding 3, positions are held to [23, 377]: 500 becomes
     * 377 and 0 becomes 23.
     */
    protected float checkPosition(float pos) {
        return horizontal ? Math.max(
                Math.min(pos, width - padding - innerpadding), padding
                        + innerpadding) : Math.max(Math.min(pos, height
                - padding - innerpadding), padding + innerpadding);
    }

    /**
     * Maps handlePos linearly onto the time range and returns 0 without sections. With the range 0
     * to 3,540,000 and a 354 px bar, handlePos 200 gives (200 - 23) / 354 = 0.5, so the result is
     * 1,770,000. The cast cuts the fraction off.
     */
    public long getTime() {
        if (sections == null || sections.length == 0) {
            return 0;
        }

        return (long) ((double) (horizontal ?
                (handlePos - padding - innerpadding + selectionOffset) / (width - padding * 2.0f - innerpadding * 2) :
                (handlePos - padding - innerpadding + selectionOffset) / (height - padding * 2.0f - innerpadding * 2)) *
                (sections[sections.length - 1].getEnd() - sections[0].getStart()) + (double) sections[0].getStart());
    }

    /**
     * Inverse of getTime. It returns 0 for an empty array, and for a single section whose span is
     * not positive, to avoid dividing by a zero span. Time 1,770,000 gives 0.5 * 354 + 23 = 200.
     * Times outside the range map outside the bar and are not clamped here.
     */
    public float getPositionForTime(long time) {
        if (sections == null || sections.length == 0) {
            return 0;
        }

        if (sections.length == 1 && sections[0].getEnd() <= sections[0].getStart()) {
            return 0;
        }

        double offset = getRelativePositionForTime(time);

        return horizontal ? (float) (offset * (width - padding * 2.0f - innerpadding * 2) + padding + innerpadding + selectionOffset) :
                (float) (offset * (height - padding * 2.0f - innerpadding * 2) + padding + innerpadding + selectionOffset);
    }

    /**
     * Returns 0 at the first start and 1 at the last end. It has no guard, so callers must ensure
     * sections is non-empty.
     */
    public double getRelativePositionForTime(long time) {
        return (time - sections[0].getStart()) * 1.0 / (sections[sections.length - 1].getEnd() - sections[0].getStart());
    }

    public boolean isPositionInPast() {
        return indicatorPast;
    }

    public void setIndicatorPast(boolean indicatorPast) {
        this.indicatorPast = indicatorPast;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /**
     * Also turns text on. padding only picks up the text size on the next attach.
     */
    public void setText(String textLeft, String textRight) {
        showText = true;

        this.textLeft = textLeft;
        this.textRight = textRight;
    }

    /**
     * Programmatic move, so fromUser is false and userInteracted is left alone.
     */
    public void setHandlePosition(float pos) {
        setHandlePosition(pos, false);
    }

    /**
     * Converts a 0 to 1 fraction into pixels: 0.5 on a width of 400 gives 354 * 0.5 + 23 = 200.
     * Before the first layout width is 0, so the work is posted and uses the size known when the
     * runnable runs.
     */
    public void setHandleToRelativePosition(final float position) {
        if (width == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    int x = (int) (((horizontal ? width : height) - padding * 2 - innerpadding * 2) * position + padding + innerpadding);
                    setHandlePosition(x);
                }
            });
        } else {
            int x = (int) (((horizontal ? width : height) - padding * 2 - innerpadding * 2) * position + padding + innerpadding);
            setHandlePosition(x);
        }
    }

    /**
     * Wraps to the start once the handle is at or past the end. Otherwise it advances by
     * pixelsPerStep, and clamping makes the last step land exactly on the end, so the next call
     * wraps.
     */
    public void increaseHandlePosition() {
        if ((horizontal && handlePos >= width - padding - innerpadding) ||
                (!horizontal && handlePos >= height - padding - innerpadding)) {
            setHandlePosition(padding + innerpadding);
        } else {
            setHandlePosition(handlePos + pixelsPerStep);
        }
    }

    public boolean hasUserInteracted() {
        return userInteracted;
    }

    public void setUserInteracted(boolean userInteracted) {
        this.userInteracted = userInteracted;
    }

    public void setOnAnimationBarChangeListener(OnAnimationBarChangeListener l) {
        this.listener = l;
    }

    public void clearSecondaryOnAnimationBarChangeListener() {
        secondaryListener.clear();
    }

    public void setSecondaryOnAnimationBarChangeListener(OnAnimationBarChangeListener l) {
        secondaryListener.add(l);
    }

    /**
     * time comes from getTime. fromUser is true only for touch moves.
     */
    public static interface OnAnimationBarChangeListener {
        void onSeekBarChanged(long time, boolean fromUser);
    }

    /**
     * Delay in ms between animation steps, where each step moves the handle pixelsPerStep pixels.
     */
    private long timePerPixelMoved = 200l;
    private int pixelsPerStep = 1;
    private boolean animating = false;

    ImageView playButton;

    public void setPlayButton(ImageView imageView) {
        playButton = imageView;
    }

    /**
     * Posted so it runs on the UI thread. factor divides the whole span into milliseconds per full
     * pass: a span of 3,540,000 over 354 px with factor 1000 gives 10 ms per pixel. Steps of 1, 2
     * and 3 pixels give 10, 20 and 30 ms, so pixelsPerStep becomes 4 at 40 ms. Without a usable
     * range or bar, it falls back to 1 pixel per bar-length delay.
     */
    public void setAnimationSpeed(final double factor) {
        post(new Runnable() {
            @Override
            public void run() {
                pixelsPerStep = 0;
                if (sections != null && sections.length > 0 && sections[sections.length - 1].getEnd() - sections[0].getStart() > 0 && getBarDistance() > 0) {
                    // grow the step size until a step takes at least 32 ms
                    do {
                        pixelsPerStep++;
                        timePerPixelMoved = (long) ((sections[sections.length - 1].getEnd() - sections[0].getStart()) * 1.0 * pixelsPerStep
                                / getBarDistance() / factor);
                    } while (timePerPixelMoved < 32);
                } else {
                    pixelsPerStep = 1;
                    timePerPixelMoved = getBarDistance();
                }
            }
        });
    }

    /**
     * Advances the handle and re-posts itself until stopAnimation removes it. The delay subtracts
     * the time since the previous run ended: 40 ms per step with 15 ms elapsed gives 25. On the
     * first run animationLastRun is 0, so the delay is 0. At the end of the bar it pauses 1200 ms
     * before wrapping.
     */
    Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            increaseHandlePosition();
            long delay = Math.max(0, timePerPixelMoved - (System.currentTimeMillis() - animationLastRun));
            // && binds tighter than ||, so each orientation checks only its own axis.
            if (horizontal && (handlePos >= width - padding - innerpadding) ||
                    !horizontal && (handlePos >= height - padding - innerpadding)) {
                delay = 1200;
            }
            postDelayed(animationRunnable, delay);
            animationLastRun = System.currentTimeMillis();
        }
    };
    long animationLastRun = 0;

    /**
     * Does nothing without sections. It shares a lock with stopAnimation. Removing callbacks
     * before posting keeps a single chain of the runnable, and the play button switches to the
     * pause image.
     */
    public void startAnimation() {
        if (sections == null || sections.length == 0) {
            return;
        }

        synchronized (animationRunnable) {
            if (!animating) {
                animating = true;
                removeCallbacks(animationRunnable);
                post(animationRunnable);
                playButton.setImageResource(R.drawable.button_animation_pause);
            }
        }
    }

    /**
     * Called from onTouch and on detach as well as by callers. When nothing is queued it only
     * resets the flag and the button image.
     */
    public void stopAnimation() {
        synchronized (animationRunnable) {
            removeCallbacks(animationRunnable);
            animating = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.button_animation_start);
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
