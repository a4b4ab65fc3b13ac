package de.weldaro.ixvilin;

/**
 * Stateless supplier that returns the map's shared time formatter.
 */
public final class MapTimeFormatterSupplier implements F7.a_2 {
    @Override
    public final Object c() {
        return AbstractMapFragment.sharedTimeFormatter();
    }
}
