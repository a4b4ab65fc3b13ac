/*
 * Kotlin one-argument function that receives a location and forwards it to
 * GpsPushHandler.handlePollenLocation, together with the captured context, parameter map and
 * PollenPushEvent.
 */
package de.weldaro.ixvilin.gpspush;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.location.Location;

import de.weldaro.ixvilin.gpspush.pollen.PollenPushEvent;

import java.util.Map;

public final class PollenLocationUpdater
        implements Function1 {

    public final Context context;
    public final Map params;
    public final PollenPushEvent pollenEvent;

    public PollenLocationUpdater(Context context, Map map, PollenPushEvent pollenPushEvent) {
        this.context = context;
        this.params = map;
        this.pollenEvent = pollenPushEvent;
    }

    @Override
    public final Object invoke(Object location) {
        // An argument that is not a Location fails here with ClassCastException.
        GpsPushHandler.handlePollenLocation(this.context, this.params, this.pollenEvent, (Location) location);
        // Kotlin function types expect Unit as the result, so Unit.INSTANCE is returned instead of
        // null.
        return kotlin.Unit.INSTANCE;
    }
}
