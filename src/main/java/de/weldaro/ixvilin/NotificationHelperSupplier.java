package de.weldaro.ixvilin;

/**
 * Supplies the push settings fragment's notification helper on demand.
 */
public final class NotificationHelperSupplier implements F7.a_2 {
    public final PushConfigFragment owner;

    public NotificationHelperSupplier(PushConfigFragment pushConfigFragment) {
        this.owner = pushConfigFragment;
    }

    @Override
    public final Object c() {
        // Resolved on every call, with nothing cached in this object.
        return PushConfigFragment.getNotificationHelper(this.owner);
    }
}
