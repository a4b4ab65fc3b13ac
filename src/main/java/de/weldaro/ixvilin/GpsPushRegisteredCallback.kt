/*
 * Turns the GPS push registration callback into a GpsPushResultRunnable carrying the success flag,
 * fragment, continuation and selection.
 */
package de.weldaro.ixvilin

import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager
import de.weldaro.ixvilin.shared.general.WarningSubscription
import kotlinx.coroutines.CancellableContinuation

class GpsPushRegisteredCallback(
    private val fragment: PushConfigFragment,
    private val continuation: CancellableContinuation<Unit>,
    private val selection: ArrayList<WarningSubscription>
) : GpsPushRegistrationManager.PushRegisteredCallback {
    override fun onRegistered(success: Boolean) {
        // Posting to the root view runs the handling on the UI thread, whichever thread delivered
        // onRegistered.
        fragment.binding.root.post(
            GpsPushResultRunnable(success, fragment, continuation, selection)
        )
    }
}
