package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AnimationType {

    RADAR,

    TEMPERATURE,
    TEMPERATURE_85K,
    TEMPERATURE_50K,
    BLITZ,
    BLITZ_FORECAST,
    WIND,
    CLOUDS,
    DRUCK,
    GEOPOTENTIAL,
    ORTE_TEMPERATUR,
    ORTE_NIEDERSCHLAG,
    ORTE_WIND,
    ORTE_SCHNEE,

    WIND_BOEN,
    TBI,
    UVI,
    WALDBRAND,
    GRASLANDFEUERINDEX,
    /**
     * Each of the POLLEN_ constants is used by exactly one PollenType entry.
     */
    POLLEN_MAX,
    POLLEN_HASEL,
    POLLEN_ERLE,
    POLLEN_BIRKE,
    POLLEN_GRAESER

}
