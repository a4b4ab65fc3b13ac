/*
 * Supplies heartbeat data asynchronously, as a string, through a Play services Task.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatProvider {
    Task<String> getHeartBeatData();
}
