/*
 * Holds one FloatingErrorView and, when run, hands it to the static
 * CollectiveAlarmFragment.showError. No fragment instance is captured.
 */
package app.obrato;

import de.weldaro.ixvilin.views.FloatingErrorView;

// Runnable passing the error view to CollectiveAlarmFragment.showError.
public final class ShowErrorTask implements Runnable {
    public final FloatingErrorView view;

    public ShowErrorTask(FloatingErrorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CollectiveAlarmFragment.showError(this.view);
    }
}
