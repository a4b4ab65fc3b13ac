package de.weldaro.ixvilin.util

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleCoroutineScope
import de.weldaro.ixvilin.R
import kotlinx.coroutines.isActive

/**
 * Runs the action once the view has a size: at once when it is laid out already, else after its
 * next layout, and then only while the scope (the screen's lifecycle) is still active.
 */
fun View.doAfterLayout(lifecycleScope: LifecycleCoroutineScope, action: () -> Unit) {
    if (isLaidOut && width > 0) {
        action()
    } else {
        doOnLayout {
            if (lifecycleScope.isActive) {
                action()
            }
        }
    }
}

/** Density-independent pixels as whole pixels, truncated toward zero like DimensionUtil.dpToPx. */
fun Resources.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()

/** The element-wise maximum over all series of the map (see IntListMaxima). */
val HashMap<Int, ArrayList<Int>>.maxOfMapValues: ArrayList<Int>
    get() = IntListMaxima.maxOfMapValues(this)

val HashMap<String, ArrayList<Int>>.maxOfStringMapValues: ArrayList<Int>
    get() = IntListMaxima.maxOfStringMapValues(this)

/**
 * Replaces what the drawer's page shows with the layout: the first child of its wn_page_art
 * container is emptied and the layout inflated into it (as DimensionUtil.replaceContent).
 */
fun ViewGroup.replaceContent(layout: Int) {
    val pageContainer = findViewById<ViewGroup>(R.id.wn_page_art)
    val content = pageContainer.getChildAt(0) as ViewGroup
    content.removeAllViews()
    View.inflate(content.context, layout, content)
}
