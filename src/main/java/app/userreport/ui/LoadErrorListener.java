/*
 * Routes the exception from a failed image task to the view model's error-change handler.
 */
package app.userreport.ui;

import app.loader.ImageTask;

public final class LoadErrorListener implements ImageTask.ErrorListener {
    public final UserReportViewModel viewModel;

    public LoadErrorListener(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onError(Exception exc) {
        UserReportViewModel.onErrorChanged(viewModel, exc);
    }
}
