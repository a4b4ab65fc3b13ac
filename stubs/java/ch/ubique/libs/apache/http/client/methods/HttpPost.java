/*
 * Stand-in for the maker's repackaged Apache HttpClient `HttpPost` (not on any registry): a POST
 * of the app's loaders (http.Request, sent by app.loader.JsonLoader) carrying an HttpEntity as its
 * body and Content-Type.
 */
package ch.ubique.libs.apache.http.client.methods;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import ch.ubique.libs.apache.http.HttpEntity;
import http.Request;

public class HttpPost extends Request {

    private HttpEntity entity;

    public HttpPost(String url) {
        super("POST", url);
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
        setHeader("Content-Type", entity.getContentType());
    }

    public HttpEntity getEntity() {
        return entity;
    }

    /** The entity written out; each call writes it anew (a retried upload sends it again). */
    @Override
    public byte[] getContent() {
        if (entity == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
