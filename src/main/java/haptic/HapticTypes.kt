/*
 * Wraps two Android HapticFeedbackConstants once as HapticConstants; value-class equality compares
 * the wrapped Int.
 */
package haptic

import android.view.HapticFeedbackConstants

object HapticTypes {

    private val longPress: HapticConstants = HapticConstants(
        HapticFeedbackConstants.LONG_PRESS
    )

    private val textHandleMove: HapticConstants = HapticConstants(
        HapticFeedbackConstants.TEXT_HANDLE_MOVE
    )

    fun getLongPress() = longPress
    fun getTextHandleMove() = textHandleMove
}
