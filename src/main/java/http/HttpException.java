package http;

/**
 * The server answered a request with an HTTP status other than success, or a loaded result
 * could not be used. {@link #getStatusCode()} is -1 when no status is known.
 */
public class HttpException extends Exception {
	private final int statusCode;

	public HttpException() {
		this(-1, null);
	}

	public HttpException(int statusCode, String message) {
		super(message != null ? message : (statusCode >= 0 ? "HTTP " + statusCode : null));
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
