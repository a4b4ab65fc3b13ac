/*
 * Lets callers subscribe and unsubscribe Consumer callbacks for picture-in-picture mode changes.
 */
package app.window

import androidx.core.util.Consumer

interface PictureInPictureModeProvider {
    fun addPictureInPictureModeListener(listener: Consumer<PictureInPictureModeChangedInfo>)
    fun removePictureInPictureModeListener(listener: Consumer<PictureInPictureModeChangedInfo>)
}
