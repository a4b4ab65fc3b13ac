/*
 * Carries an image URL that may be null, together with an out-of-season flag.
 */
package de.weldaro.ixvilin.model

class PollenOverviewDto(val imageUrl: String?, val isOutOfSeason: Boolean)
