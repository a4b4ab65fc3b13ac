package telmeto

import android.content.Context
import ch.ubique.android.telmeto.models.EventSampleRate
import fields.Field

object TelmeTo {

    private var instance: TelmeToImpl? = null

    /**
     * Initializes TelmeTo. Only use it once at app start.
     */
    @JvmStatic
    fun initialize(context: Context, options: TelmeToOptions, isEnabled: Boolean) {
        // Calling this a second time throws IllegalArgumentException, so there is never more than
        // one instance per process.
        require(instance == null) { "TelmeTo SDK was already initialized" }

        // The application context is kept, not the caller's context, so an Activity passed here is
        // not held for the life of the singleton.
        instance = TelmeToImpl(context.applicationContext, options, isEnabled)
    }

    private fun requireInstance(): TelmeToImpl {
        // Every public member goes through here, so using the SDK before initialize throws instead
        // of silently dropping events.
        return instance ?: throw IllegalArgumentException("TelmeTo SDK not initialized")
    }

    /**
     * The options provided when initializing App Insights
     */
    val options: TelmeToOptions
        get() = requireInstance().options

    /**
     * General method to track an event.
     * @param key unique key of the event
     * @param sampleRate optional modifier to decide whether the event should be recorded in intervals.
     * @param fields list of additional event fields
     * @param tags additional metadata about the user and the app
     * @param skipInitialBackdate set to true if no backdating is wanted yet, but you still want to create the first record right away
     */
    @JvmStatic
    fun trackEvent(
        key: String,
        sampleRate: EventSampleRate = EventSampleRate.INSTANT,
        fields: List<Field<*>> = emptyList(),
        tags: Map<String, String> = emptyMap(),
        skipInitialBackdate: Boolean = false,
    ) {
        requireInstance().trackEvent(key, sampleRate, fields, tags, skipInitialBackdate)
    }
}
