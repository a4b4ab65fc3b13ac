package S2;

/**
 * Typed getters and setters built on the untyped getParameter and setParameter.
 */
public abstract class AbstractHttpParams implements HttpParams {
    protected AbstractHttpParams() {
    }

    public HttpParams setIntParameter(String key, int obj) {
        HttpParams httpParams = this;
        httpParams.setParameter(key, new Integer(obj));
        return httpParams;
    }

    /**
     * Returns the default only when the key is absent; a stored non-Integer value throws
     * ClassCastException.
     */
    public int getIntParameter(String key, int obj) {
        HttpParams httpParams = this;
        Object parameter = httpParams.getParameter(key);
        if (parameter == null) {
            return obj;
        }
        return (Integer) parameter;
    }

    /**
     * Returns the default only when the key is absent; a stored non-Boolean value throws
     * ClassCastException.
     */
    public boolean getBooleanParameter(String key, boolean obj) {
        HttpParams httpParams = this;
        Object parameter = httpParams.getParameter(key);
        if (parameter == null) {
            return obj;
        }
        return (Boolean) parameter;
    }
}
