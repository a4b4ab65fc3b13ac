package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class HeartBeatResult {
    /**
     * Both arguments must be non-null, or HeartBeatResultImpl throws NullPointerException.
     */
    public static HeartBeatResult create(String str, List<String> list) {
        return new HeartBeatResultImpl(str, list);
    }

    public abstract List<String> getUsedDates();

    public abstract String getUserAgent();
}
