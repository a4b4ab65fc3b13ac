package de.weldaro.ixvilin.shared.map

import java.util.ArrayList
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.tan

/**
 * InsideGermanyHelper over triangulated warn regions: a point is inside when it lies in one of
 * the regions' triangles (edges count as inside).
 *
 * Each WarnregionTriangulation holds its vertices in v as x,y pairs and its triangles in i as
 * vertex index triples. The vertices are taken to be map coordinates in whole metres of the Web
 * Mercator projection (EPSG:3857), the projection of the x/y columns of the metadata database.
 */
class TriangulatedRegionHelper(private val regions: ArrayList<WarnregionTriangulation>) : InsideGermanyHelper() {

    override fun isInside(lat: Float, lon: Float): Boolean {
        val x = projectX(lon.toDouble())
        val y = projectY(lat.toDouble())
        return regions.any { region -> containsPoint(region, x, y) }
    }

    private fun containsPoint(region: WarnregionTriangulation, x: Double, y: Double): Boolean {
        val v = region.v
        val idx = region.i
        var t = 0
        while (t + 2 < idx.size) {
            val a = idx[t] * 2
            val b = idx[t + 1] * 2
            val c = idx[t + 2] * 2
            t += 3
            if (c + 1 >= v.size || b + 1 >= v.size || a + 1 >= v.size) continue
            if (inTriangle(x, y, v[a].toDouble(), v[a + 1].toDouble(), v[b].toDouble(), v[b + 1].toDouble(),
                    v[c].toDouble(), v[c + 1].toDouble())) return true
        }
        return false
    }

    private fun inTriangle(px: Double, py: Double, ax: Double, ay: Double, bx: Double, by: Double, cx: Double, cy: Double): Boolean {
        val d1 = (px - bx) * (ay - by) - (ax - bx) * (py - by)
        val d2 = (px - cx) * (by - cy) - (bx - cx) * (py - cy)
        val d3 = (px - ax) * (cy - ay) - (cx - ax) * (py - ay)
        val hasNeg = d1 < 0 || d2 < 0 || d3 < 0
        val hasPos = d1 > 0 || d2 > 0 || d3 > 0
        return !(hasNeg && hasPos)
    }

    companion object {
        private const val HALF_CIRCUMFERENCE = 20037508.34

        fun projectX(lon: Double): Double = lon * HALF_CIRCUMFERENCE / 180.0

        fun projectY(lat: Double): Double = ln(tan((90.0 + lat) * PI / 360.0)) / (PI / 180.0) * HALF_CIRCUMFERENCE / 180.0
    }
}
