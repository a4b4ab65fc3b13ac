/*
 * Handles a failed GPS push load. It swaps the loading view for the error view, stores the
 * selection as the GPS push config, logs the error and resumes the waiting coroutine.
 */
package de.weldaro.ixvilin

import android.util.Log
import de.weldaro.ixvilin.shared.general.WarningSubscription
import failure.LoadException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

suspend fun PushConfigFragment.GpsPushFailureJob(
    selection: ArrayList<WarningSubscription>,
    error: LoadException,
    continuation: CancellableContinuation<Unit>
) {
    binding.loadingView.hide()
    binding.errorView.show()
    storage.setGpsPushConfig(requireContext(), selection)
    Log.e(PushConfigFragment.CLASS_NAME, error.message, error)
    // A cancelled or completed continuation is skipped, since resuming it again would throw.
    if (continuation.isActive) {
        continuation.resume(Unit)
    }
}
