package de.weldaro.ixvilin.model

/**
 * The position of a geo-search result in degrees (WGS84), as the search host sends it
 * (`coordinate.latitude` / `coordinate.longitude`).
 */
class Coordinate(val latitude: Double, val longitude: Double)
