package app.obrato;

import functions.Supplier2;

public final class SupplierAdapter implements Supplier2 {
    public final GroupPushConfigFragment owner;

    public SupplierAdapter(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        // Gives the owner's push manager each time get is called.
        return GroupPushConfigFragment.pushManagerOf(this.owner);
    }
}
