/*
 * Holds the latest animation state in a flow that replays one value, so each new collector of
 * state first receives the most recent state.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.ViewModel
import de.weldaro.ixvilin.model.AnimationStateDescription
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AnimationStateViewModel : ViewModel() {
    private val mutableState = MutableSharedFlow<AnimationStateDescription>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val state: SharedFlow<AnimationStateDescription> = mutableState.asSharedFlow()

    fun updateState(state: AnimationStateDescription) {
        // With one replay slot and DROP_OLDEST, tryEmit never fails; a newer state replaces the
        // buffered one.
        mutableState.tryEmit(state)
    }
}
