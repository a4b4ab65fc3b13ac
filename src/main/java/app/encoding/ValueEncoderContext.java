package app.encoding;

import java.io.IOException;

/**
 * A context used to encode values.
 */
public interface ValueEncoderContext {
    /**
     * Encodes the given string value.
     */
    ValueEncoderContext encodeString(String value) throws IOException;

    /**
     * Encodes the given boolean value.
     */
    ValueEncoderContext encodeBoolean(boolean value) throws IOException;
}
