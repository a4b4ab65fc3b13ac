/*
 * Zero-argument Kotlin function whose invoke returns whatever
 * GroupPushConfigFragment.pushManagerOf yields for the captured fragment.
 */
package app.obrato;

import kotlin.jvm.functions.Function0;

public final class SupplierAdapter implements Function0 {
    public final GroupPushConfigFragment owner;

    public SupplierAdapter(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return GroupPushConfigFragment.pushManagerOf(this.owner);
    }
}
