package http;

/**
 * Reads the HTTP status out of a loading failure.
 */
public final class HttpStatus {
	private HttpStatus() {
	}

	/** The status of an {@link HttpException}, else -1. */
	public static int getStatusCode(Exception e) {
		return e instanceof HttpException ? ((HttpException) e).getStatusCode() : -1;
	}
}
