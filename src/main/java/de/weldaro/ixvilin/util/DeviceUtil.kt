package de.weldaro.ixvilin.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Screen questions of the older screens; the answers are those of [ContextUtils].
 */
object DeviceUtil {

    @JvmStatic
    fun isTablet(context: Context): Boolean = ContextUtils.isTablet(context)

    @JvmStatic
    fun isLandscape(context: Context): Boolean = ContextUtils.isLandscape(context)

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = ContextUtils.isLargeScreen(context)

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE of the context's screen. */
    @JvmStatic
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    /**
     * A toolbar navigation listener that closes the fragment: it leaves the activity when
     * finishActivity is set, else it pops the fragment from its back stack.
     */
    @JvmStatic
    fun createCloseListener(fragment: Fragment, finishActivity: Boolean): View.OnClickListener =
        View.OnClickListener {
            if (finishActivity) {
                fragment.activity?.finish()
            } else if (fragment.isAdded) {
                fragment.parentFragmentManager.popBackStack()
            }
        }
}
