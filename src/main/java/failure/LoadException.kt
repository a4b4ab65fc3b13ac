/*
 * Exception subclass that only carries an optional message passed to Exception.
 */
package failure

class LoadException(
  message: String? = null
) : Exception(message)
