package de.weldaro.ixvilin.controller.solvotia.tabs

import android.content.Context
import androidx.fragment.app.Fragment
import app.milezo.ui.MilezoPhotosFragment
import app.milezo.ui.SolvotiaFragment
import app.milezo.ui.SolvotiaReportHistoryFragment
import de.weldaro.ixvilin.R
import pager.BasePagerAdapter

/**
 * The tabs of PhaenologyMapFragment, one per SolvotiaReportTab in its order: the phenology map,
 * the photo grid and the own history (as UserReportPagerAdapter does for the weather reports).
 */
class SolvotiaReportPagerAdapter(private val context: Context) : BasePagerAdapter() {
    override fun createFragment(position: Int): Fragment {
        return when (SolvotiaReportTab.values()[position]) {
            SolvotiaReportTab.MAP -> SolvotiaFragment.newInstance()
            SolvotiaReportTab.PHOTOS -> MilezoPhotosFragment()
            SolvotiaReportTab.HISTORY -> SolvotiaReportHistoryFragment.newInstance()
        }
    }

    /** The map tab keeps the map fragment's own tag, under which the delete dialog finds it. */
    override fun getTagByPosition(position: Int): String {
        return when (SolvotiaReportTab.values()[position]) {
            SolvotiaReportTab.MAP -> SolvotiaFragment.tag!!
            else -> super.getTagByPosition(position)
        }
    }

    override fun getCount(): Int = SolvotiaReportTab.values().size

    override fun getPageTitle(position: Int): CharSequence {
        return when (SolvotiaReportTab.values()[position]) {
            SolvotiaReportTab.MAP -> context.getString(R.string.user_report_map)
            SolvotiaReportTab.PHOTOS -> context.getString(R.string.user_report_photos)
            SolvotiaReportTab.HISTORY -> context.getString(R.string.user_report_history)
        }
    }

    /** The position of the tab with this SolvotiaReportTab name. */
    fun getTabIndex(tabName: String): Int = SolvotiaReportTab.valueOf(tabName).ordinal
}
