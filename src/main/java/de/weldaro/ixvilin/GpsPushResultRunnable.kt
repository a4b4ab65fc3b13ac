/*
 * Applies a GPS push registration result on the UI thread. On success it hides loading, passes
 * null to the home screen fragment's updateOrt, resumes the waiting coroutine and then checks
 * pending sync. On failure it shows the error view, stores the selection as the GPS push config
 * and logs. Both branches resume only an active continuation.
 */
package de.weldaro.ixvilin

import android.util.Log
import de.weldaro.ixvilin.shared.general.WarningSubscription
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GpsPushResultRunnable(
    private val success: Boolean,
    private val fragment: PushConfigFragment,
    private val continuation: CancellableContinuation<Unit>,
    private val selection: ArrayList<WarningSubscription>
) : Runnable {
    override fun run() {
        if (success) {
            fragment.binding.loadingView.hide()
            // If no fragment has that tag, the nullable cast gives null and the update is skipped.
            val fragmentThatContainsImportantStuff =
                fragment.getParentFragmentManager().findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
            fragmentThatContainsImportantStuff?.updateOrt(null)
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
            // This is reached only after the resume step, so the sync check follows the
            // coroutine's release.
            fragment.checkPendingSync()
        } else {
            fragment.binding.loadingView.hide()
            fragment.binding.errorView.show()
            fragment.storage.setGpsPushConfig(
                fragment.requireContext(),
                selection
            )
            Log.e(
                PushConfigFragment.CLASS_NAME,
                "failed to register for gps push"
            )
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
    }
}
