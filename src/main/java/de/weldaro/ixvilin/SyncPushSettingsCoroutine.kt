/*
 * Reads the last known location through the fragment's location service and hands it to
 * GpsPushRegistrationManager together with a GpsPushRegisteredCallback. On a LoadException it
 * switches to the main dispatcher and runs the fragment's GpsPushFailureJob. The continuation is
 * not resumed here. It is passed on to whichever of those two paths runs.
 */
package de.weldaro.ixvilin

import android.content.Context
import app.extensions.getLastLocationDebug
import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager
import de.weldaro.ixvilin.shared.general.WarningSubscription
import failure.LoadException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncPushSettingsCoroutine(
    private val fragment: PushConfigFragment,
    private val context: Context,
    private val continuation: CancellableContinuation<Unit>,
    private val subscriptions: java.util.ArrayList<WarningSubscription>
) {
    suspend fun invokeSuspend() {
        // Only LoadException is caught. Any other exception propagates to the caller of
        // invokeSuspend.
        try {
            val locationService = fragment.locationService
            val location = locationService.getLastLocationDebug(fragment.requireContext())
            GpsPushRegistrationManager.updatePushRegistration(
                context,
                location,
                GpsPushRegisteredCallback(fragment, continuation, subscriptions),
                true,
            )
        } catch (exception: LoadException) {
            // The failure is handled on the main thread
            val dispatcher = Dispatchers.Main
            // withContext suspends until the failure job on the main thread has finished, and only
            // then does invokeSuspend return.
            withContext(dispatcher) {
                fragment.GpsPushFailureJob(subscriptions, exception, continuation)
            }
        }
    }
}
