/*
 * When enabled, this passes the push state to setAllSwitchEnabled; otherwise it does nothing.
 */
package de.weldaro.ixvilin

suspend fun PushConfigFragment.PushRegistrationSyncJob(
    enabled: Boolean,
    isPushEnabled: Boolean
) {
    if (!enabled) return
    setAllSwitchEnabled(isPushEnabled)
}
