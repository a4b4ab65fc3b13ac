package app.userreport.history;

import android.os.Bundle;

/**
 * Saves view model state to a Bundle when the state registry asks for it.
 */
public final class StateBundleProvider implements I1.f_2.b_2 {
    public final UserReportInformationViewModel viewModel;

    public StateBundleProvider(UserReportInformationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Bundle a() {
        return UserReportInformationViewModel.toBundle(viewModel);
    }
}
