/*
 * An immutable snapshot of four network flags, compared by value through the data class equals.
 */
package app.work.constraints

data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
