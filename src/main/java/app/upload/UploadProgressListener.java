package app.upload;

/**
 * Hears how far the body of a phenology report upload is written (ProgressMultipartEntity): first
 * the full length, then the bytes written so far after each chunk.
 */
public interface UploadProgressListener {
    void onContentLength(long contentLength);

    void onBytesWritten(long bytesWritten);
}
