package popup

import android.view.View
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry
import de.weldaro.ixvilin.util.LevelText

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
            aspects(warning.hangRichtungen).takeIf { it.isNotEmpty() }?.let { panel.addView(text(it, 13f)) }
        }
    }

    /** Feed levels above 40 are danger levels (41 = 1 … 45 = 5); 40 and below show no level. */
    private fun levelRow(level: Int, limit: String?, problems: List<String>): View {
        val danger = if (level > 40) {
            context.getString(R.string.common_warning) + " " + (level - 40) + " " + LevelText.getWarningTypeName(level, context)
        } else ""
        val line = listOfNotNull(limit, danger.ifEmpty { null }).joinToString(": ") +
            (if (problems.isEmpty()) "" else "\n" + problems.joinToString(", "))
        return text(line, bold = true)
    }

    /** The aspects flagged 1, clockwise from north in steps of 45°. */
    private fun aspects(flags: List<Int>): String =
        flags.take(ASPECTS.size).withIndex().filter { it.value == 1 }.joinToString(", ") { ASPECTS[it.index] }

    fun dismiss() = closePanel()

    private companion object {
        val ASPECTS = arrayOf("N", "NO", "O", "SO", "S", "SW", "W", "NW")
    }
}
