package de.weldaro.ixvilin;

import java.util.ArrayList;

/**
 * Runnable that passes the captured list to dispatchMultiSelect. The list is held by reference,
 * not copied.
 */
public final class ListUpdateRunnable2 implements Runnable {
    public final GemeindeWarnFragment owner;
    public final ArrayList items;

    public ListUpdateRunnable2(GemeindeWarnFragment value, ArrayList value2) {
        this.owner = value;
        this.items = value2;
    }

    @Override
    public final void run() {
        this.owner.showWarningPopup(this.items, null, null);
    }
}
