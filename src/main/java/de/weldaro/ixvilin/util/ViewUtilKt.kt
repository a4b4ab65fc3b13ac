/*
 * Runs the action at once if the view already has a width. Otherwise it waits for layout on the IO
 * dispatcher inside the lifecycle scope, then runs the action on Main, and is cancelled along with
 * that scope.
 */
@file:JvmName("ViewUtilKt")

package de.weldaro.ixvilin.util

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun View.runWhenLayouted(lifecycleScope: LifecycleCoroutineScope, action: () -> Unit) {
    if (this.width > 0) {
        action()
    } else {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                this@runWhenLayouted.awaitLayout()
                withContext(Dispatchers.Main) {
                    action()
                }
            }
        }
    }
}
