package popup

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.milezo.color.PhaenologyColors
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.util.DimensionUtil

/**
 * The panel the warning maps open over their content when features are tapped: a title with a
 * close button and the rows of what was tapped, laid over the bottom of the content root. Its
 * height is reported to [onHeightChanged] (the maps pad their camera by it), 0 once it is closed.
 */
abstract class MapPopup(
    private val root: View,
    private val onClose: (View) -> Unit,
    private val onHeightChanged: (Int) -> Unit,
) {
    protected val context: Context = root.context

    private var panel: LinearLayout? = null

    /** The minimum height of the panel while it is shown. */
    protected var minimumPanelHeight = 0

    val isShowing: Boolean
        get() = panel != null

    /** Replaces what is shown by a panel with the title and the rows [fill] adds. */
    protected fun open(title: String, fill: (LinearLayout) -> Unit) {
        removePanel()
        val padding = dp(12)
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.warning_details
            minimumHeight = minimumPanelHeight
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xF0FFFFFF.toInt())
            isClickable = true
        }
        val header = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        header.addView(TextView(context).apply {
            text = title
            setTypeface(typeface, Typeface.BOLD)
            textSize = 17f
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(TextView(context).apply {
            text = "✕"
            textSize = 17f
            contentDescription = context.getString(R.string.close)
            setPadding(padding, 0, 0, 0)
            setOnClickListener { onClose(it) }
        })
        panel.addView(header)
        fill(panel)
        val params = if (root is FrameLayout) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        (root as ViewGroup).addView(panel, params)
        panel.addOnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom - top != oldBottom - oldTop && v === this.panel) onHeightChanged(bottom - top)
        }
        this.panel = panel
    }

    /** Takes the panel away; the map's padding goes back to 0. */
    protected fun closePanel() {
        if (removePanel()) onHeightChanged(0)
    }

    private fun removePanel(): Boolean {
        val shown = panel ?: return false
        (shown.parent as? ViewGroup)?.removeView(shown)
        panel = null
        return true
    }

    protected fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    protected fun text(value: CharSequence, sizeSp: Float = 15f, bold: Boolean = false): TextView =
        TextView(context).apply {
            text = value
            textSize = sizeSp
            if (bold) setTypeface(typeface, Typeface.BOLD)
            setPadding(0, dp(4), 0, 0)
        }

    protected fun levelColor(level: Int): Int = PhaenologyColors.getCategoryColor(level, context)

    /**
     * One warning as the warning lists show it (DimensionUtil.createWarningItemView: level icon,
     * event, period, altitude, description, instructions, links). A tap hands it to [onClick].
     */
    protected fun warningRow(warning: WarningEntry, parent: LinearLayout, onClick: ((WarningEntry) -> Unit)?): View =
        DimensionUtil.createWarningItemView(warning, parent, true).apply {
            tag = warning.warnId
            if (onClick != null) setOnClickListener { onClick(warning) }
        }

    /** A link that opens in the browser. */
    protected fun linkRow(link: Link): TextView = text(link.text, 14f).apply {
        setTextColor(0xFF1565C0.toInt())
        setOnClickListener {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; nothing is opened.
            }
        }
    }

    /** The warnings, the preselected one first. */
    protected fun ordered(warnings: List<WarningEntry>, preselectedWarnId: String?): List<WarningEntry> =
        if (preselectedWarnId == null) warnings else warnings.sortedBy { if (it.warnId == preselectedWarnId) 0 else 1 }
}
