package de.weldaro.ixvilin.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Layout that inflates {@link #getLayoutId()} into itself and can fade in and out.
 */
abstract class FadingFrameLayout extends FrameLayout {
	private final static Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private final static Interpolator linearInterpolator = new LinearInterpolator();

	private boolean hidden = true;

	public FadingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fades this view out and sets it to {@link View#GONE} once the animation has ended.
	 */
	public void hide() {
		// Repeated calls while already hidden return here, so an in-flight fade is not restarted.
		if (hidden) return;
		hidden = true;

		// Cancels a running fade-in before the fade-out starts, so the two never fight over alpha.
		clearAnimation();
		animate()
			.alpha(0f)
			.setStartDelay(50)
			.setDuration((long) (getAlpha() * 250))
			.setInterpolator(linearInterpolator)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Re-checks the flag because show() may have run during the fade; only a view
					// still meant to be hidden becomes GONE.
					if (hidden) setVisibility(GONE);
				}
			});
	}

	public boolean isHiddenOrInvisible() {
		return hidden || getVisibility() != VISIBLE;
	}

	/**
	 * Undo {@link #hide()}: makes this view visible and fades it in.
	 */
	public void show() {
		// Calling show() on a visible view does nothing, leaving its alpha and animation as they
		// are.
		if (!hidden) return;
		hidden = false;

		clearAnimation();
		// Visibility must be set before animating, or a GONE view would fade in without being
		// drawn.
		setVisibility(VISIBLE);
		animate()
			.alpha(1f)
			.setStartDelay(50)
			.setDuration(500)
			.setInterpolator(decelerateInterpolator)
			.setListener(null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Inflating with this as root attaches the layout's children to this view and returns this
		// view.
		ViewGroup root = (ViewGroup) View.inflate(getContext(), getLayoutId(), this);
		// Uses the first inflated child's layout params, so the layout must have at least one
		// child.
		LayoutParams params = (LayoutParams) root.getChildAt(0).getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(params);

		// Runs after inflation so subclasses can look up the inflated children.
		initViews();
	}

	/**
	 * Binds relevant views from the inflated layout to class fields.
	 * Called once the layout has been inflated.
	 */
	protected abstract void initViews();

	protected abstract int getLayoutId();
}
