/*
 * Function2 adapter that casts its input to a Set and passes it to the view model's types-changed
 * handler.
 */
package app.userreport.ui;

import java.util.Set;

import functions.Function2;

public final class ReportIdSetMapper implements Function2 {
    public final UserReportViewModel viewModel;

    public ReportIdSetMapper(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return UserReportViewModel.onTypesChanged(viewModel, (Set) obj);
    }
}
