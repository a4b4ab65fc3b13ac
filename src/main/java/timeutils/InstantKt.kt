@file:JvmName("InstantKt")

package timeutils

import java.time.Instant

/**
 * Reads the receiver as milliseconds since the epoch.
 */
fun Long.toInstant(): Instant = Instant.ofEpochMilli(this)
