package haptic

/**
 * Inline wrapper, so a plain Int cannot be passed where a haptic type is expected.
 */
@JvmInline
value class HapticConstants(val value: Int) {
    companion object {
        /**
         * Read from HapticTypes on each access, not stored here.
         */
        val firstType: HapticConstants get() {
            return HapticTypes.getFirstType()
        }

        val secondType: HapticConstants get() {
            return HapticTypes.getSecondType()
        }
    }
}
