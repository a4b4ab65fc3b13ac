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
	private final List<String[]> headers = new ArrayList<>();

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
		headers.add(new String[] { name, value });
	}

	/** Sets a header, replacing all headers of the same name. */
	public void setHeader(String name, String value) {
		removeHeaders(name);
		addHeader(name, value);
	}

	/** Removes all headers of this name (names are case-insensitive). */
	public void removeHeaders(String name) {
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i)[0].equalsIgnoreCase(name)) {
				headers.remove(i);
			}
		}
	}

	/** The value of the first header of this name, or null. */
	public String getFirstHeader(String name) {
		for (String[] header : headers) {
			if (header[0].equalsIgnoreCase(name)) {
				return header[1];
			}
		}
		return null;
	}

	/** All headers in the order they were added, each as {name, value}. */
	public List<String[]> getAllHeaders() {
		return new ArrayList<>(headers);
	}

	@Override
	public String toString() {
		return method + " " + url;
	}
}
