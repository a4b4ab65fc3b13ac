/*
 * Contract for a key-to-value parameter store with typed int and boolean access; the setters
 * return the store so calls can chain.
 */
package S2;

public interface HttpParams {
    public HttpParams copy();

    public HttpParams setIntParameter(String key, int value);
    public int getIntParameter(String key, int defaultValue);
    public HttpParams setParameter(String key, Object value);
    public boolean getBooleanParameter(String key, boolean defaultValue);
    public Object getParameter(String key);
}
