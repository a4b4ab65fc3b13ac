/*
 * Adapts map-entry iteration to DataSection.putSharedFile: each key and file passed to accept is
 * stored into the map given at construction.
 */
package de.weldaro.ixvilin.model;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class DataSectionFileConsumer implements BiConsumer {
    public final HashMap map;

    public DataSectionFileConsumer(final HashMap map) {
        this.map = map;
    }

    @Override
    public final void accept(final Object key, final Object file) {
        DataSection.putSharedFile(this.map, (String)key, (DataSectionFile)file);
    }
}
