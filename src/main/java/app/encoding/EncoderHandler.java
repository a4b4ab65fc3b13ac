package app.encoding;

import java.io.IOException;

/**
 * Handler that encodes an object using a given context.
 */
public interface EncoderHandler<T> {
    /**
     * Encodes given object with the given context.
     */
    void encode(Object object, Object ctx) throws IOException;
}
