package app.onboarding;

import functions.Supplier2;

/**
 * Supplier2 whose get() returns PushPermissionFragment.getPrimaryAction for the stored fragment.
 * The value is evaluated again on every call.
 */
public final class PrimarySupplier implements Supplier2 {
    public final PushPermissionFragment owner;

    public PrimarySupplier(PushPermissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return PushPermissionFragment.getPrimaryAction(this.owner);
    }
}
