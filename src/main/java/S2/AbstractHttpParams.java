/*
 * Builds the typed int and boolean accessors of HttpParams on top of the untyped getParameter and
 * setParameter that subclasses supply; a key with no value gives the caller's default.
 */
package S2;

public abstract class AbstractHttpParams implements HttpParams {
    protected AbstractHttpParams() {
    }

    public HttpParams setIntParameter(String key, int value) {
        HttpParams httpParams = this;
        httpParams.setParameter(key, new Integer(value));
        return httpParams;
    }

    public int getIntParameter(String key, int defaultValue) {
        HttpParams httpParams = this;
        Object parameter = httpParams.getParameter(key);
        if (parameter == null) {
            return defaultValue;
        }
        // A value stored under this key with another type throws ClassCastException when it is
        // unboxed.
        return (Integer) parameter;
    }

    public boolean getBooleanParameter(String key, boolean defaultValue) {
        HttpParams httpParams = this;
        Object parameter = httpParams.getParameter(key);
        if (parameter == null) {
            return defaultValue;
        }
        return (Boolean) parameter;
    }
}
