package tracking

import android.content.Context
import ch.ubique.android.telmeto.models.EventSampleRate
import fields.Field
import telmeto.TelmeTo
import telmeto.TelmeToOptions
import trackingmodel.EventValue

/**
 * The app's entry to the TelmeTo usage analytics (used by insights/Insights.kt).
 */
object EventTracker {

    /**
     * Starts TelmeTo once per process with the given config; when not enabled, nothing is recorded
     * or uploaded.
     */
    fun init(context: Context, config: TrackerConfig, enabled: Boolean) {
        TelmeTo.initialize(
            context,
            TelmeToOptions(config.appId, config.baseUrl, config.appVersion, config.buildNumber),
            enabled
        )
    }

    /**
     * Records the event [key]; [values] become its string fields, [booleanValues] its boolean
     * fields.
     */
    fun trackEvent(
        key: String,
        sampleRate: EventSampleRate,
        values: Map<String, String> = emptyMap(),
        booleanValues: List<EventValue.BooleanValue> = emptyList(),
    ) {
        val fields: List<Field<*>> =
            values.map { (name, value) -> Field.StringField(name, value) } +
                booleanValues.map { Field.BooleanField(it.key, it.value) }
        TelmeTo.trackEvent(key, sampleRate, fields)
    }
}
