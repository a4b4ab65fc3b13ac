/*
 * A NestedScrollView that can be locked by setting scrollable to false. While locked it never
 * takes touches away from its children and rejects gestures that start on itself. Moves of a
 * gesture that was already running when it was locked still reach the normal handling.
 */
package de.weldaro.ixvilin.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableScrollView : NestedScrollView {
    var scrollable = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            // Rejecting ACTION_DOWN means the rest of that gesture is not delivered to this view;
            // later events still go to super, so a gesture accepted before locking continues.
            scrollable && super.onTouchEvent(ev)
        } else super.onTouchEvent(ev)
    }
}
