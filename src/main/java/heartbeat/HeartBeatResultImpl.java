/*
 * Implements HeartBeatResult with two final fields and value semantics: equality, hashing and the
 * string form all cover both the user agent and the list of dates.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultImpl extends HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    HeartBeatResultImpl(String userAgent, List<String> usedDates) {
        // Nulls are rejected up front so equals, hashCode and toString can call methods on both
        // fields without checks.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (usedDates == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = usedDates;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any HeartBeatResult, not only this class, and reads the other side through its
        // getters, so another subclass with equal fields compares equal.
        if (obj instanceof HeartBeatResult) {
            HeartBeatResult heartBeatResult = (HeartBeatResult) obj;
            if (this.userAgent.equals(heartBeatResult.getUserAgent()) && this.usedDates.equals(heartBeatResult.getUsedDates())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes by XOR and multiplication with 1000003; int overflow just
        // wraps, and equal fields always give equal hashes, matching equals.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
