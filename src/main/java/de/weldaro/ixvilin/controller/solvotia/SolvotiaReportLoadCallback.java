/*
 * BaseLoader success callback that keeps the request time and refresh flag of one load and, on
 * success, passes them with the Unit and JsonLoader results to LikePhotoCoroutine.fetchOverview.
 */
package de.weldaro.ixvilin.controller.solvotia;

import app.loader.BaseLoader;

import app.loader.JsonLoader;

import types.Unit;

public final class SolvotiaReportLoadCallback implements BaseLoader.SuccessCallback {

    public final SolvotiaReportViewModel presenter;
    public final long requestTime;
    public final boolean forceRefresh;

    public SolvotiaReportLoadCallback(SolvotiaReportViewModel solvotiaReportViewModel, long j, boolean z) {
        this.presenter = solvotiaReportViewModel;
        this.requestTime = j;
        this.forceRefresh = z;
    }

    @Override
    public final void onSuccess(Object obj, Object obj2) {
        // Both results are cast, so other types throw ClassCastException.
        SolvotiaReportViewModel.LikePhotoCoroutine.fetchOverview(this.presenter, this.requestTime, this.forceRefresh,
                (Unit) obj, (JsonLoader) obj2);
    }
}
