/*
 * No-argument function that returns GemeindeWarnFragment.getToolbarView for the fragment given at
 * construction on every invoke; it caches nothing itself.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class ToolbarViewSupplier implements Function0 {
    public final GemeindeWarnFragment source;

    public ToolbarViewSupplier(GemeindeWarnFragment gemeindeWarnFragment) {
        super();
        this.source = gemeindeWarnFragment;
    }

    @Override
    public final Object invoke() {
        return GemeindeWarnFragment.getToolbarView(this.source);
    }
}
