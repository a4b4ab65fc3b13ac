/*
 * Fills the storm surge map's popup with one row per warning, in the order ordered() gives them
 * for preselectedWarnId, and hands a tapped row to the listener's onWarningSelected. The plain
 * close listener is adapted to the lambda MapPopup takes.
 */
package popup

import android.view.View
import de.weldaro.ixvilin.shared.map.WarningEntry

/** Popup of the storm surge map: the warnings and advance information of the tapped coasts. */
class SturmflutPopupHandler(
    root: View,
    onClose: View.OnClickListener,
    private val listener: Listener,
    onHeightChanged: (Int) -> Unit,
) : MapPopup(root, { onClose.onClick(it) }, onHeightChanged) {

    interface Listener {
        fun onSeeIdSelected(seeid: String)
        fun onWarningSelected(warning: WarningEntry)
    }

    fun show(title: String, warnings: ArrayList<WarningEntry>, showDetails: Boolean, preselectedWarnId: String?) {
        open(title) { panel ->
            ordered(warnings, preselectedWarnId).forEach { warning ->
                panel.addView(warningRow(warning, panel) { listener.onWarningSelected(it) })
            }
        }
    }

    fun dismiss() = closePanel()
}
