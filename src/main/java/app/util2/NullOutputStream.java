/*
 * OutputStream whose three write forms all discard their input; the array forms are overridden as
 * well, so no per-byte loop runs.
 */
package app.util2;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream {

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // do nothing
    }

    @Override
    public void write(byte[] buffer) {
        // do nothing
    }

    @Override
    public void write(int oneByte) {
        // do nothing
    }
}
