/*
 * Turns a character Reader into a byte InputStream by encoding characters on demand with a charset
 * encoder. Characters are read into charBuffer, encoded into the 128-byte byteBuffer, and read
 * drains byteBuffer into the caller's array, pulling more characters only when the last encode ran
 * out of input. Once the reader is exhausted and byteBuffer is empty, reads return -1. Malformed
 * or unmappable characters become the encoder's replacement bytes instead of raising errors.
 */
package app.util2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class ReaderInputStream extends InputStream {

    private final Reader reader;
    private final CharsetEncoder encoder;
    /**
     * Kept in write mode between calls: position is the count of encoded bytes waiting to be
     * handed out.
     */
    private final ByteBuffer byteBuffer = ByteBuffer.allocate(128);
    private final CharBuffer charBuffer;
    private CoderResult lastCoderResult;
    private boolean endOfInput;

    public ReaderInputStream(Reader reader, Charset charset, int encoderBufferSize) {
        this.reader = reader;
        this.encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        charBuffer = CharBuffer.allocate(encoderBufferSize);
        // Flipped while empty so it starts in read mode with nothing remaining; the first compact
        // in read then returns it to write mode without losing anything.
        charBuffer.flip();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    /**
     * Charset.forName throws for an unknown or illegal charset name.
     */
    public ReaderInputStream(Reader reader, String charset, int encoderBufferSize) {
        this(reader, Charset.forName(charset), encoderBufferSize);
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        int bytesRead = 0;
        while (length > 0) {
            // Drains buffered bytes first: flip to read mode, copy up to length, compact back to
            // write mode keeping the rest. Example: 128 buffered with length 100 copies 100 and
            // keeps 28.
            if (byteBuffer.position() > 0) {
                byteBuffer.flip();
                int bytesToRead = Math.min(byteBuffer.remaining(), length);
                byteBuffer.get(buffer, offset, bytesToRead);
                offset += bytesToRead;
                length -= bytesToRead;
                bytesRead += bytesToRead;
                byteBuffer.compact();
            } else {
                if (!endOfInput) {
                    // New characters are read only before the first encode or after an underflow;
                    // after an overflow the pending characters are encoded again once byteBuffer
                    // has been drained.
                    if ((lastCoderResult == null) || (lastCoderResult.isUnderflow())) {
                        charBuffer.compact();
                        int position = charBuffer.position();
                        // Reads straight into the backing array at the current position, then
                        // moves position by the count, because Reader.read does not update the
                        // CharBuffer.
                        int c = reader.read(charBuffer.array(), position, charBuffer.remaining());
                        if (c == -1) {
                            endOfInput = true;
                        } else {
                            charBuffer.position(position + c);
                        }
                        charBuffer.flip();
                    }
                }
                // Passing endOfInput lets the encoder treat whatever characters remain as the
                // final input.
                lastCoderResult = encoder.encode(charBuffer, byteBuffer, endOfInput);
                // Stops once the reader is exhausted and encoding added nothing, so the loop
                // cannot spin after input is gone.
                if (endOfInput && byteBuffer.position() == 0) {
                    break;
                }
            }
        }
        // -1 only when this call copied nothing and the reader is exhausted; a call that copied
        // some bytes returns that count even at the end.
        return (bytesRead == 0) && (endOfInput) ? -1 : bytesRead;
    }

    /**
     * Defaults the character buffer to 1024 chars.
     */
    public ReaderInputStream(Reader reader, String charset) {
        this(reader, charset, 1024);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        byte[] buf = new byte[1];
        // Masks to 0..255 so a byte 0xFF returns 255 instead of -1, which would read as end of
        // stream.
        return read(buf) == -1 ? -1 : buf[0] & 0xFF;
    }
}
