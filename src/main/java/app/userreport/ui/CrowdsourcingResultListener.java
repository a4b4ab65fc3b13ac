/*
 * Receives a loaded crowdsourcing overview and its load result from an image task and hands both
 * to the view model's overview handler, casting the result object to CrowdsourcingOverview.
 */
package app.userreport.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

import app.loader.ImageTask;
import app.loader.LoadResult;

public final class CrowdsourcingResultListener implements ImageTask.ResultListener {
    public final UserReportViewModel viewModel;

    public CrowdsourcingResultListener(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj, LoadResult loadResult) {
        UserReportViewModel.onOverviewResult(viewModel, (CrowdsourcingOverview) obj, loadResult);
    }
}
