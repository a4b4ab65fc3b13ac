package de.weldaro.ixvilin.util

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

class EventEmitter<T> {
    /**
     * A rendezvous channel: trySend fails and the event is lost unless a collector is currently
     * waiting.
     */
    private val _events = Channel<T>(0)

    val events: Flow<T>
        get() = O8.h_2.B(_events)

    private var hasValue = false

    fun emit(value: T) {
        _events.trySend(value)
        hasValue = true
    }
}
