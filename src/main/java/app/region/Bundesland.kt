package app.region

import androidx.fragment.app.Fragment
import app.sellavio.TextPageFragment
import de.weldaro.ixvilin.R
import tabs.TabAdapter

/**
 * The tabs of the text forecast for one region (its Bundesland code from the metadata database):
 * the region's own text ("bl"), then the coast, sea, Alps and Lake Constance texts, which are the
 * same for every region. Each tab shows a [TextPageFragment] for its code and position.
 */
class Bundesland(fragment: Fragment, val code: String) : TabAdapter() {

    private class Tab(val key: String, val title: Int, val landCode: String, val position: Int)

    private val tabs: List<Tab>
    private val titles: List<CharSequence>

    init {
        val context = fragment.requireContext()
        val nordsee = context.getString(R.string.bundesland_code_nordsee)
        val ostsee = context.getString(R.string.bundesland_code_ostsee)
        tabs = listOf(
            Tab("bl", R.string.title_textprognose, code, 0),
            Tab("kueste", R.string.textprognose_coastwetter, nordsee, 0),
            Tab("see", R.string.textprognose_seewetter, nordsee, 1),
            Tab("alpen", R.string.textprognose_alpen, ostsee, 2),
            Tab("bodensee", R.string.textprognose_bodenseebericht, BODENSEE, 0),
        )
        titles = tabs.map { context.getString(it.title) }
    }

    /** The position of the tab with [key], or 0 when there is none. */
    fun tabIndexOf(key: String): Int = tabs.indexOfFirst { it.key == key }.coerceAtLeast(0)

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment =
        tabs[position].let { TextPageFragment.newInstanceAt(it.landCode, it.position) }

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    companion object {
        const val BODENSEE = "bodensee"
    }
}
