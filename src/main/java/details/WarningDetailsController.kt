package details

import android.view.View
import de.weldaro.ixvilin.shared.map.WarningEntry
import popup.MapPopup

/**
 * The details panel of the coastal warning map: the name of the tapped warn region and its
 * warnings, over the bottom of the screen. [onClose] runs when its close button is tapped;
 * [listener] (optional) hears taps on a warning, [onHeightChanged] (optional) the panel's height.
 */
class WarningDetailsController(
    root: View,
    onClose: View.OnClickListener,
    private val listener: Listener?,
    onHeightChanged: ((Int) -> Unit)?,
) : MapPopup(root, { onClose.onClick(it) }, { height -> onHeightChanged?.invoke(height) }) {

    fun interface Listener {
        fun onWarningSelected(warning: WarningEntry)
    }

    fun show(regionName: String?, warnings: ArrayList<WarningEntry>) {
        open(regionName ?: "") { panel ->
            warnings.forEach { warning ->
                panel.addView(warningRow(warning, panel, listener?.let { l -> { w: WarningEntry -> l.onWarningSelected(w) } }))
            }
        }
    }

    fun hide() = closePanel()
}
