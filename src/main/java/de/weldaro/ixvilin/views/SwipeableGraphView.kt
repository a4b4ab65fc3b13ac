/*
 * Base for popups that sit over a graph point and can be dragged sideways to move that point.
 * Subclasses call updatePosition with the dot coordinates, which stores dotX. onTouchEvent records
 * the touch-down position and that dotX, then reports each move to DragCallback.onDrag as an
 * absolute new dot x, and the callback moves the dot and repositions the view. A short touch that
 * barely moves is reported as onTap followed by onTouchReleased. When isDragEnabled returns false,
 * the default ConstraintLayout touch handling applies.
 */
package de.weldaro.ixvilin.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult
import kotlin.math.abs

abstract class SwipeableGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    var callback: DragCallback? = null
    private var touchActive: Boolean = false
    private var touchDownX: Float = 0f
    private var dotX: Float = 0f
    private var startDotX: Float = 0f
    private val dragSupported = true

    abstract fun setData(data: List<PrognoseGraphClickResult>)

    /**
     * The view's own x is added so that deltas stay correct while the view moves under the finger
     * during a drag.
     */
    private fun toParentX(event: MotionEvent) = x + event.x

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout()

    /**
     * Pairs with makeTransparent and removes the view from layout only if it is still fully
     * transparent.
     */
    fun hideIfTransparent() {
        if (alpha == 0f) {
            visibility = View.GONE
        }
    }

    fun makeTransparent() {
        alpha = 0f
    }

    open fun isDragEnabled() = dragSupported

    fun makeVisible() {
        alpha = 1f
        visibility = View.VISIBLE
    }

    open fun updatePosition(dotX: Float, dotY: Float) {
        this.dotX = dotX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDragEnabled()) {
            return super.onTouchEvent(event)
        }
        if (event.actionMasked == ACTION_DOWN) {
            touchDownX = toParentX(event)
            startDotX = dotX
            touchActive = true
            // Returning true on down claims the gesture, so the later move and up events reach
            // this view.
            return true
        }
        val dx = abs(toParentX(event) - touchDownX)
        // The time since touch down, with both values on the uptime clock.
        val dt = abs(event.downTime - SystemClock.uptimeMillis())
        // A short touch without noticeable movement counts as a tap; its one release is reported
        // after it, so the release handling sees what the tap changed.
        if (event.actionMasked == ACTION_UP && dx < touchSlop && dt < longPressTimeout) {
            touchActive = false
            callback?.onTap()
            callback?.onTouchReleased()
            return true
        }
        // Any other event but a move (up, cancel) ends the gesture.
        if (event.actionMasked != ACTION_MOVE) {
            callback?.onTouchReleased()
        }

        if (visibility == View.VISIBLE && touchActive) {
            if (event.actionMasked == ACTION_MOVE) {
                // Keeps parent views from taking over the gesture while dragging.
                requestDisallowInterceptTouchEvent(true)
                val deltaX = toParentX(event) - touchDownX
                // Example: a start dot at 120 with the finger moved 30 px left reports onDrag(90).
                val newDotX = startDotX + deltaX
                callback?.onDrag(newDotX)
                return true
            }
        }
        // Outside a drag, the parent may intercept touches again.
        requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    interface DragCallback {
        fun onDrag(xPos: Float)
        fun onTap()
        fun onTouchReleased()
    }
}
