/*
 * Input side of the stream layer: reads a single byte, an array range, or into a Buffer, each
 * returning an int.
 */
package io.stream;

import java.io.IOException;

import buffer.Buffer;

public interface ByteSource {
    int readInto(Buffer buffer) throws IOException;

    int read() throws IOException;

    int read(byte[] bytes, int off, int len) throws IOException;
}
