package app.encoding;

import java.io.IOException;

/**
 * Encodes objects of type T with a given context.
 */
public interface ValueEncoder<T> {
	/**
	 * Encodes the object into the given context.
	 */
	void encode(Object object, Object ctx) throws IOException;
}
