@file:JvmName("ItemStyler")

package app.extensions

import android.animation.Animator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import kotlin.jvm.internal.Ref
import kotlin.math.max

// Click listener that passes each click through [performThrottledClick].
class ThrottledClickListener(
    private val allowed: Ref.BooleanRef,
    private val view: View,
    private val timeoutInMillis: Long,
    private val callback: (clickView: View) -> Unit,
) : View.OnClickListener {
    /**
     * Every click goes through the shared flag, so clicks that arrive within the timeout after an
     * accepted one are dropped.
     */
    override fun onClick(v: View) = performThrottledClick(allowed, view, timeoutInMillis, callback, v)
}


/**
 * Keeps the API 28 property access in its own method so callers can guard it with a version check.
 */
object ViewHeadingApi {
    @RequiresApi(28)
    fun setHeading(view: View, isHeading: Boolean) {
        view.isAccessibilityHeading = isHeading
    }
}

fun View.setThrottledClickListener(timeoutInMillis: Long, callback: (clickView: View) -> Unit) {
    // One flag per listener, starting true so the first click is accepted.
    val allowed = Ref.BooleanRef()
    allowed.element = true
    val clickListener = ThrottledClickListener(allowed, this, timeoutInMillis, callback)
    this.setOnClickListener(clickListener)
}





/**
 * Uses [Ref.BooleanRef] for locking.
 *
 * @param allowed Will be flipped to allow or block the click;
 * @param view will be used to [View.postDelayed] the unlock;
 * @param timeoutInMillis is the timeout that prevents clicking;
 * @param callback will execute if not blocked;
 */
private fun performThrottledClick(
    allowed: Ref.BooleanRef,
    view: View,
    timeoutInMillis: Long,
    callback: (clickView: View) -> Unit,
    clicked: View,
) {
    // preventing multiple clicks, using a flag
    if (allowed.element) {
        // Cleared before the callback runs, so a click raised from inside the callback is dropped
        // as well.
        allowed.element = false
        // With a 500 ms timeout, a second click 300 ms later is ignored and one at 600 ms runs.
        view.postDelayed({ allowed.element = true }, timeoutInMillis)
        callback.invoke(clicked)
    }

}




/**
 * Applies correct link role description text to the view.
 */
fun View.markAsLink() {
    ViewCompat.setAccessibilityDelegate(this, object: AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // Text that accessibility services read as this view's role.
            info.roleDescription = "link"
            super.onInitializeAccessibilityNodeInfo(host, info)
        }
    })
}



/**
 * Applies correct heading text to the view.
 */
fun TextView.markAsHeading() {
    this.isFocusableInTouchMode = true
    // API 28 and later have a native heading flag. Older versions mark it through the node info
    // delegate, which replaces any delegate already set, for example by markAsLink.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        ViewHeadingApi.setHeading(this, true)
    } else {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                info.isHeading = true
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }
}


fun View.setEnabledRecursively(isEnabled: Boolean, vararg ignore: View) {
    // An ignored view keeps its state, and so do all of its children, because the recursion stops
    // here.
    if (ignore.contains(this)) return
    this.isEnabled = isEnabled
    if (this is ViewGroup) children.forEach {
        it.setEnabledRecursively(isEnabled, *ignore)
    }
}


/**
 * Fades out for [durationInMillis], waits for [delayInMillis] before doing so;
 * @return [ViewPropertyAnimator] that does this;
 */
fun View.fadeOutAndHide(
    delayInMillis: Long = 2000L, durationInMillis: Long = 2000L
): ViewPropertyAnimator {
    // Resets to fully visible first, so a view left faded or hidden by an earlier call fades from
    // the start.
    alpha = 1f
    visibility = View.VISIBLE
    return animate().alpha(0f).setStartDelay(delayInMillis).setDuration(durationInMillis)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) = Unit
            // Cancelling also hides the view, so it is never left half transparent on screen.
            override fun onAnimationCancel(animator: Animator) { visibility = View.GONE }
            override fun onAnimationEnd(animator: Animator) { visibility = View.GONE }
            override fun onAnimationStart(animator: Animator) = Unit
        }).also { it.start() }
}


/**
 * Fades out for 2s, waits for 2s before doing so;
 * @return [ViewPropertyAnimator] that does this.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun View.fadeOutAndHideWithDefaults(): ViewPropertyAnimator {
    return fadeOutAndHide()
}


/**
 * Reads the height of the layout params, and returns it with added margins, if exist;
 * @return whole height of the view, including all margins;
 */
@Suppress("NOTHING_TO_INLINE")
inline fun View.measureHeightWithMargins(): Int {
    // Negative values such as MATCH_PARENT and WRAP_CONTENT count as 0. A height of 100 with
    // margins of 8 and 8 gives 116.
    val height = max(0, layoutParams.height)
    return when(val layoutParams = layoutParams) {
        is ViewGroup.MarginLayoutParams -> height + layoutParams.topMargin + layoutParams.bottomMargin
        else -> height
    }
}
