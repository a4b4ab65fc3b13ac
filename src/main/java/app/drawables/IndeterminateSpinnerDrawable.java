/*
 * Draws a spinning progress arc that alternately grows and shrinks. One animator drives angle
 * toward 360 every 2000 ms at linear speed, another eases arc toward 300 every 600 ms, and each
 * repeat of the arc animator flips the phase through advanceCycle. Both write through the Property
 * objects, whose setters store the value and invalidate, and draw combines angle, arc, phase and
 * base rotation into a start and sweep. start and stop run or cancel both animators together.
 */
package app.drawables;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@SuppressLint("NewApi")
public class IndeterminateSpinnerDrawable extends Drawable implements Animatable {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Subtracted from angle in draw; the modulo in advanceCycle keeps it from 0 up to but not
     * including 360.
     */
    private float baseRotation;
    private ObjectAnimator angleAnimator;
    private ObjectAnimator arcAnimator;
    private float angle;
    private final RectF arcBounds = new RectF();
    private float arc;
    private float strokeWidth;
    private boolean running;
    private boolean reversing;
    private Paint paint;

    private Property<IndeterminateSpinnerDrawable, Float> ANGLE_PROPERTY = new Property<IndeterminateSpinnerDrawable, Float>(Float.class, "angle") {
        public Float get(IndeterminateSpinnerDrawable object) {
            return object.getAngle();
        }

        public void set(IndeterminateSpinnerDrawable object, Float value) {
            object.setAngle(value);
        }
    };
    private Property<IndeterminateSpinnerDrawable, Float> ARC_PROPERTY = new Property<IndeterminateSpinnerDrawable, Float>(Float.class, "arc") {
        public Float get(IndeterminateSpinnerDrawable object) {
            return object.getArc();
        }

        public void set(IndeterminateSpinnerDrawable object, Float value) {
            object.setArc(value);
        }
    };

    public IndeterminateSpinnerDrawable(int color, float stroke) {
        this.strokeWidth = stroke;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(color);
        // Runs after the field initialisers, so both Property objects already exist when the
        // animators are built.
        setupAnimators();
    }

    static void onAnimatorRepeat(IndeterminateSpinnerDrawable drawable) {
        drawable.advanceCycle();
    }

    private void setupAnimators() {
        this.angleAnimator = ObjectAnimator.ofFloat(this, ANGLE_PROPERTY, 360);
        this.angleAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        this.angleAnimator.setDuration(2000);
        // Mode 1 is ValueAnimator.RESTART and count -1 is INFINITE, so the value jumps back and
        // runs again until stop cancels it.
        this.angleAnimator.setRepeatMode(1);
        this.angleAnimator.setRepeatCount(-1);

        this.arcAnimator = ObjectAnimator.ofFloat(this, ARC_PROPERTY, 300);
        this.arcAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
        this.arcAnimator.setDuration(600);
        this.arcAnimator.setRepeatMode(1);
        this.arcAnimator.setRepeatCount(-1);
        this.arcAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
                IndeterminateSpinnerDrawable.onAnimatorRepeat(IndeterminateSpinnerDrawable.this);
            }
        });
    }

    // flips the growing/shrinking phase; the base rotation advances on entering the reversing phase
    private void advanceCycle() {
        // The 60 degree step matches the end of a shrink: arc 300 leaves start at angle - base +
        // 300, and with base raised by 60 and arc back at 0 the new start angle - base - 60 is the
        // same point, so the arc does not jump.
        this.reversing = !this.reversing;
        if (this.reversing) {
            this.baseRotation = (this.baseRotation + 60.0f) % 360.0f;
        }
    }

    public float getAngle() {
        return this.angle;
    }

    public float getArc() {
        return this.arc;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        // Not reversing, the tail chases a head fixed relative to angle - base: start = angle -
        // base + arc and sweep = 330 - arc, so arc 100 gives start +100 and sweep 230. Reversing,
        // start stays at angle - base and sweep = arc + 30 grows from 30 to 330.
        float startAngle = this.angle - this.baseRotation;
        float sweepAngle = this.arc;
        if (!this.reversing) {
            startAngle += sweepAngle;
            sweepAngle = 360.0f - sweepAngle - 30.0f;
        } else {
            sweepAngle = sweepAngle + 30.0f;
        }
        canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, this.paint);
    }

    public void setArc(float arc) {
        this.arc = arc;
        invalidateSelf();
    }

    /**
     * Returns PixelFormat.TRANSLUCENT.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void start() {
        // The running flag keeps a second start from restarting the animators mid-cycle.
        if (!isRunning()) {
            this.running = true;
            this.angleAnimator.start();
            this.arcAnimator.start();
            invalidateSelf();
        }
    }

    public void stop() {
        if (isRunning()) {
            this.running = false;
            // Cancelling leaves angle, arc, phase and base rotation at their current values.
            this.angleAnimator.cancel();
            this.arcAnimator.cancel();
            invalidateSelf();
        }
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Insets by half the stroke plus half a pixel so the stroke, centred on the arc path,
        // stays inside the bounds: stroke 4 on 0..100 gives 2.5..97.5.
        this.arcBounds.left = bounds.left + this.strokeWidth / 2f + .5f;
        this.arcBounds.right = bounds.right - this.strokeWidth / 2f - .5f;
        this.arcBounds.top = bounds.top + this.strokeWidth / 2f + .5f;
        this.arcBounds.bottom = bounds.bottom - this.strokeWidth / 2f - .5f;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
