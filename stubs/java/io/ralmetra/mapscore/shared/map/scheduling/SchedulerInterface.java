/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): the scheduler that
 * MapInterface.getScheduler() returns. The stand-in has no render thread: GRAPHICS tasks run on the
 * main thread after their configured delay. While the map is paused, tasks wait and run on resume.
 */
package io.ralmetra.mapscore.shared.map.scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SchedulerInterface {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<TaskInterface> waiting = new ArrayList<>();
    private boolean paused = true;

    public synchronized void addTask(TaskInterface task) {
        if (paused) {
            waiting.add(task);
        } else {
            post(task);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        for (TaskInterface task : waiting) {
            post(task);
        }
        waiting.clear();
    }

    private void post(TaskInterface task) {
        handler.postDelayed(task::run, Math.max(0L, task.getConfig().getDelay()));
    }
}
