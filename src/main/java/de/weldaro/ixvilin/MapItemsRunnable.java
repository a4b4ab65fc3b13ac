/*
 * Runnable that, when run, calls the static AbstractMapFragment.startSectionLoadingOf with the
 * held fragment and the list given at construction; the list reference is stored, not copied.
 */
package de.weldaro.ixvilin;

import java.util.ArrayList;

public final class MapItemsRunnable implements Runnable {
    public final AbstractMapFragment owner;
    public final ArrayList items;

    public MapItemsRunnable(AbstractMapFragment abstractMapFragment, ArrayList arrayList) {
        this.owner = abstractMapFragment;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        AbstractMapFragment.startSectionLoadingOf(this.owner, this.items);
    }
}
