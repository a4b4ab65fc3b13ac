/*
 * Output side of the stream layer: takes single bytes, array ranges, a Buffer's contents or a
 * String, with explicit flushing.
 */
package io.stream;

import java.io.IOException;

import buffer.Buffer;

public interface ByteSink {
    void writeFrom(Buffer buffer) throws IOException;

    void writeString(String s) throws IOException;

    void flush() throws IOException;

    void write(int b) throws IOException;

    void write(byte[] bytes, int off, int len) throws IOException;
}
