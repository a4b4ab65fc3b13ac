/*
 * Lets the user drag the single child along the layout's orientation axis by changing the child's
 * margin on the side named by gravity, kept between zero and the free space the child leaves.
 * Interception decides when a gesture becomes a drag. onTouchEvent then moves the child in whole
 * pixels, and on release the measured velocity starts a slide. A slide is a chain of posted steps
 * that each move the child velocity/SPEED pixels, ending at either border or when cancelSlide
 * clears slidePending. Until the first finished drag, startBounce can loop a hint animation on
 * translationX.
 */
package de.weldaro.ixvilin.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class SliderLayout extends LinearLayout {
    /**
     * Both the step rate and the step divisor: postSlide waits (int)(1000/60f) = 16 ms, and each
     * step moves velocity/60 px, so 1200 px/s gives 20 px per step.
     */
    private static final float SPEED = 60;
    /**
     * Copy of the last value passed to setGravity. LEFT (horizontal) or TOP (vertical) moves the
     * near margin; any other value, including the default 0, moves the far one.
     */
    private int gravity;
    /**
     * downPoint is where the gesture went down and serves only the touch slop test; lastPoint
     * marks how much of the finger's movement has already been applied to the child.
     */
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * True from the move that passes the touch slop until the gesture ends; while true,
     * interception takes every move from the children.
     */
    private boolean dragging = false;
    private final int touchSlop;
    private final float maxFlingVelocity;
    /**
     * Minimum slide speed in dp per second; startFling converts it to pixels and never slides
     * slower.
     */
    private final float slideDistance;
    /**
     * True while a posted slide step should still run; cancelSlide clears it so a step already
     * queued does nothing.
     */
    private boolean slidePending;
    private Runnable slideRunnable;
    /**
     * The current bounce leg; each new leg replaces it, so cancelAnimation always reaches the
     * running one.
     */
    private ObjectAnimator animator;
    /**
     * Read from shared preferences with a default of true, and switched off for good after the
     * first finished drag.
     */
    private boolean bounceEnabled;


    /**
     * Static entry point that forwards to applySlideStep, which only moves the child while a slide
     * is pending.
     */
    public static void applySlide(SliderLayout slider, float velocityX) {
        slider.applySlideStep(velocityX);
    }

    static ObjectAnimator getAnimator(SliderLayout sliderLayout) {
        return sliderLayout.animator;
    }

    static void setAnimator(SliderLayout sliderLayout, ObjectAnimator animator) {
        sliderLayout.animator = animator;
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        slideDistance = 400;
        scroller = new OverScroller(getContext());
        bounceEnabled = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE).getBoolean("PREFKEY_BOUNCE_PARAM", true);
    }

    private void cancelSlide() {
        // Removing the callback and clearing the flag together stop the chain both before a step
        // is queued and while one waits.
        removeCallbacks(slideRunnable);
        slideRunnable = null;
        slidePending = false;
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void startFling(float velocity) {
        cancelSlide();
        // Keeps the sign but raises the speed to at least slideDistance in pixels: at density 2, a
        // velocity of -300 becomes -800, while -2000 stays -2000.
        postSlide(Math.max(Math.abs(velocity), dpToPx(slideDistance)) * Math.signum(velocity));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads end in this one, so a second child is refused
        // whether it comes from code or from XML.
        if (getChildCount() >= 1) {
            throw new IllegalArgumentException("We have a one-child policy here..");
        }
        super.addView(child, index, params);
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed first so that end() does not fire onAnimationEnd, which would
            // start the next bounce leg.
            animator.removeAllListeners();
            animator.end();
            setTranslationX(0);
        }
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    /**
     * Free space along the axis once the child and the padding are taken away. A width of 1000, a
     * child of 300 and padding of 20 + 20 give 660. The result is zero without a child, and
     * negative when the child is larger, which moveChildBy then clamps to 0.
     */
    private int getDragRange() {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);

            if (getOrientation() == HORIZONTAL) {
                return getWidth() - child.getWidth() - getPaddingLeft() - getPaddingRight();
            } else {
                return getHeight() - child.getHeight() - getPaddingTop() - getPaddingBottom();
            }
        } else {
            return 0;
        }
    }
    public void startBounce() {
        if (!bounceEnabled) {
            return;
        }
        cancelAnimation();
        // The offset is half the view's height, toward the left, so a height of 200 gives -100 px.
        int bounceOffset = (int) (-getHeight() * 0.5);
        animator = ObjectAnimator.ofFloat(this, "translationX", bounceOffset);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(800);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alternates legs without end: away from 0 it returns in 200 ms, and at 0 it goes
                // out again in 800 ms. The listener adds itself to each new leg, so only
                // cancelAnimation ends the loop.
                if (getTranslationX() != 0) {
                    animator = ObjectAnimator.ofFloat(SliderLayout.this, "translationX", 0);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(200);
                    animator.addListener(this);
                } else {
                    animator = ObjectAnimator.ofFloat(SliderLayout.this, "translationX", bounceOffset);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(800);
                    animator.addListener(this);
                }
                animator.start();
            }
        });
        animator.start();
    }

    public void snapBack() {
        // A negative fling lowers the left/top margin and a positive one lowers the right/bottom
        // margin, so either branch drives the gravity-side margin toward 0.
        if (getOrientation() == HORIZONTAL
                ? (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                : (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            startFling(-dpToPx(slideDistance));
        } else {
            startFling(dpToPx(slideDistance));
        }
    }

    /** Slides the child fully open, to the far end from where snapBack brings it. */
    public void expand() {
        if (getOrientation() == HORIZONTAL
                ? (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                : (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            startFling(dpToPx(slideDistance));
        } else {
            startFling(-dpToPx(slideDistance));
        }
    }

    /** Slides the child back closed. */
    public void collapse() {
        snapBack();
    }

    /** After a size change: stops a running slide and clamps the child into the new range. */
    public void refresh() {
        // Stopping the slide first keeps a queued step from moving the child after the clamp.
        cancelSlide();
        if (getChildCount() > 0) {
            // A zero move only clamps the margin into the current drag range and reapplies the
            // layout params.
            moveChildBy(0);
        }
    }

    private boolean isTouchOnChild(MotionEvent ev) {
        // Left and top edges count as hits; right and bottom edges do not.
        View child = getChildAt(0);
        return (ev.getX() >= child.getLeft() &&
                ev.getX() < child.getRight()) && (ev.getY() >= child.getTop() && ev.getY() < child.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Once a drag is running, every move is taken without further checks.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with a fresh velocity history.
                downPoint.set(ev.getX(), ev.getY());
                lastPoint.set(ev.getX(), ev.getY());
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float x1;
                float x2;

                if (getOrientation() == HORIZONTAL) {
                    x1 = downPoint.x;
                    x2 = ev.getX();
                } else {
                    x1 = downPoint.y;
                    x2 = ev.getY();
                }

                final float dragDistance = Math.abs(x1 - x2);
                // Only movement along the orientation axis counts toward the slop, so a swipe
                // across the axis stays with the children.
                if (dragDistance > touchSlop) {
                    dragging = true;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps ancestors, such as a scrolling parent, from taking the gesture for
                        // the rest of the drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                recycleVelocityTracker();
                break;
        }

        // Returning true routes the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();

        // Any touch stops the bounce hint and a running slide, so a finger can catch a sliding
        // child.
        cancelAnimation();
        cancelSlide();
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the DOWN means this view gets no further events of that gesture.
                if (getChildCount() == 0 || !isTouchOnChild(ev)) {
                    return false;
                }
                // If the scroller is still running, the touch counts as a drag at once and the
                // scroll is aborted.
                dragging = !scroller.isFinished();

                if (dragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downPoint.set(ev.getX(), ev.getY());
                lastPoint.set(ev.getX(), ev.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    break;
                }

                float x1;
                float x2;

                if (getOrientation() == HORIZONTAL) {
                    x1 = downPoint.x;
                    x2 = ev.getX();
                } else {
                    x1 = downPoint.y;
                    x2 = ev.getY();
                }
                final float dragDistance = Math.abs(x1 - x2);

                if (!dragging && dragDistance > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragging = true;
                }

                // The step is measured from lastPoint, not downPoint. lastPoint followed the
                // finger until the slop was passed, so the slop distance itself is never applied
                // and the child does not jump. With lastPoint.x at 100.0 and the finger at 112.7,
                // the step is 12 and lastPoint.x becomes 112.0.
                if (dragging) {
                    if (getOrientation() == HORIZONTAL) {
                        x2 = ev.getX();
                        x1 = lastPoint.x;
                    } else {
                        x2 = ev.getY();
                        x1 = lastPoint.y;
                    }
                    // Whole pixels only; the sub-pixel rest stays in lastPoint for the next move.
                    final int step = (int) (x2 - x1);
                    moveChildBy(step);
                    if (getOrientation() == HORIZONTAL) {
                        lastPoint.set(x1 + step, ev.getY());
                    } else {
                        lastPoint.set(ev.getX(), x1 + step);
                    }
                } else {
                    lastPoint.set(ev.getX(), ev.getY());
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system's maximum fling speed;
                    // the int cast turns anything under 1 px/s into zero.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) (getOrientation() == HORIZONTAL ?
                            velocityTracker.getXVelocity() : velocityTracker.getYVelocity());

                    // A release at rest slides the child back to the gravity side. Any other
                    // release slides it all the way in the finger's direction, at no less than the
                    // minimum speed.
                    if (initialVelocity == 0) {
                        snapBack();
                    } else {
                        startFling(initialVelocity);
                    }

                    dragging = false;
                    recycleVelocityTracker();
                    // Written to preferences so that later instances also start without the
                    // bounce.
                    if (bounceEnabled) {
                        bounceEnabled = false;
                        getContext().getSharedPreferences("animations", Context.MODE_PRIVATE).edit().putBoolean("PREFKEY_BOUNCE_PARAM", false).apply();
                    }
                }
                break;
        }

        // On UP and CANCEL the tracker was recycled above and is null here. Every other handled
        // event is fed to it as a copy, which is recycled right after.
        if (velocityTracker != null) {
            final MotionEvent clone = MotionEvent.obtain(ev);
            velocityTracker.addMovement(clone);
            clone.recycle();
        }

        // Every event after an accepted DOWN is consumed.
        return true;
    }

    private void applySlideStep(float velocityX) {
        // With a velocity of 800, each step moves 13.33 px. The chain stops when a border is
        // reached or the flag has been cleared.
        if (slidePending) {
            slidePending = moveChildBy(velocityX / SPEED);
            if (slidePending) {
                postSlide(velocityX);
            }
        }
    }

    /**
     * Positive distances move the child toward the right or bottom under either gravity, because
     * the near margin grows while the far margin shrinks. Needs a child with LinearLayout params.
     * The int cast truncates, so a margin of 100 and a move of -13.3 give 86. Returns true while
     * the margin lies strictly between 0 and the drag range.
     */
    private boolean moveChildBy(float unconsumedDistance) {
        final View child = getChildAt(0);
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        final boolean reachedBorder;

        if (getOrientation() == HORIZONTAL) {
            if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                params.leftMargin = (int) Math.max(0, Math.min(params.leftMargin + unconsumedDistance, getDragRange()));
                reachedBorder = (params.leftMargin == 0 || params.leftMargin == getDragRange());
            } else {
                params.rightMargin = (int) Math.max(0, Math.min(params.rightMargin - unconsumedDistance, getDragRange()));
                reachedBorder = (params.rightMargin == 0 || params.rightMargin == getDragRange());
            }
        } else {
            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                params.topMargin = (int) Math.max(0, Math.min(params.topMargin + unconsumedDistance, getDragRange()));
                reachedBorder = (params.topMargin == 0 || params.topMargin == getDragRange());
            } else {
                params.bottomMargin = (int) Math.max(0, Math.min(params.bottomMargin - unconsumedDistance, getDragRange()));
                reachedBorder = (params.bottomMargin == 0 || params.bottomMargin == getDragRange());
            }
        }

        // Setting the params again requests a layout, so the changed margin takes effect.
        getChildAt(0).setLayoutParams(params);

        return !reachedBorder;
    }

    private void postSlide(float velocityX) {
        slidePending = true;
        slideRunnable = new SliderLayoutRunnable(this, velocityX);
        // The runnable is kept so cancelSlide can remove it before it runs.
        postDelayed(slideRunnable, (int) (1000 / SPEED));
    }

    private void resetVelocityTracker() {
        // Unlike ensureVelocityTracker, this clears an existing tracker so no movement from an
        // earlier gesture remains.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        // LinearLayout still receives the value, so it keeps placing the child by it as well.
        super.setGravity(gravity);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // Set to null after recycling so ensureVelocityTracker obtains a new tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
