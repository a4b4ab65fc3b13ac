/*
 * Pairs a pollen push event with its pollen load severity.
 */
package de.weldaro.ixvilin.gpspush.pollen

import androidx.annotation.Keep

@Keep
data class PollenGpsWarning(val event: PollenPushEvent, val severity: PollenLoadSeverity)
