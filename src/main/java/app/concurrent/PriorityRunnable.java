package app.concurrent;

/**
 * The mode argument is ignored; the priority is always reset to the default before the task runs.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable, int mode) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        this.runnable.run();
    }
}
