/*
 * Kotlin Function1 that returns SolvotiaFragment.onPlantFilterChanged's result for the held
 * fragment and the WarningDetailBinding2 captured at construction.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import app.ui.binding.WarningDetailBinding2;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

public final class PlantFilterMapper implements Function1 {
    public final SolvotiaFragment owner;
    public final WarningDetailBinding2 handler;

    public PlantFilterMapper(SolvotiaFragment owner, WarningDetailBinding2 handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a SearchItemClickResult.PlantFilter; any other type throws
        // ClassCastException before the handler runs.
        return SolvotiaFragment.onPlantFilterChanged(owner, handler, (SearchItemClickResult.PlantFilter) value);
    }
}
