/*
 * No-argument function that returns GemeindeWarnFragment.getLazyValue for the fragment given at
 * construction on every invoke; it caches nothing itself.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class LazyValueSupplier implements Function0 {
    public final GemeindeWarnFragment source;

    public LazyValueSupplier(GemeindeWarnFragment gemeindeWarnFragment) {
        super();
        this.source = gemeindeWarnFragment;
    }

    @Override
    public final Object invoke() {
        return GemeindeWarnFragment.getLazyValue(this.source);
    }
}
