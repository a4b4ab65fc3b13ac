package app.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun createScope(): CloseableScope {
    // Falls back to an empty context where no main dispatcher is available
    val dispatcher = try {
        // Immediate skips redispatch when the caller is already on the main thread.
        Dispatchers.Main.immediate
    } catch (e: NotImplementedError) {
        EmptyCoroutineContext
    } catch (e: IllegalStateException) {
        EmptyCoroutineContext
    }
    // SupervisorJob keeps one failing child from cancelling its siblings or the scope.
    val scopeContext: CoroutineContext = dispatcher + SupervisorJob()
    return CloseableScope(scopeContext)
}
