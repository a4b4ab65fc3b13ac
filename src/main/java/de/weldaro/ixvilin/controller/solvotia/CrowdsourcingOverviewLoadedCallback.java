/*
 * ImageTask result listener that, on success, hands the loaded CrowdsourcingOverview and its
 * LoadResult to onOverviewLoaded of the captured view model.
 */
package de.weldaro.ixvilin.controller.solvotia;

import app.loader.ImageTask;

import app.loader.LoadResult;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

public final class CrowdsourcingOverviewLoadedCallback implements ImageTask.ResultListener {

    public final SolvotiaReportViewModel presenter;

    public CrowdsourcingOverviewLoadedCallback(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final void onSuccess(Object obj, Object obj2) {
        // The first argument is cast to the overview and the second to the load result, so swapped
        // or wrong types throw ClassCastException.
        SolvotiaReportViewModel.onOverviewLoaded(this.presenter, (CrowdsourcingOverview) obj, (LoadResult) obj2);
    }
}
