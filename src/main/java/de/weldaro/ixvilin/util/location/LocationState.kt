/*
 * Outcome states of a location lookup.
 */
package de.weldaro.ixvilin.util.location

enum class LocationState {
    FOUND,
    OLD,
    NOT_FOUND,
    OFF,
    PERMISSION_DENIED,
    UNKNOWN;

    /**
     * Only OFF and PERMISSION_DENIED are inaccessible, so NOT_FOUND and UNKNOWN still count as
     * accessible.
     */
    val isAccessible: Boolean
        get() {
            return this != OFF && this != PERMISSION_DENIED
        }
}
