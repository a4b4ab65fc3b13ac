package S2;

/**
 * Mutable key/value settings; the setters return the params object so calls can be chained.
 */
public interface HttpParams {
    public HttpParams copy();

    public HttpParams setIntParameter(String str, int i);
    public int getIntParameter(String str, int i);
    public HttpParams setParameter(String str, Object obj);
    public boolean getBooleanParameter(String str, boolean z);
    public Object getParameter(String str);
}
