/*
 * Runnable that holds a list and a GraphClickCallback. Running it passes both to the static
 * GraphClickCallback.setStations, list first.
 */
package app.station;

import java.util.List;

public final class SetStationsRunnable implements Runnable {
    public final List list;

    public final GraphClickCallback callback;

    public SetStationsRunnable(List list, GraphClickCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void run() {
        GraphClickCallback.setStations(list, callback);
    }
}
