/*
 * Wraps an http Response so that reads go straight to the wrapped object while setHeaders,
 * setParams and removeHeaders throw UnsupportedOperationException. The wrapper holds no state
 * besides the delegate, so any change made directly on the delegate is visible through it at once.
 */
package app.util2;

import http.Header;
import http.HeaderIterator;
import http.Params;
import http.ProtocolVersion;
import http.Response;
import http.StatusLine;

public class ReadOnlyWrapper implements Response {

    private final Response delegate;

    /**
     * The delegate is kept by reference; null is not checked here and would fail with
     * NullPointerException on the first delegated call.
     */
    public ReadOnlyWrapper(Response delegate) {
        this.delegate = delegate;
    }

    @Override
    public void removeHeaders(String s) {
        // Blocked mutators throw rather than silently doing nothing, so code that tries to change
        // the response fails at the call site.
        throw new UnsupportedOperationException("No modification allowed");
    }

    @Override
    public Header getFirstHeader(String s) {
        return delegate.getFirstHeader(s);
    }

    @Override
    public Header[] getAllHeaders() {
        return delegate.getAllHeaders();
    }

    @Override
    public HeaderIterator headerIterator(String s) {
        return delegate.headerIterator(s);
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return delegate.getProtocolVersion();
    }

    @Override
    public HeaderIterator headerIterator() {
        return delegate.headerIterator();
    }

    @Override
    public Params getParams() {
        return delegate.getParams();
    }

    @Override
    public void setParams(Params params) {
        throw new UnsupportedOperationException("No modification allowed");
    }

    @Override
    public Header[] getHeaders(String s) {
        return delegate.getHeaders(s);
    }

    @Override
    public StatusLine getStatusLine() {
        return delegate.getStatusLine();
    }

    @Override
    public void setHeaders(Header[] headers) {
        throw new UnsupportedOperationException("No modification allowed");
    }
}
