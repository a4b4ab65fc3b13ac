/*
 * A clickable error banner that slides in and out by animating its own negative top margin over
 * 250 ms, so the parent's layout params must be MarginLayoutParams. hide moves the margin from 0
 * to -height and then sets GONE. show cancels a running hide, sets VISIBLE and animates the margin
 * from -height back to 0. The hiding flag makes a banner that is mid-hide count as hidden, so show
 * can interrupt it and hide does not restart it. A click either opens the system internet panel or
 * hides the banner and runs the retry callback.
 */
package de.weldaro.ixvilin.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import de.weldaro.ixvilin.util.ContextUtils
import app.ui.binding.TextPairBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.util.NetworkModePrefs
import de.weldaro.ixvilin.util.ThrottleGuard
import androidx.core.content.ContextCompat as ContextDrawableResolver

class InlineErrorView : LinearLayout {
    /**
     * True from the start of a hide animation until its end, or until show clears it.
     */
    private var hiding = false
    private var currentAnimator: ValueAnimator? = null
    private var retryCallback: Runnable? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        TextPairBinding.inflate(LayoutInflater.from(context), this)
        // 1 is LinearLayout.VERTICAL.
        orientation = 1

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // The resolved selectableItemBackground is used as the foreground, so touch feedback draws
        // over the error background color.
        foreground = ContextDrawableResolver.getDrawable(context, outValue.resourceId)
        setBackgroundResource(R.color.error_view_background)
        val paddingStartEndDimen = resources.getDimensionPixelSize(R.dimen.plz_edittext_padding_start_end)
        val paddingTopBottomDimen = resources.getDimensionPixelSize(R.dimen.plz_edittext_padding)
        setPaddingRelative(
            paddingStartEndDimen,
            paddingTopBottomDimen,
            paddingStartEndDimen,
            paddingTopBottomDimen
        )
    }

    fun hide() {
        if (isHidden) {
            return
        }
        hiding = true

        // If height is 0, the margin never moves, but the end listener still sets GONE.
        currentAnimator = ValueAnimator.ofInt(0, height).apply {
            duration = 250L
            interpolator = hideInterpolator
            addUpdateListener {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // A negative top margin pulls the banner upward by the animated amount, shifting
                // the views below it along with it.
                params.topMargin = -(it.animatedValue as Int)
                layoutParams = params
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Android also calls this after cancel(), which matters for show.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    hiding = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    fun show() {
        if (!isHidden) {
            return
        }
        hiding = false

        clearAnimation()
        currentAnimator?.cancel()

        ValueAnimator.ofInt(-height, 0).apply {
            duration = 250L
            interpolator = showInterpolator
            addUpdateListener {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = it.animatedValue as Int
                layoutParams = params
            }
            start()
        }
        // Set last, because the hide animator cancelled above still fires onAnimationEnd and sets
        // GONE; setting VISIBLE afterwards overrides that.
        visibility = View.VISIBLE
    }

    /**
     * INVISIBLE also counts as hidden, not just GONE.
     */
    private val isHidden: Boolean
        get() = hiding || visibility != View.VISIBLE

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isHidden) {
            // A banner that is hidden after inflation is also shifted upward by its measured
            // height through translation, which is separate from the margin animation.
            translationY = -measuredHeight.toFloat()
        }
        setOnClickListener {
            // Clicks are ignored while ThrottleGuard reports isThrottled.
            if (!ThrottleGuard.isThrottled()) {
                // Without a connection, open the system internet panel instead of retrying
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !NetworkModePrefs.isNetworkConnected(context)) {
                    val activity = ContextUtils.findActivity(context)
                    if (activity != null) {
                        // Request code 13 identifies the panel's result in the activity; the
                        // banner stays visible and no retry runs. If no activity is found, the
                        // click falls through to the retry path.
                        activity.startActivityForResult(Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"), 13)
                        return@setOnClickListener
                    }
                }
                // The banner hides before the callback runs, so the callback can show it again.
                hide()
                retryCallback?.run()
            }
        }
    }

    /**
     * Only the latest callback is kept.
     */
    fun setRetryCallback(retryCallback: Runnable) {
        this.retryCallback = retryCallback
    }

    /**
     * Takes a string resource ID, not literal text.
     */
    fun setText(text: Int) {
        findViewById<TextView>(R.id.inline_error_text).setText(text)
    }

    fun setTitle(title: Int) {
        findViewById<TextView>(R.id.inline_error_title).setText(title)
    }

    companion object {
        /**
         * Shared by all instances: hiding moves at a constant speed, showing slows down as it
         * settles.
         */
        private val hideInterpolator: Interpolator = LinearInterpolator()
        private val showInterpolator: Interpolator = DecelerateInterpolator()
    }
}
