/*
 * Forwards each non-null animation state from a flow to the fragment as a time update, with the
 * time snapped down to a step boundary.
 */
package de.weldaro.ixvilin

import de.weldaro.ixvilin.model.AnimationStateDescription
import kotlinx.coroutines.flow.FlowCollector

internal class AnimationStateCollector(
    private val fragment: TheNewAnimationFragment,
) : FlowCollector<AnimationStateDescription?> {
    override suspend fun emit(value: AnimationStateDescription?) {
        if (value == null) return

        // A null or zero step becomes 1, so the modulo never divides by zero; time 1250 with step
        // 100 gives 1200.
        val step = value.state.timeStep?.takeIf { it != 0L } ?: 1L
        val time = value.state.time
        fragment.updateAnimationTime(
            time,
            time - (time % step),
            time < value.now,
            false,
            value.state.typeIdentifier,
        )
    }
}
