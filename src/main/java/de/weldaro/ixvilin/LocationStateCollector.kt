/*
 * Keeps the second section visible only while the latest location state is PERMISSION_DENIED, and
 * hides it for any other state.
 */
package de.weldaro.ixvilin

import android.view.View
import de.weldaro.ixvilin.util.location.LocationState
import app.ui.binding.WarningDetailBinding
import kotlinx.coroutines.flow.FlowCollector

class LocationStateCollector(
    private val checkEnabled: Boolean,
    private val binding: WarningDetailBinding,
) : FlowCollector<LocationState> {
    override suspend fun emit(value: LocationState) {
        // With checkEnabled false, each emission is ignored and the visibility stays as it was.
        if (!checkEnabled) return
        binding.secondSection.root.visibility =
            if (value === LocationState.PERMISSION_DENIED) View.VISIBLE
            else View.GONE
    }
}
