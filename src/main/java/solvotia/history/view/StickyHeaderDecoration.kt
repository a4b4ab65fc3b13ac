/*
 * Draws a copy of the current season header pinned over the top of a RecyclerView. On each draw
 * pass it finds the nearest season header at or before the first attached child. It then inflates,
 * binds, measures and lays out a fresh header view and draws it on top of the list. When the next
 * season header touches its bottom edge, the copy is shifted up.
 */
package solvotia.history.view

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.withSave
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.crowdsourcing.adapter.CountViewHolder
import app.ui.binding.SingleTextBinding2

class StickyHeaderDecoration(private val adapter: PhaenologyHistoryAdapter) :
    RecyclerView.ItemDecoration() {

    private var headerHeight = 0

    private fun drawHeader(c: Canvas, headerView: View, translationY: Float) {
        // withSave restores the canvas afterwards, so the translation does not affect anything
        // drawn later.
        c.withSave {
            c.translate(0F, translationY)
            headerView.draw(c)
        }
    }

    private fun findHeaderUnder(parent: RecyclerView, currentHeaderBottom: Int): View? {
        // Returns the first child whose vertical span contains the given y, with both ends
        // inclusive, or null if none does.
        return parent.children.find {
            val childBottom = it.bottom
            val childTop = it.top
            currentHeaderBottom <= childBottom && childTop <= currentHeaderBottom
        }
    }

    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val binding = SingleTextBinding2.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        // The view is bound only when the position holds a season header; otherwise it is drawn
        // unbound.
        adapter.getSeasonHeader(headerPosition)?.let { season ->
            CountViewHolder(binding).bind(season)
        }
        return binding.root
    }

    /**
     * The parent's exact width and an unspecified height are reduced by the parent's padding and
     * the view's layout params. Laying the view out at the origin lets drawHeader place it by
     * translation alone.
     */
    private fun measureHeader(parent: ViewGroup, headerView: View) {
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight, headerView.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height
        )
        headerView.measure(childWidthSpec, childHeightSpec)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
        headerHeight = headerView.measuredHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (adapter.itemCount == 0) {
            return
        }

        // Child 0 is the topmost attached view and may be partly scrolled off. NO_POSITION also
        // covers a list with no children.
        val topChildPosition = parent.getChildAt(0)?.let { child ->
            parent.getChildAdapterPosition(child)
        } ?: RecyclerView.NO_POSITION

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        val seasonHeaderPosition = adapter.findSeasonHeaderIndex(topChildPosition)

        val currentHeader = createHeaderView(
            headerPosition = seasonHeaderPosition,
            parent = parent
        )

        measureHeader(parent, currentHeader)

        // Because the header is laid out at the origin, its bottom equals its measured height.
        val childInContact = findHeaderUnder(parent, currentHeader.bottom)

        // The next season header pushes the sticky header upwards once they touch
        val headerTranslationY =
            if (childInContact != null) {
                val pos = parent.getChildAdapterPosition(childInContact)
                // Example: with a header height of 60 and the next season header's top at 40, the
                // translation is 40 - 60 = -20. Any other row in contact leaves the translation at
                // 0.
                if (adapter.isSeasonHeader(pos)) {
                    (childInContact.top - currentHeader.height).toFloat()
                } else {
                    0F
                }
            } else {
                0F
            }

        drawHeader(c, currentHeader, headerTranslationY)
    }
}
