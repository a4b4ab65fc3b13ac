package panel

import android.view.View
import de.weldaro.ixvilin.shared.map.WarningEntry
import popup.MapPopup

/**
 * The warnings panel of the warn monitor: the warnings of the tapped warn region over the bottom of
 * the screen, the preselected one first. [onClose] runs when its close button is tapped;
 * [listener] (optional) hears taps on a warning, [onHeightChanged] (optional) the panel's height.
 */
class WarningsListController(
    root: View,
    onClose: View.OnClickListener,
    private val listener: Listener?,
    onHeightChanged: ((Int) -> Unit)?,
) : MapPopup(root, { onClose.onClick(it) }, { height -> onHeightChanged?.invoke(height) }) {

    fun interface Listener {
        fun onWarningSelected(warning: WarningEntry)
    }

    fun showWarnings(title: String, warnings: ArrayList<WarningEntry>, preselectedWarnId: String?) {
        open(title) { panel ->
            ordered(warnings, preselectedWarnId).forEach { warning ->
                panel.addView(warningRow(warning, panel, listener?.let { l -> { w: WarningEntry -> l.onWarningSelected(w) } }))
            }
        }
    }

    fun hide() = closePanel()
}
