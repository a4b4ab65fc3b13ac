/*
 * Four GPS modes, from DISABLED through STANDARD to the two follow modes.
 */
package io.ralmetra.gps.shared.gps

enum class GpsMode {
    DISABLED,
    STANDARD,
    FOLLOW,
    FOLLOW_AND_TURN
}
