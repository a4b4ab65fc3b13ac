/*
 * Supplier that returns what the delete dialog's loadStorageManager yields, calling it anew on
 * every get.
 */
package app.userreport.history;

import functions.Supplier2;

public final class ValueSupplier implements Supplier2 {
    public final UserReportDeleteDialog owner;

    public ValueSupplier(UserReportDeleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return owner.loadStorageManager();
    }
}
