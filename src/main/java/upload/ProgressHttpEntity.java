package upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ch.ubique.libs.apache.http.HttpEntity;

/**
 * A request body that tells its listener how many bytes of the wrapped entity are written, so the
 * upload dialog can show the progress of a weather report (the listener may be null).
 */
public class ProgressHttpEntity implements HttpEntity {

    private final HttpEntity entity;
    private final ProgressListener listener;

    public ProgressHttpEntity(HttpEntity entity, ProgressListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public String getContentType() {
        return entity.getContentType();
    }

    @Override
    public long getContentLength() {
        return entity.getContentLength();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (listener == null) {
            entity.writeTo(out);
            return;
        }
        listener.setContentLength(getContentLength());
        entity.writeTo(new FilterOutputStream(out) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written += len;
                listener.onProgress(written);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                written++;
                listener.onProgress(written);
            }
        });
    }
}
