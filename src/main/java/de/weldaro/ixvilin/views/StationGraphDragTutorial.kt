/*
 * Shows a drag hint image beside a graph dot and plays it in a loop: a forward animation, then a
 * mirrored backward one, with a fade and a 500 ms pause between them. updatePosition places the
 * view relative to the reference-station label, loads fresh animations and starts the forward run.
 * Each animation's end listener calls restartAnimation, which queues the opposite run. Touch
 * dragging from the base class is switched off, and setData ignores its input.
 */
package de.weldaro.ixvilin.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import de.weldaro.ixvilin.util.DimensionUtil
import app.ui.binding.SingleImageBinding

class StationGraphDragTutorial @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    SwipeableGraphView(context, attrs, defStyleAttr, defStyleRes) {
    private var forwardAnimation: Animation? = null
    private var backwardAnimation: Animation? = null
    private val dragEnabled = false

    init {
        SingleImageBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
    }
    /**
     * Listeners are detached before cancelling, so a cancelled run cannot reach onAnimationEnd and
     * queue another restart.
     */
    private fun cancelAnimations() {
        animation?.cancel()
        forwardAnimation?.setAnimationListener(null)
        forwardAnimation?.cancel()
        backwardAnimation?.setAnimationListener(null)
        backwardAnimation?.cancel()
        clearAnimation()
    }

    override fun isDragEnabled(): Boolean {
        return dragEnabled
    }

    override fun updatePosition(dotX: Float, dotY: Float) {
        super.updatePosition(dotX, dotY)
        cancelAnimations()

        // The parent is cast to ViewGroup so the label can be looked up among its children.
        val parent = parent as ViewGroup
        // A zero spec measures the content at its natural size before layout, so measuredWidth can
        // be used below.
        measure(0, 0)

        val x = dotX - measuredWidth / 2f

        // The dot coordinates are relative to this label, so its position is added to get parent
        // coordinates.
        val refStation = parent.findViewById<View>(R.id.label_reference_station)
        val x1 = refStation.x + x
        // The forward run sits 6 dp right of the centred position, and restartAnimation keeps the
        // same offset. For example, with x1 = 100 and a density of 3 the view is at 118; the
        // mirrored run uses 82.
        setX(x1 + DimensionUtil.dpToPx(context.resources, 6))
        setY(dotY + refStation.y + context.resources.getDimensionPixelSize(R.dimen.regional_detail_graph_popup_spacing))

        val forwardListener = object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                restartAnimation(animation, x1, true)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        }
        val backwardListener = object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Backward end flips to the forward run starting from x1.
                restartAnimation(animation, x1, false)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        }
        forwardAnimation = AnimationUtils.loadAnimation(context, R.anim.tutorial_forward)
        backwardAnimation = AnimationUtils.loadAnimation(context, R.anim.tutorial_backward)
        forwardAnimation?.setAnimationListener(forwardListener)
        backwardAnimation?.setAnimationListener(backwardListener)
        // Clears any mirroring left by a backward run, then fades in from fully transparent.
        rotationY = 0f
        alpha = 0f
        animate().alpha(1f).start()
        startAnimation(forwardAnimation)
    }

    // Fades out and, after a short pause, plays the animation in the other direction
    fun restartAnimation(animation: Animation, x: Float, reverse: Boolean) {
        // Once hide has set GONE, the loop stops here, and again in the delayed block.
        if (visibility == VISIBLE) {
            alpha = 0f
            animation.reset()
            postDelayed({
                // Restarts are skipped when updatePosition has loaded new animation objects since
                // this callback was posted, so a stale callback cannot start a second loop.
                if (visibility == VISIBLE && (backwardAnimation == animation || forwardAnimation == animation)) {
                    rotationY = if (reverse) 180f else 0f
                    setX(x + (if (reverse) -1 else 1) * DimensionUtil.dpToPx(context.resources, 6))
                    animate().alpha(1f).start()
                    startAnimation(if (reverse) backwardAnimation else forwardAnimation)
                }
            }, 500L)
        }
    }

    /**
     * Cancels first so that no listener restarts the hint after it is gone.
     */
    fun hide() {
        cancelAnimations()
        visibility = GONE
    }
}
