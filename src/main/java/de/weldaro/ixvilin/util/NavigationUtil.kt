package de.weldaro.ixvilin.util

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.weldaro.ixvilin.R

/**
 * Screen to screen navigation of the older screens: a new screen replaces the one on display in
 * its container and goes on the back stack, so Back returns to it.
 */
object NavigationUtil {

    /**
     * Shows one fragment in place of the other. Of the two, the one that is on display (added to a
     * FragmentManager) is the one navigated from; callers pass them in either order.
     */
    @JvmStatic
    fun navigateTo(first: Fragment?, second: Fragment?) {
        val (from, to) = if (second != null && second.isAdded && (first == null || !first.isAdded)) {
            second to first
        } else {
            first to second
        }
        if (from == null || to == null || !from.isAdded) {
            return
        }
        val fragmentManager = from.parentFragmentManager
        if (fragmentManager.isStateSaved) {
            return
        }
        fragmentManager.beginTransaction()
            .replace(from.id, to)
            .addToBackStack(null)
            .commit()
    }

    /** The screen a nested fragment belongs to: its outermost parent fragment. */
    @JvmStatic
    fun getNavigationFragment(fragment: Fragment): Fragment {
        var current = fragment
        while (current.parentFragment != null) {
            current = current.parentFragment!!
        }
        return current
    }

    /** Pops every screen from the back stack, back to the home screen; not once the state is saved. */
    @JvmStatic
    fun popToHome(fragmentManager: FragmentManager?) {
        if (fragmentManager == null || fragmentManager.isStateSaved || fragmentManager.backStackEntryCount == 0) {
            return
        }
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** The toolbar's up button: back to the home screen when toHome is set, else one screen back. */
    @JvmStatic
    fun createUpListener(fragmentManager: FragmentManager?, toHome: Boolean): View.OnClickListener =
        View.OnClickListener {
            if (toHome) {
                popToHome(fragmentManager)
            } else if (fragmentManager != null && !fragmentManager.isStateSaved) {
                fragmentManager.popBackStack()
            }
        }

    /**
     * The toolbar the fragment shows its title in: the one in its own view, else (while the view
     * is still being created) the activity's.
     */
    @JvmStatic
    fun getToolbar(fragment: Fragment): Toolbar? =
        fragment.view?.findViewById(R.id.toolbar) ?: fragment.activity?.findViewById(R.id.toolbar)
}
