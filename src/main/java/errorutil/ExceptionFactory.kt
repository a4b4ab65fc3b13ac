package errorutil

/**
 * Errors raised when a stream is handed a null it cannot carry.
 */
object ExceptionFactory {

    @JvmStatic
    fun nullError(message: String): NullPointerException = NullPointerException(message)
}
