/*
 * Keeps the selected Ort in the SavedStateHandle rather than in a field, so it survives
 * configuration changes and is restored with the handle's saved state.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import de.weldaro.ixvilin.shared.map.Ort

class SelectedOrtViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    var selectedOrt: Ort?
        get() = savedStateHandle[SELECTED_ORT_EXTRA]
        set(value) {
            savedStateHandle[SELECTED_ORT_EXTRA] = value
        }

    companion object {
        private const val SELECTED_ORT_EXTRA = "SELECTED_ORT_EXTRA"
    }
}
