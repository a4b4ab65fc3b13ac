package popup

import android.view.View
import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.LocaleProvider

/** Popup of the gauge map: name, time and level of the tapped gauge with its text and links. */
class PegelPopupHandler(
    root: View,
    onClose: (View) -> Unit,
    onHeightChanged: (Int) -> Unit,
) : MapPopup(root, onClose, onHeightChanged) {

    fun show(name: String, time: Long?, stufe: Int, title: String?, text: String?, links: ArrayList<Link>) {
        open(name) { panel ->
            time?.let {
                panel.addView(text(DateFormatter.getInstance().formatWeekdayDayMonthTime(it, LocaleProvider.getLocale(context)), 13f))
            }
            title?.let { panel.addView(text(it, bold = true).apply { setTextColor(levelColor(stufe)) }) }
            text?.let { panel.addView(text(it)) }
            links.forEach { panel.addView(linkRow(it)) }
        }
    }

    fun close() = closePanel()
}
