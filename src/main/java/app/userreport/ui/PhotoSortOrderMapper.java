/*
 * Function2 adapter that casts its input to a photo sort order and returns whatever the view
 * model's sort-order handler produces for it.
 */
package app.userreport.ui;

import de.weldaro.ixvilin.controller.userreport.photos.filter.UserReportPhotoSortOrder;

import functions.Function2;

public final class PhotoSortOrderMapper implements Function2 {
    public final UserReportViewModel viewModel;

    public PhotoSortOrderMapper(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return UserReportViewModel.onSortOrderChanged(viewModel, (UserReportPhotoSortOrder) obj);
    }
}
