/*
 * When enabled, this forwards the push state to setPushConfigEnabled; otherwise it does nothing.
 */
package de.weldaro.ixvilin

suspend fun PushConfigFragment.PushEnabledSyncJob(enabled: Boolean, isPushEnabled: Boolean) {
    if (!enabled) return
    setPushConfigEnabled(isPushEnabled)
}
