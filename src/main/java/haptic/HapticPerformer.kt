/*
 * Contract for triggering haptic feedback of a given type.
 */
package haptic

interface HapticPerformer {
    fun performHapticFeedback(hapticFeedbackType: HapticConstants)
}
