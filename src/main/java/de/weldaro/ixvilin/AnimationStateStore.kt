package de.weldaro.ixvilin

import androidx.lifecycle.ViewModel
import de.weldaro.ixvilin.model.AnimationStateDescription
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Keeps the latest [AnimationStateDescription] and replays it to new collectors.
 * When a new state arrives, the oldest buffered state is dropped.
 */
class AnimationStateStore : ViewModel() {

    private val mutableState = MutableSharedFlow<AnimationStateDescription>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Read-only view, so only updateState can publish.
     */
    val state: SharedFlow<AnimationStateDescription> = mutableState.asSharedFlow()

    /** Emits a new state without suspending. */
    fun updateState(state: AnimationStateDescription) {
        // tryEmit always succeeds here because overflow drops the oldest value instead of
        // suspending, so callers need no coroutine.
        mutableState.tryEmit(state)
    }
}
