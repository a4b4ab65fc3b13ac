/*
 * Collects the location states, handing each one to a LocationStateCollector. StateFlow collection
 * never completes normally, hence the Nothing return type.
 */
package de.weldaro.ixvilin

import de.weldaro.ixvilin.util.location.LocationState
import app.ui.binding.WarningDetailBinding
import kotlinx.coroutines.flow.StateFlow

suspend fun StateFlow<LocationState>.LocationPermissionJob(
    checkEnabled: Boolean,
    binding: WarningDetailBinding
): Nothing = collect(LocationStateCollector(checkEnabled, binding))
