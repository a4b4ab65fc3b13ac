/*
 * Helpers that complete a SettableFuture with a failure or retry ListenableWorker.Result, passing
 * on the Boolean that set returns; TAG is a prefixed logger tag.
 */
@file:JvmName("ConstraintTrackingKt")

package work.constraints

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.Logger

private val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

private fun setFailed(future: SettableFuture<ListenableWorker.Result>): Boolean {
    return with(future) {
        set(ListenableWorker.Result.failure())
    }
}

/**
 * Same as setFailed, but with the retry result.
 */
private fun setRetry(future: SettableFuture<ListenableWorker.Result>): Boolean {
    return with(future) {
        set(ListenableWorker.Result.retry())
    }
}
