/*
 * ImageTask error listener that forwards the failure exception, unchanged, to onLoadError of the
 * captured SolvotiaReportViewModel.
 */
package de.weldaro.ixvilin.controller.solvotia;

import app.loader.ImageTask;

public final class SolvotiaErrorCallback implements ImageTask.ErrorListener {

    public final SolvotiaReportViewModel presenter;

    public SolvotiaErrorCallback(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final void onError(Exception exc) {
        SolvotiaReportViewModel.onLoadError(this.presenter, exc);
    }
}
