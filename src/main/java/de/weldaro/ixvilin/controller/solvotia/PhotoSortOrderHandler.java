/*
 * Binds a SolvotiaReportViewModel into a one-argument function that forwards a chosen photo sort
 * order to handlePhotoSortOrder and returns that call's result unchanged.
 */
package de.weldaro.ixvilin.controller.solvotia;

import de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaReportPhotoSortOrder;

import functions.UnaryFunction;

public final class PhotoSortOrderHandler implements UnaryFunction {

    public final SolvotiaReportViewModel presenter;

    public PhotoSortOrderHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a SolvotiaReportPhotoSortOrder throws ClassCastException.
        return SolvotiaReportViewModel.handlePhotoSortOrder(this.presenter, (SolvotiaReportPhotoSortOrder) obj);
    }
}
