/*
 * Tells multi-window listeners whether the window is in multi-window mode. The two-argument
 * constructor first runs the one-argument one, which sets the flag, and then stores the
 * configuration.
 */
package app.window

import android.content.res.Configuration

class MultiWindowModeChangedInfo {
    private var configuration: Configuration? = null
    private val inMultiWindowMode: Boolean

    constructor(inMultiWindowMode: Boolean, newConfig: Configuration) : this(inMultiWindowMode) {
        configuration = newConfig
    }

    constructor(inMultiWindowMode: Boolean) {
        this.inMultiWindowMode = inMultiWindowMode
    }

    fun isInMultiWindowMode(): Boolean = inMultiWindowMode
}
