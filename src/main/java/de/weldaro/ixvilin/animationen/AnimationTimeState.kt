/*
 * Holds a settable time and range transition that convert to and from AnimationRangeTime.
 */
package de.weldaro.ixvilin.animationen

import de.weldaro.ixvilin.shared.map.AnimationRangeTime
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition

class AnimationTimeState(var time: Long, var rangeTransition: GlobalRangeTransition?) {
    /**
     * Builds a new AnimationRangeTime from the current fields on every read.
     */
    val animationRangeTime get() = AnimationRangeTime(time, rangeTransition)

    constructor(animationRangeTime: AnimationRangeTime) : this(animationRangeTime.time, animationRangeTime.rangeTransition)
}
