/*
 * Posts a ResumeContinuationRunnable to the fragment's root view, deferring it to a later
 * UI-thread message rather than running it now.
 */
package de.weldaro.ixvilin

import kotlinx.coroutines.CancellableContinuation

class PostToHandlerRunnable(
    private val fragment: PushConfigFragment,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        fragment.binding.root.post(ResumeContinuationRunnable(fragment, continuation))
    }
}
