package app.encoding;

import java.io.IOException;

/**
 * Encoding context for the fields of an object.
 */
public interface ObjectEncoderContext {
    /**
     * Encodes the given long value.
     */
    ObjectEncoderContext encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

    /**
     * Encodes given object value
     */
    ObjectEncoderContext encodeObject(FieldDescriptor fieldDescriptor, Object value) throws IOException;

    /**
     * Encodes given int value
     */
    ObjectEncoderContext encodeInt(FieldDescriptor fieldDescriptor, int value) throws IOException;
}
