package heartbeat;

import tasks.Task;

public interface HeartBeatProvider {
    /**
     * Returns heartbeat data as a Task that completes with a String.
     */
    Task<String> getHeartBeatData();
}
