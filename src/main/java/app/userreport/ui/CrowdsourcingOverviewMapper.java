/*
 * Adapts the view model's image-report extraction to Function2 by casting the untyped input to a
 * CrowdsourcingOverview before passing it on with the view model.
 */
package app.userreport.ui;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

import functions.Function2;

public final class CrowdsourcingOverviewMapper implements Function2 {
    public final UserReportViewModel viewModel;

    public CrowdsourcingOverviewMapper(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return UserReportViewModel.extractReportsWithImages(viewModel, (CrowdsourcingOverview) obj);
    }
}
