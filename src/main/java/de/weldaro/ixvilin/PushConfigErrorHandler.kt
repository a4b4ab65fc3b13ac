/*
 * Handles a push configuration error. It shows the error view in place of loading, stores the
 * selection as the push config for the fragment's ort, prints the stack trace and resumes the
 * waiting coroutine.
 */
package de.weldaro.ixvilin

import androidx.core.util.Consumer
import de.weldaro.ixvilin.shared.general.WarningSubscription
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PushConfigErrorHandler(
    private val fragment: PushConfigFragment,
    private val selection: ArrayList<WarningSubscription>,
    private val continuation: CancellableContinuation<Unit>
) : Consumer<Exception> {
    override fun accept(exception: Exception) {
        fragment.binding.loadingView.hide()
        fragment.binding.errorView.show()
        fragment.storage.setPushConfig(fragment.ort, selection)
        exception.printStackTrace()
        // An inactive continuation is left alone, so a cancelled coroutine is not resumed.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
