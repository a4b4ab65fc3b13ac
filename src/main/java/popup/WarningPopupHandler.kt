package popup

import android.view.View
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.WarningEntry

/**
 * Popup of the municipality warning map: the warnings of the tapped place, and, when it lies on an
 * inland lake, the way to that lake's warnings.
 */
class WarningPopupHandler(
    root: View,
    onClose: (View) -> Unit,
    private val listener: Listener,
    onHeightChanged: (Int) -> Unit,
) : MapPopup(root, onClose, onHeightChanged) {

    interface Listener {
        fun onSeeIdClick(seeid: String)
        fun onWarningClick(warning: WarningEntry)
    }

    fun setPeekHeight(height: Int) {
        minimumPanelHeight = height
    }

    fun showWarnings(title: String, warnings: ArrayList<WarningEntry>, seeid: String?, preselectedWarnId: String? = null) {
        open(title) { panel ->
            ordered(warnings, preselectedWarnId).forEach { warning ->
                panel.addView(warningRow(warning, panel) { listener.onWarningClick(it) })
            }
            if (seeid != null) {
                panel.addView(text(context.getString(R.string.binnensee_warnings_link), bold = true).apply {
                    setOnClickListener { listener.onSeeIdClick(seeid) }
                })
            }
        }
    }

    fun hide() = closePanel()
}
