/*
 * Deferred action that makes the captured CollectiveAlarmFragment run loadFavoriteGroups whenever
 * this Runnable is executed.
 */
package app.obrato;

// Runnable calling CollectiveAlarmFragment.reload.
public final class ReloadTask implements Runnable {
    public final CollectiveAlarmFragment owner;

    public ReloadTask(CollectiveAlarmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadFavoriteGroups();
    }
}
