package app.measurements.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density

// Stacks items from the top; if space is left over, the last item is moved down.
object SpacedArrangement : Arrangement.Vertical {
    /**
     * Example: totalSize 100 and sizes [20, 30, 10] give positions 0, 20, 50. The sum of 60 is
     * below 100, so the last item moves to 90.
     */
    override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        var currentPosition = 0
        sizes.forEachIndexed { index, size ->
            outPositions[index] = currentPosition
            currentPosition += size
        }
        if(currentPosition < totalSize) {
            outPositions[outPositions.lastIndex] = totalSize - sizes[sizes.lastIndex]
        }
    }
}
