/*
 * Completes a successful push setup on the UI thread. It hides loading and gives the fragment's
 * ort to the home screen fragment if that fragment is found by tag. It then resumes the waiting
 * coroutine and runs the pending sync check.
 */
package de.weldaro.ixvilin

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeContinuationRunnable(
    private val fragment: PushConfigFragment,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        fragment.binding.loadingView.hide()
        // A missing tagged fragment yields null, and the update is skipped.
        val fragmentThatContainsImportantStuff =
            fragment.getParentFragmentManager().findFragmentByTag(HomescreenFragment.TAG) as HomescreenFragment?
        fragmentThatContainsImportantStuff?.updateOrt(fragment.ort)
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
        fragment.onPendingSyncCheck()
    }
}
