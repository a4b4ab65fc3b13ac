/*
 * Feeds the user-report tabs to a pager, where each position maps to the UserReportTab entry at
 * that index. That entry's ordinal chooses both the fragment and the title. The page count equals
 * the number of enum entries, while the when branches cover only ordinals 0 to 2 and throw for any
 * other.
 */
package userreport

import android.content.Context
import androidx.fragment.app.Fragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.controller.userreport.tabs.UserReportTab
import pager.BasePagerAdapter
import app.userreport.history.CrowdsourcingFragment
import app.userreport.history.UserReportHistoryFragment
import app.userreport.history.UserReportPhotosFragment

class UserReportPagerAdapter(private val context: Context) : BasePagerAdapter() {
    override fun createFragment(position: Int): Fragment {
        // values()[position].ordinal always equals position, so position 0 gives the crowdsourcing
        // fragment, 1 the photos and 2 the history.
        return when (UserReportTab.values()[position].ordinal) {
            0 -> CrowdsourcingFragment.newInstance()
            1 -> UserReportPhotosFragment.newInstance()
            2 -> UserReportHistoryFragment.newInstance()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getTagByPosition(position: Int): String {
        // Only the MAP tab gets CrowdsourcingFragment.TAG; the other tabs use the base adapter's
        // tag.
        return when (UserReportTab.values()[position]) {
            UserReportTab.MAP -> CrowdsourcingFragment.TAG
            else -> super.getTagByPosition(position)
        }
    }

    override fun getCount(): Int {
        return UserReportTab.values().size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (UserReportTab.values()[position].ordinal) {
            0 -> context.getString(R.string.user_report_map)
            1 -> context.getString(R.string.user_report_photos)
            2 -> context.getString(R.string.user_report_history)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun getPositionByTabId(tabId: String?): Int {
        // Null gives position 0. Otherwise the id must match an enum constant name exactly, since
        // valueOf throws IllegalArgumentException for unknown names.
        return tabId?.let { UserReportTab.valueOf(it).ordinal } ?: 0
    }
}
