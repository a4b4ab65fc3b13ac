/*
 * Loader error callback that forwards each error, together with the held WarningFragment, to
 * handleDeleteError on the held UserReportDeleteDialog; both are fixed at construction.
 */
package app.userreport.history;

import app.loader.BaseLoader;
import app.warning.ui.WarningFragment;

public final class TaskErrorCallback implements BaseLoader.ErrorCallback {
    public final WarningFragment dialog;
    public final UserReportDeleteDialog owner;

    public TaskErrorCallback(WarningFragment dialog, UserReportDeleteDialog owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onError(Exception error) {
        owner.handleDeleteError(dialog, error);
    }
}
