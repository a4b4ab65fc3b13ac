/*
 * Saved-state provider whose saveState returns the Bundle built by
 * UserReportInformationViewModel.toBundle for the held view model when the SavedStateRegistry
 * collects state.
 */
package app.userreport.history;

import android.os.Bundle;
import androidx.savedstate.SavedStateRegistry;

public final class StateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final UserReportInformationViewModel viewModel;

    public StateBundleProvider(UserReportInformationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Bundle saveState() {
        return UserReportInformationViewModel.toBundle(viewModel);
    }
}
