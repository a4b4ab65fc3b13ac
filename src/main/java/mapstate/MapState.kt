package mapstate

/**
 * A saved map view: when it was saved (-1 when nothing has been saved yet), the zoom and the centre.
 * Written by MapStateHandler from its preferences.
 */
data class MapState(
    val timestamp: Long,
    val zoom: Float,
    val centerX: Float,
    val centerY: Float,
)
