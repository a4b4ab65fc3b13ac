/*
 * Static setters that store a connection timeout and a socket timeout as ints under fixed key
 * strings. Null parameters are rejected with IllegalArgumentException, and nothing is stored when
 * that check fails.
 */
package S2;

public final class ConnectionParams {
    public static void setConnectionTimeout(HttpParams httpParams, int timeout) {
        if (httpParams == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        } else {
            httpParams.setIntParameter("http.connection.timeout", timeout);
        }
    }

    public static void setSoTimeout(HttpParams httpParams, int timeout) {
        if (httpParams == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        } else {
            httpParams.setIntParameter("http.socket.timeout", timeout);
        }
    }
}
