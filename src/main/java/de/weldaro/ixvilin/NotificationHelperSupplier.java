/*
 * Wraps a PushConfigFragment as a no-argument Kotlin function; each invoke returns the static
 * getNotificationHelper result for that fragment unchanged.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class NotificationHelperSupplier implements Function0 {
    public final PushConfigFragment owner;

    public NotificationHelperSupplier(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final Object invoke() {
        return PushConfigFragment.getNotificationHelper(this.owner);
    }
}
