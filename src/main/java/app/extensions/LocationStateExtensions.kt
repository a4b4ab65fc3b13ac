package app.extensions

import de.weldaro.ixvilin.util.location.LocationState

/**
 * @return `true` unless location is turned off or the permission was denied, `false`
 * otherwise.
 */
fun LocationState.isLocationUsable(): Boolean {
    // Every other state counts as usable, including ones not yet delivering a fix.
    return this != LocationState.OFF && this != LocationState.PERMISSION_DENIED
}
