package http;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP request of the app's loaders: method, URL and request headers. The loaders send it and
 * read the headers back (e.g. whether an Accept header is already set).
 */
public abstract class Request {
	private final String method;
	private final String url;
	private final List<Header> headers = new ArrayList<>();

	protected Request(String method, String url) {
		this.method = method;
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/** Adds a header; a header of the same name already set stays. */
	public void addHeader(String name, String value) {
		headers.add(new Header(name, value));
	}

	/** Sets a header, replacing all headers of the same name. */
	public void setHeader(String name, String value) {
		removeHeaders(name);
		addHeader(name, value);
	}

	/** Removes all headers of this name (names are case-insensitive). */
	public void removeHeaders(String name) {
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).getName().equalsIgnoreCase(name)) {
				headers.remove(i);
			}
		}
	}

	/** The first header of this name, or null. */
	public Header getFirstHeader(String name) {
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}

	/** All headers in the order they were added. */
	public Header[] getAllHeaders() {
		return headers.toArray(new Header[0]);
	}

	/** The body sent with the request, or null for a request without one (GET). */
	public byte[] getContent() {
		return null;
	}

	@Override
	public String toString() {
		return method + " " + url;
	}
}
