/*
 * Declares the events an implementer must handle: time changes, invalid frames, section loading
 * states and errors, time-range updates and global range transitions, plus requests to start
 * loaders and load shader resources.
 */
package de.weldaro.ixvilin.shared.map

abstract class AnimationsCallback {
    abstract fun onTimeChanged(exactTime: Long, displayTime: Long, past: Boolean, animateChange: Boolean, run: String)

    abstract fun startImageAndSectionLoader()

    abstract fun onInvalidFrame(loading: Boolean, error: Boolean, exactTime: Long, displayTime: Long, past:
    Boolean)

    abstract fun onSectionLoadingError()

    abstract fun onSectionLoadingStateChanged()

    abstract fun loadShaderResources()

    abstract fun onTimeRangesChanged(minStart: Long, activeStart: Long, activeEnd: Long, maxEnd: Long, now: Long)

    abstract fun onGlobalRangeTransition(exactTime: Long, rangeTransition: GlobalRangeTransition)
}
