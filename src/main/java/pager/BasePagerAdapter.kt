package pager

import androidx.fragment.app.Fragment
import tabs.TabAdapter

/**
 * Base of the tab adapters of the report screens (UserReportPagerAdapter, SolvotiaReportPagerAdapter):
 * a fixed number of tabs, each with a title, a fragment made on demand and a tag under which the
 * host keeps the fragment in its child fragment manager (BaseFragment.showTabFragment), so a tab
 * shown again reuses its fragment.
 */
abstract class BasePagerAdapter : TabAdapter() {

    abstract override fun getCount(): Int

    abstract override fun getPageTitle(position: Int): CharSequence

    abstract override fun createFragment(position: Int): Fragment

    override fun getItem(position: Int): Fragment = createFragment(position)

    /** The tag of a tab's fragment; "<adapter class>:<position>" unless a subclass names it. */
    open fun getTagByPosition(position: Int): String = "${javaClass.name}:$position"

    override fun getTag(position: Int): String = getTagByPosition(position)
}
