/*
 * UI states: initial, a carried value of any type, then completion by done or timeout.
 */
package app.geo

sealed class UiState {

    data object Initial : UiState()

    data class Value<T>(val value: T) : UiState()

    sealed class Completed : UiState() {
        data object Done : Completed()
        data object Timeout : Completed()
    }
}
