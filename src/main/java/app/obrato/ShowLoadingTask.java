/*
 * Holds one FloatingLoadingView and, when run, hands it to the static
 * CollectiveAlarmFragment.showLoading. No fragment instance is captured.
 */
package app.obrato;

import de.weldaro.ixvilin.views.FloatingLoadingView;

// Runnable passing the loading view to CollectiveAlarmFragment.showLoading.
public final class ShowLoadingTask implements Runnable {
    public final FloatingLoadingView view;

    public ShowLoadingTask(FloatingLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CollectiveAlarmFragment.showLoading(this.view);
    }
}
