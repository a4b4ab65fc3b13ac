/*
 * Stand-in for the maker's repackaged Apache HttpMime `MultipartEntityBuilder` (not on any
 * registry). It hands the work on to OkHttp's multipart body (okhttp3.MultipartBody, form-data),
 * which writes the same multipart/form-data request.
 */
package ch.ubique.libs.apache.http.entity.mime;

import java.io.File;
import java.nio.charset.Charset;

import ch.ubique.libs.apache.http.entity.ContentType;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartEntityBuilder {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public static MultipartEntityBuilder create() {
        return new MultipartEntityBuilder();
    }

    /** A text part in plain ISO-8859-1 text (Apache's default). */
    public MultipartEntityBuilder addTextBody(String name, String text) {
        return addTextBody(name, text, ContentType.TEXT_PLAIN);
    }

    public MultipartEntityBuilder addTextBody(String name, String text, ContentType contentType) {
        Charset charset = Charset.forName(contentType.getCharset() == null ? "ISO-8859-1" : contentType.getCharset());
        byte[] bytes = text.getBytes(charset);
        builder.addFormDataPart(name, null, RequestBody.create(bytes, MediaType.parse(contentType.toString())));
        return this;
    }

    /** A file part sent as application/octet-stream under the file's name. */
    public MultipartEntityBuilder addBinaryBody(String name, File file) {
        builder.addFormDataPart(name, file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        return this;
    }

    public MultipartFormEntity build() {
        return new MultipartFormEntity(builder.build());
    }
}
