/*
 * Adapts the view model's summary handler to the untyped Function2 interface by casting the input
 * to a List; input of any other type throws ClassCastException.
 */
package app.userreport.ui;

import java.util.List;

import functions.Function2;

public final class AttributeListMapper implements Function2 {
    public final UserReportViewModel viewModel;

    public AttributeListMapper(UserReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        return UserReportViewModel.onReportsForSummary(viewModel, (List) obj);
    }
}
