/*
 * Captures a TidenFragment and two lists at construction and, when run, passes both lists to the
 * fragment's openGaugeDetails; only the list references are stored, so later changes to the lists
 * are seen at run time.
 */
package de.weldaro.ixvilin;

import java.util.ArrayList;

public final class GaugeDetailsRunnable implements Runnable {
    public final TidenFragment owner;
    public final ArrayList gauges;
    public final ArrayList entries;

    public GaugeDetailsRunnable(TidenFragment tidenFragment, ArrayList gauges, ArrayList entries) {
        this.owner = tidenFragment;
        this.gauges = gauges;
        this.entries = entries;
    }

    @Override
    public final void run() {
        this.owner.openGaugeDetails(this.gauges, this.entries);
    }
}
