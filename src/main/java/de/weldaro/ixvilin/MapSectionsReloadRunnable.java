/*
 * Runnable that calls AbstractMapFragment.reloadSectionsOf for the captured map fragment when run.
 */
package de.weldaro.ixvilin;

public final class MapSectionsReloadRunnable implements Runnable {
    public final AbstractMapFragment owner;

    public MapSectionsReloadRunnable(AbstractMapFragment value) {
        this.owner = value;
    }

    @Override
    public final void run() {
        AbstractMapFragment.reloadSectionsOf(this.owner);
    }
}
