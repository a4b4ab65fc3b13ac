/*
 * Supplies the saved-state Bundle for a SolvotiaReportInformationViewModel by handing the held
 * view model to its static toBundle helper.
 */
package app.milezo.ui;

import android.os.Bundle;
import androidx.savedstate.SavedStateRegistry;

public final class BundleSupplier implements SavedStateRegistry.SavedStateProvider {
    public final SolvotiaReportInformationViewModel viewModel;

    public BundleSupplier(SolvotiaReportInformationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The registry calls this when it saves, so toBundle runs then and not at construction.
     */
    @Override
    public final Bundle saveState() {
        return SolvotiaReportInformationViewModel.toBundle(viewModel);
    }
}
