package app.encoding;

import java.io.IOException;
import java.io.Writer;

/**
 * A encoder that writes structured object to text.
 */
public interface TextEncoder {
    /**
     * Writes the text form of the object to the writer.
     */
    void encode(Object object, Writer writer) throws IOException;
}
