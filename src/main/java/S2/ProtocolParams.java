/*
 * Reads the protocol version stored under a fixed key and falls back to ProtocolVersions.DEFAULT
 * when none is set; null params throw IllegalArgumentException.
 */
package S2;

import p2.ProtocolVersion;
import p2.ProtocolVersions;

public final class ProtocolParams {
    public static ProtocolVersion getProtocolVersion(HttpParams httpParams) {
        if (httpParams == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        Object parameter = httpParams.getParameter("http.protocol.version");
        return parameter == null ? ProtocolVersions.DEFAULT : (ProtocolVersion) parameter;
    }
}
