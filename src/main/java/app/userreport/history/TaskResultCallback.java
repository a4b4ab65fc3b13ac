/*
 * Loader success callback that captures the dialog owner, a report id and a WarningFragment at
 * construction; on success it casts the result to String and the loader to JsonLoader and passes
 * them, with the captured values, to handleDeleteSuccess.
 */
package app.userreport.history;

import app.loader.BaseLoader;
import app.loader.JsonLoader;
import app.warning.ui.WarningFragment;

public final class TaskResultCallback implements BaseLoader.SuccessCallback {
    public final UserReportDeleteDialog owner;
    public final long reportId;
    public final WarningFragment dialog;

    public TaskResultCallback(UserReportDeleteDialog owner, long reportId, WarningFragment dialog) {
        this.owner = owner;
        this.reportId = reportId;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object result, Object loader) {
        owner.handleDeleteSuccess(reportId, dialog, (String) result, (JsonLoader) loader);
    }
}
