/*
 * Static helpers for byte-level file work: copying one file to another through an 8 KiB buffer,
 * reading a whole file into an array sized from its length, and writing a string to a file.
 * Streams are closed in finally blocks or before a rethrow.
 */
package app.util2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * FileOutputStream without append, so an existing dst is overwritten.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);

            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            // read returns 0 only for a zero-length buffer, so this test ends the loop at end of
            // stream, where read returns -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        // Size comes from file.length() taken once before reading; if the file is shorter when
        // read, the loop stops at end of stream and the unfilled tail stays zero.
        byte[] buffer = new byte[(int) file.length()];

        int offset = 0;
        while (offset < buffer.length) {
            int remaining = buffer.length - offset;
            int read;
            try {
                // read may return fewer bytes than asked, so offset advances by what came back
                // until the buffer is full. Example: 10000 bytes may arrive as 8192 then 1808.
                read = input.read(buffer, offset, remaining);
            } catch (Throwable e) {
                // Closes the stream before rethrowing so a failed read does not leave it open; the
                // original exception is propagated as is.
                input.close();
                throw e;
            }
            if (read != -1) {
                offset += read;
            } else {
                break;
            }
        }
        input.close();
        return buffer;
    }

    /**
     * FileWriter uses the platform default charset and replaces any existing content of
     * destination.
     */
    public static void writeString(String content, File destination) throws IOException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(destination));
            writer.write(content);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
