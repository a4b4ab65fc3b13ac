/*
 * Stand-in for ch.ubique.android.telmeto.models.EventSampleRate from the maker's TelmeTo analytics
 * library, which no registry serves (the rest of the library's models are in src/main/java).
 * Written from its callers (telmeto/TelmeTo.kt, telmeto/TelmeToImpl.kt, insights/Insights.kt):
 * INSTANT records an event at once, WEEKLY once a week; minActiveUserTimePeriod is compared with
 * TelmeToOptions.activeUserTimePeriod, which counts days.
 */
package ch.ubique.android.telmeto.models

enum class EventSampleRate(
    /** Length of one sampling interval in days; the active user period must be longer. */
    val minActiveUserTimePeriod: Int,
) {
    INSTANT(0),
    WEEKLY(7),
}
