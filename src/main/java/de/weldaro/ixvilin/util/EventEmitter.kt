package de.weldaro.ixvilin.util

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class EventEmitter<T> {
    /**
     * An unlimited channel: events are buffered until a collector receives them.
     */
    private val _events = Channel<T>(Channel.UNLIMITED)

    val events: Flow<T>
        get() = _events.receiveAsFlow()

    private var hasValue = false

    fun emit(value: T) {
        _events.trySend(value)
        hasValue = true
    }
}
