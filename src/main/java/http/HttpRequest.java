package http;

/**
 * A GET request of a URL.
 */
public class HttpRequest extends Request {
	public HttpRequest(String url) {
		super("GET", url);
	}
}
