package app.upload;

import java.io.IOException;
import java.io.OutputStream;

import ch.ubique.libs.apache.http.HttpEntity;
import ch.ubique.libs.apache.http.entity.mime.MultipartFormEntity;
import upload.ProgressHttpEntity;
import upload.ProgressListener;

/**
 * The multipart body of a phenology report that tells its listener how many bytes are written,
 * for the progress of the upload dialog (the listener may be null). The counting is
 * ProgressHttpEntity's.
 */
public class ProgressMultipartEntity implements HttpEntity {

    private final HttpEntity counting;

    public ProgressMultipartEntity(MultipartFormEntity entity, UploadProgressListener listener) {
        this.counting = new ProgressHttpEntity(entity, listener == null ? null : new ProgressListener() {
            @Override
            public void setContentLength(long size) {
                listener.onContentLength(size);
            }

            @Override
            public void onProgress(long amountOfBytesWritten) {
                listener.onBytesWritten(amountOfBytesWritten);
            }
        });
    }

    @Override
    public String getContentType() {
        return counting.getContentType();
    }

    @Override
    public long getContentLength() {
        return counting.getContentLength();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        counting.writeTo(out);
    }
}
