/*
 * Stand-in for the maker's repackaged Apache HttpMime `MultipartFormEntity` (not on any registry):
 * the multipart/form-data body built by MultipartEntityBuilder, written by OkHttp's MultipartBody.
 */
package ch.ubique.libs.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;

import ch.ubique.libs.apache.http.HttpEntity;
import okhttp3.MultipartBody;
import okio.BufferedSink;
import okio.Okio;

public class MultipartFormEntity implements HttpEntity {

    private final MultipartBody body;

    MultipartFormEntity(MultipartBody body) {
        this.body = body;
    }

    @Override
    public String getContentType() {
        return String.valueOf(body.contentType());
    }

    @Override
    public long getContentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        body.writeTo(sink);
        sink.flush();
    }
}
