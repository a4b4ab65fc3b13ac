/*
 * Seven texture kinds of the prognose graph. Moshi maps them by constant name, so renaming a
 * constant changes the JSON value.
 */
package de.weldaro.ixvilin.shared.prognosegraph

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PrognoseGraphTextureType {
    ICON,
    ICON_FADING_BACKGROUND,
    WIND,
    PERCIPITATION_PROPABILITY,
    SUN_MOON_HORIZON,
    SUN_MOON_FORECAST_LINE,
    CLOUD
}
