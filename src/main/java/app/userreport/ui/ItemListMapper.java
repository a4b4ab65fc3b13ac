/*
 * Function2 adapter that casts its input to a List and passes it to the view model's
 * reports-loaded handler.
 */
package app.userreport.ui;

import java.util.List;

import functions.Function2;

public final class ItemListMapper implements Function2 {
    public final UserReportViewModel viewModel;

    public ItemListMapper(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return UserReportViewModel.onReportsLoaded(viewModel, (List) obj);
    }
}
