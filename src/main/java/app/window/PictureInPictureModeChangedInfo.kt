/*
 * Tells picture-in-picture listeners whether picture-in-picture mode is active. The two-argument
 * constructor first runs the one-argument one, which sets the flag, and then stores the new
 * configuration.
 */
package app.window

import android.content.res.Configuration

class PictureInPictureModeChangedInfo {
    private var configuration: Configuration? = null
    private val inPictureInPictureMode: Boolean

    constructor(inPictureInPictureMode: Boolean, newConfig: Configuration) : this(inPictureInPictureMode) {
        configuration = newConfig
    }

    constructor(inPictureInPictureMode: Boolean) {
        this.inPictureInPictureMode = inPictureInPictureMode
    }

    fun isInPictureInPictureMode(): Boolean = inPictureInPictureMode
}
