package popup

import android.view.View
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry

/**
 * Popup of the avalanche map: the danger levels above and below the elevation limit of the tapped
 * region, with their problems and the aspects concerned.
 */
class AvalanchesPopupHandler(
    root: View,
    onClose: View.OnClickListener,
    onHeightChanged: (Int) -> Unit,
) : MapPopup(root, { onClose.onClick(it) }, onHeightChanged) {

    fun show(title: String, warning: AvalanchesWarningEntry) {
        open(title) { panel ->
            panel.addView(levelRow(warning.levelOben, warning.grenzeOben, listOfNotNull(warning.iconOben1Text, warning.iconOben2Text)))
            panel.addView(levelRow(warning.levelUnten, warning.grenzeUnten, listOfNotNull(warning.iconUnten1Text, warning.iconUnten2Text)))
            if (warning.hangRichtungen.isNotEmpty()) {
                panel.addView(text(warning.hangRichtungen.joinToString(", ") { aspect(it) }, 13f))
            }
        }
    }

    private fun levelRow(level: Int, limit: String?, problems: List<String>): View {
        val line = context.getString(R.string.warnstufe) + " " + level + (limit?.let { " ($it)" } ?: "") +
            (if (problems.isEmpty()) "" else ": " + problems.joinToString(", "))
        return text(line, bold = true).apply { setTextColor(levelColor(level)) }
    }

    /** Aspect index, clockwise from north in steps of 45°. */
    private fun aspect(index: Int): String = ASPECTS[Math.floorMod(index, ASPECTS.size)]

    fun dismiss() = closePanel()

    private companion object {
        val ASPECTS = arrayOf("N", "NO", "O", "SO", "S", "SW", "W", "NW")
    }
}
