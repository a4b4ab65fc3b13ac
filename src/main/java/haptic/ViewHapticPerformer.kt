/*
 * Maps a HapticConstants preset to View.performHapticFeedback on the wrapped view.
 */
package haptic

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticPerformer(private val view: View) : HapticPerformer {
    override fun performHapticFeedback(hapticFeedbackType: HapticConstants) {
        // Equality compares wrapped Ints, and any value other than the two presets does nothing.
        if (hapticFeedbackType == HapticConstants.longPress) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        } else if (hapticFeedbackType == HapticConstants.textHandleMove) {
            view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
