/*
 * Location helpers: a strict distance check that returns false for a null location, and the age
 * since the fix time.
 */
package app.geo

import android.location.Location

fun Location.isWithinDistance(otherLocation: Location?, thresholdInMeters: Int): Boolean =
    otherLocation?.let { this.distanceTo(it) < thresholdInMeters } ?: false

fun Location.ageMillis(): Long = System.currentTimeMillis() - this.time
