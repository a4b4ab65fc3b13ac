/*
 * Draws a pinned season header over the top of the history RecyclerView. On every onDrawOver pass
 * it asks the adapter for the header of the first attached child, inflates and binds a fresh
 * header view, measures and lays it out at the top, and draws it onto the canvas. When the next
 * season header reaches the pinned header's bottom edge, the pinned one is drawn shifted up by the
 * overlap.
 */
package app.userreport.history2

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.crowdsourcing.ui.ValidityViewHolder
import app.ui.binding.ItemTextImageBinding
import views.childrenOf

class HistorySpacingDecoration(private val adapter: HistoryAdapter) : RecyclerView.ItemDecoration() {

    private var headerHeight: Int = 0

    /**
     * save and restoreToCount in finally keep the translation from leaking into later drawing on
     * the same canvas, even if draw throws.
     */
    private fun drawHeader(c: Canvas, headerView: View, offset: Float) {
        val save = c.save()
        try {
            c.translate(0f, offset)
            headerView.draw(c)
        } finally {
            c.restoreToCount(save)
        }
    }

    /**
     * Picks the first child from childrenOf whose vertical span contains currentHeaderBottom,
     * meaning the row touching the pinned header's bottom edge.
     */
    private fun findHeaderView(parent: RecyclerView, currentHeaderBottom: Int): View? {
        return parent.childrenOf().firstOrNull {
            val childTop = it.top
            currentHeaderBottom <= it.bottom && childTop <= currentHeaderBottom
        }
    }

    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val binding = ItemTextImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        adapter.getSeasonHeaderAt(headerPosition)?.let {
            ValidityViewHolder(binding).bind(it)
        }
        return binding.root
    }

    /**
     * Width is forced to the parent width and height left unspecified, each adjusted for padding
     * and the header's layout params, so the header wraps its content; laying out at 0,0 makes its
     * bottom equal its measured height.
     */
    private fun measureHeader(parent: ViewGroup, headerView: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            headerView.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            headerView.layoutParams.height
        )

        headerView.measure(childWidthSpec, childHeightSpec)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)

        headerHeight = headerView.measuredHeight
    }

    // Draws the season header of the topmost visible item; a following header pushes it up
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (adapter.itemCount == 0) return

        // The first attached child is taken as the topmost row; NO_POSITION covers a child whose
        // adapter position is not currently known.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = adapter.findHeaderPosition(topChildPosition)
        // A new header view is inflated and bound on every draw pass rather than reused.
        val headerView = createHeaderView(headerPosition, parent)
        measureHeader(parent, headerView)
        val currentHeaderBottom = headerView.bottom
        val childInContact = findHeaderView(parent, currentHeaderBottom)

        var childHeaderOffset = 0f
        if (childInContact != null) {
            val contactPosition = parent.getChildAdapterPosition(childInContact)
            if (adapter.isSeasonHeaderAt(contactPosition)) {
                // With a 60px header and the next header's top at 40, the offset is -20, drawing
                // the pinned header 20px higher; the contact row's top never exceeds the header's
                // bottom, so the offset is never positive.
                val offset = childInContact.top - headerView.height
                childHeaderOffset = offset.toFloat()
            }
        }
        drawHeader(c, headerView, childHeaderOffset)
    }

}
