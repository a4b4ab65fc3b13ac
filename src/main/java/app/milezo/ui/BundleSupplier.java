package app.milezo.ui;

import android.os.Bundle;

/**
 * Supplies the view model's state as a Bundle each time a() is called.
 */
public final class BundleSupplier implements I1.f_2.b_2 {
    public final SolvotiaReportInformationViewModel viewModel;

    public BundleSupplier(SolvotiaReportInformationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Bundle a() {
        return SolvotiaReportInformationViewModel.toBundle(viewModel);
    }
}
