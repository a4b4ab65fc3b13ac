/*
 * Fills accessibility collection data for a p_2 node from values that m_2.a finds in its n() under
 * the s_2.a_5 keys. setCollectionInfo uses the a() value when there is one; otherwise, when y() is
 * present, it counts the children whose n() holds z() and lays them out as a single row or a
 * single column. setCollectionItemInfo does the matching work for one such child, taking its index
 * from the siblings it precedes by q().o0(). isHorizontal picks the layout for both from the
 * children's i().g() values.
 */
package app.accessibility

import Z.g_2
import Z.h_2
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlin.math.abs
import u0.b_2
import u0.c_2
import u0.m_2
import u0.p_2
import u0.s_2

fun p_2.hasCollectionInfo(): Boolean =
    m_2.a(n(), s_2.a_5.a()) != null || m_2.a(n(), s_2.a_5.y()) != null

fun setCollectionInfo(node: p_2, info: AccessibilityNodeInfoCompat) {
    val collectionInfo = m_2.a(node.n(), s_2.a_5.a())
    if (collectionInfo != null) {
        info.k0(collectionInfo.toCollectionInfo())
        return
    }

    val collectionInfos = mutableListOf<p_2>()
    if (m_2.a(node.n(), s_2.a_5.y()) != null) {
        node.t().forEach { child ->
            if (child.n().e(s_2.a_5.z())) {
                collectionInfos += child
            }
        }
    }

    // Three children whose summed xDiff exceeds their summed yDiff give rows 1 and columns 3; the
    // same three stacked give rows 3 and columns 1.
    if (collectionInfos.isNotEmpty()) {
        val isHorizontal = collectionInfos.isHorizontal()
        val rows = if (isHorizontal) 1 else collectionInfos.size
        val columns = if (isHorizontal) collectionInfos.size else 1
        info.k0(AccessibilityNodeInfoCompat.e_2.a(rows, columns, false, 0))
    }
}

fun setCollectionItemInfo(node: p_2, info: AccessibilityNodeInfoCompat) {
    val rangeInfo = m_2.a(node.n(), s_2.a_5.b())
    if (rangeInfo != null) {
        info.l0(rangeInfo.toCollectionItemInfo(node))
    }

    val parent = node.r()
    if (parent != null && m_2.a(parent.n(), s_2.a_5.y()) != null) {
        val parentRangeInfo = m_2.a(parent.n(), s_2.a_5.a())
        // A negative value in the parent's a() entry, or a node without z(), ends the method here,
        // so any item info set from b() above is the last one passed to l0.
        if (parentRangeInfo?.hasNegativeIndex() == true || !node.n().e(s_2.a_5.z())) {
            return
        }

        val collectionInfos = mutableListOf<p_2>()
        var ignoredItems = 0
        parent.t().forEach { child ->
            if (child.n().e(s_2.a_5.z())) {
                collectionInfos += child
                // ignoredItems counts siblings with a smaller q().o0(), which makes it this node's
                // zero-based index; the third of three items in a row gets row 0, column 2.
                if (child.q().o0() < node.q().o0()) {
                    ignoredItems++
                }
            }
        }
        if (collectionInfos.isNotEmpty()) {
            val isHorizontal = collectionInfos.isHorizontal()
            val rows = if (isHorizontal) 0 else ignoredItems
            val columns = if (isHorizontal) ignoredItems else 0
            AccessibilityNodeInfoCompat.f_2.a(rows, 1, columns, 1, false, node.n().l(s_2.a_5.z()) {
                false
            })?.let { itemInfo ->
                info.l0(itemInfo)
            }
        }
    }
}

private fun b_2.hasNegativeIndex(): Boolean = b() < 0 || a() < 0

private fun c_2.toCollectionItemInfo(itemNode: p_2): AccessibilityNodeInfoCompat.f_2 {
    return AccessibilityNodeInfoCompat.f_2.a(c(), d(), a(), b(), false, itemNode.n().l(s_2.a_5.z()) {
        false
    })
}

private fun b_2.toCollectionInfo(): AccessibilityNodeInfoCompat.e_2 {
    return AccessibilityNodeInfoCompat.e_2.a(b(), a(), false, 0)
}

/**
 * Fewer than two items count as horizontal. Otherwise the absolute xDiff and yDiff of each
 * neighbouring pair are summed, so opposite steps never cancel; gaps of 100 in x and 10 in y give
 * a larger x sum and return true.
 */
private fun List<p_2>.isHorizontal(): Boolean {
    if (this.size < 2) return true

    val distances = mutableListOf<g_2>()
    this.zipWithNext { first, second ->
        val xDiff = abs(g_2.m(first.i().g()) - g_2.m(second.i().g()))
        val yDiff = abs(g_2.n(first.i().g()) - g_2.n(second.i().g()))
        distances += g_2.d(h_2.a(xDiff, yDiff))
    }

    val summedDirection = distances.reduce { first, second ->
        g_2.d(g_2.r(first.v(), second.v()))
    }

    return g_2.n(summedDirection.v()) < g_2.m(summedDirection.v())
}
