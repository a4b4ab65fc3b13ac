/*
 * Wraps an Int haptic code; the companion presets delegate to HapticTypes.
 */
package haptic

@JvmInline
value class HapticConstants(val value: Int) {
    companion object {
        val longPress: HapticConstants get() {
            return HapticTypes.getLongPress()
        }

        val textHandleMove: HapticConstants get() {
            return HapticTypes.getTextHandleMove()
        }
    }
}
