/*
 * Fills the flood map's popup with one row per warning, ordered for the preselected id, and
 * forwards a tapped row to the listener; with showLegend, a tinted line for each warning level
 * follows the rows.
 */
package popup

import android.view.View
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.WarningEntry

/**
 * Popup of the flood map: the warnings of the tapped areas, optionally with a legend of their
 * levels.
 */
class WarnungenPopupHandler(
    root: View,
    onClose: (View) -> Unit,
    private val listener: Listener,
    onHeightChanged: (Int) -> Unit,
) : MapPopup(root, onClose, onHeightChanged) {

    interface Listener {
        fun onWarningSelected(warning: WarningEntry)
        fun onSeeId(seeid: String)
    }

    fun show(title: String, warnings: List<WarningEntry>, showLegend: Boolean, preselectedWarnId: String?) {
        open(title) { panel ->
            ordered(warnings, preselectedWarnId).forEach { warning ->
                panel.addView(warningRow(warning, panel) { listener.onWarningSelected(it) })
            }
            if (showLegend) {
                // The legend comes from the warnings as given, each level once and ascending:
                // levels 3, 1, 3 give lines for 1 and 3, and no warnings give no legend.
                warnings.map { it.level }.distinct().sorted().forEach { level ->
                    panel.addView(text(context.getString(R.string.warnstufe) + " " + level, 12f).apply {
                        setCompoundDrawablePadding(dp(4))
                        setTextColor(levelColor(level))
                    })
                }
            }
        }
    }

    fun hide() = closePanel()
}
