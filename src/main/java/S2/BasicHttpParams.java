/*
 * HttpParams store backed by a HashMap that is created on the first setParameter call. copy and
 * clone both fill a fresh map entry by entry through copyParamsTo, so the copies share value
 * objects but not the map.
 */
package S2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BasicHttpParams extends AbstractHttpParams implements Serializable, Cloneable {
    /**
     * Stays null until something is set; while it is null, getParameter returns null and
     * copyParamsTo copies nothing.
     */
    private HashMap parameterMap;

    public HttpParams copy() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        copyParamsTo(basicHttpParams);
        return basicHttpParams;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone() shares the map reference, so the clone drops it and the entries are copied
        // into a map of its own.
        BasicHttpParams basicHttpParams = (BasicHttpParams) super.clone();
        basicHttpParams.parameterMap = null;
        copyParamsTo(basicHttpParams);
        return basicHttpParams;
    }

    public HttpParams setParameter(String key, Object value) {
        BasicHttpParams basicHttpParams = this;
        if (basicHttpParams.parameterMap == null) {
            basicHttpParams.parameterMap = new HashMap();
        }
        // Setting an existing key replaces its value; the method returns this so calls can chain.
        basicHttpParams.parameterMap.put(key, value);
        return basicHttpParams;
    }

    public Object getParameter(String key) {
        HashMap hashMap = this.parameterMap;
        return hashMap != null ? hashMap.get(key) : null;
    }

    protected void copyParamsTo(HttpParams httpParams) {
        HashMap hashMap = this.parameterMap;
        if (hashMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                // Entries whose key is not a String are skipped, since setParameter takes String
                // keys.
                if (entry.getKey() instanceof String) {
                    httpParams.setParameter((String) entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
