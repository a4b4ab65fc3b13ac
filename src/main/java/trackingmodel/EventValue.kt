package trackingmodel

/**
 * A typed value handed to EventTracker.trackEvent next to the plain string values.
 */
sealed class EventValue {

    data class BooleanValue(val key: String, val value: Boolean) : EventValue()
}
