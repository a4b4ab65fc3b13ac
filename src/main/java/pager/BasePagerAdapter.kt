package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the tab adapters of the report screens (UserReportPagerAdapter): a fixed number of tabs,
 * each with a title, a fragment made on demand and a tag under which the host keeps the fragment in
 * its child fragment manager, so a tab shown again reuses its fragment.
 */
abstract class BasePagerAdapter {

    abstract fun getCount(): Int

    abstract fun getPageTitle(position: Int): CharSequence

    abstract fun createFragment(position: Int): Fragment

    /** The tag of a tab's fragment; "<adapter class>:<position>" unless a subclass names it. */
    open fun getTagByPosition(position: Int): String = "${javaClass.name}:$position"

    /** The fragment of this tab already kept in the manager, or null. */
    fun findFragment(position: Int, fragmentManager: FragmentManager): Fragment? =
        fragmentManager.findFragmentByTag(getTagByPosition(position))
}
