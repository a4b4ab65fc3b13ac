package haptic

import android.view.HapticFeedbackConstants

object HapticTypes {

    /**
     * Each type wraps the platform constant that ViewHapticPerformer later passes back to the
     * view.
     */
    private val firstType: HapticConstants = HapticConstants(
        HapticFeedbackConstants.LONG_PRESS
    )

    private val secondType: HapticConstants = HapticConstants(
        HapticFeedbackConstants.TEXT_HANDLE_MOVE
    )

    fun getFirstType() = firstType
    fun getSecondType() = secondType
}
