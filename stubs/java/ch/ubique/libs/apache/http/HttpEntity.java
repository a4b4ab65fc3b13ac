/*
 * Stand-in for the maker's repackaged Apache HttpCore `ch.ubique.libs.apache.http.HttpEntity`
 * (not on any registry): a request body the crowdsourcing uploads build, with only the members the
 * app's callers use.
 */
package ch.ubique.libs.apache.http;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpEntity {

    /** The media type of the body, e.g. "multipart/form-data; boundary=...". */
    String getContentType();

    /** The length of the body in bytes, or -1 when unknown. */
    long getContentLength();

    /** Writes the body to the stream. */
    void writeTo(OutputStream out) throws IOException;
}
