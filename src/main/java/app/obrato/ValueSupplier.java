/*
 * Zero-argument Kotlin function that returns the result of createViewModelStatic for the captured
 * fragment each time it is invoked.
 */
package app.obrato;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final SammelalarmierungSearchPlacesFragment owner;

    public ValueSupplier(SammelalarmierungSearchPlacesFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return SammelalarmierungSearchPlacesFragment.createViewModelStatic(this.owner);
    }
}
