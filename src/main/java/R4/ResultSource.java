/*
 * Supplies a String result as a Task and a key, and accepts a ResultCallback, which declares no
 * methods.
 */
package R4;

import com.google.android.gms.tasks.Task;

public interface ResultSource {
    Task<String> getResultTask();

    void setCallback(ResultCallback callback);

    String getKey();

    interface ResultCallback {

    }
}
