package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One scope for work that outlives a screen or a widget update call (location lookups of the GPS
 * overlay and the GPS widgets). It lives as long as the process; a failing child does not cancel
 * the others. Work starts on the main thread; callers switch to IO themselves.
 */
private val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

fun applicationScope(): CoroutineScope = scope
