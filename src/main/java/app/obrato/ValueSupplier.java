package app.obrato;

import functions.Supplier2;

public final class ValueSupplier implements Supplier2 {
    public final SammelalarmierungSearchPlacesFragment owner;

    public ValueSupplier(SammelalarmierungSearchPlacesFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        // Builds the view model each time get is called.
        return SammelalarmierungSearchPlacesFragment.createViewModelStatic(this.owner);
    }
}
