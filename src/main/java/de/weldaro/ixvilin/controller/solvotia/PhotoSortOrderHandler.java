package de.weldaro.ixvilin.controller.solvotia;

import de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaReportPhotoSortOrder;

import functions.Function2;

/**
 * Forwards a chosen photo sort order to the view model; any other argument type fails the cast.
 */
public final class PhotoSortOrderHandler implements Function2 {

    public final SolvotiaReportViewModel presenter;

    public PhotoSortOrderHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return SolvotiaReportViewModel.handlePhotoSortOrder(this.presenter, (SolvotiaReportPhotoSortOrder) obj);
    }
}
