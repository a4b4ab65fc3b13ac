package http;

import java.util.ArrayList;
import java.util.List;

/**
 * Status and headers of the answer to a {@link Request}.
 */
public class Response {
	private final int statusCode;
	private final List<Header> headers;

	public Response(int statusCode, List<Header> headers) {
		this.statusCode = statusCode;
		this.headers = new ArrayList<>(headers);
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** The first header of this name (case-insensitive), or null. */
	public Header getHeader(String name) {
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}
}
