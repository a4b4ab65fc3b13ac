/*
 * Immutable pair that Request and Response keep in lists and match by name ignoring case; toString
 * gives the "Name: value" line.
 */
package http;

/**
 * One HTTP header: name and value.
 */
public final class Header {
	private final String name;
	private final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
