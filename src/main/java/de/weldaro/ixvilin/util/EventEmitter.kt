package de.weldaro.ixvilin.util

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class EventEmitter<T> {
    /**
     * A rendezvous channel: trySend fails and the event is lost unless a collector is currently
     * waiting.
     */
    private val _events = Channel<T>(0)

    val events: Flow<T>
        get() = _events.receiveAsFlow()

    private var hasValue = false

    fun emit(value: T) {
        _events.trySend(value)
        hasValue = true
    }
}
