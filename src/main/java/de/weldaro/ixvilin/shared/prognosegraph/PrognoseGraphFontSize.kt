/*
 * Five font size levels for the prognose graph, which Moshi reads and writes by constant name.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PrognoseGraphFontSize {
    SMALL,
    LEGEND,
    NORMAL,
    BIG,
    TITLE
}
