/*
 * Stand-in for the maker's repackaged Apache HttpCore `ch.ubique.libs.apache.http.entity.ContentType`
 * (not on any registry): the media type of a multipart text part.
 */
package ch.ubique.libs.apache.http.entity;

public final class ContentType {

    public static final ContentType TEXT_PLAIN = new ContentType("text/plain", "ISO-8859-1");

    private final String mimeType;
    private final String charset;

    private ContentType(String mimeType, String charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public ContentType withCharset(String charset) {
        return new ContentType(mimeType, charset);
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset;
    }
}
