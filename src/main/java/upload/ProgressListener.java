package upload;

/**
 * Hears how far the body of a weather report upload is written (ProgressHttpEntity): first the
 * full length, then the bytes written so far after each chunk.
 */
public interface ProgressListener {
    void setContentLength(long size);

    void onProgress(long amountOfBytesWritten);
}
