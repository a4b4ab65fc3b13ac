package app.onboarding;

import functions.Supplier2;

/**
 * Supplier2 whose get() returns PushPermissionFragment.getSecondaryAction for the stored fragment.
 * The value is evaluated again on every call.
 */
public final class SecondarySupplier implements Supplier2 {
    public final PushPermissionFragment owner;

    public SecondarySupplier(PushPermissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return PushPermissionFragment.getSecondaryAction(this.owner);
    }
}
