/*
 * Function2 adapter bound to the fragment given at construction, which is passed along to
 * onSortOrderChanged.
 */
package photofilter;

import functions.Function2;

import de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaReportPhotoSortOrder;

/**
 * Passes the new sort order to onSortOrderChanged; the input must be a
 * SolvotiaReportPhotoSortOrder.
 */
public final class PhotoFilterSortMapper implements Function2 {
    public final de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment controller;

    public PhotoFilterSortMapper(de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment owner) {
        this.controller = owner;
    }

    @Override
    public final Object apply(Object input) {
        // Other input types throw ClassCastException, while null passes the cast. The fragment's
        // return value becomes the result of apply.
        return de.weldaro.ixvilin.controller.solvotia.photos.filter.SolvotiaPhotoFilterBottomSheetFragment.onSortOrderChanged(this.controller, (SolvotiaReportPhotoSortOrder) input);
    }
}
