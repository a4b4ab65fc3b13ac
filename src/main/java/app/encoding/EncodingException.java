package app.encoding;

/**
 * Unchecked exception carrying a message and an optional cause.
 */
@SuppressWarnings("serial")
public final class EncodingException extends RuntimeException {
	/**
	 * Thrown without a cause.
	 */
	public EncodingException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause.
	 */
	public EncodingException(String message, Exception e) {
		super(message, e);
	}
}
