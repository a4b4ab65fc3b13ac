package de.weldaro.ixvilin;

import java.util.ArrayList;

/**
 * Runnable that passes the captured list to showWarningPopup. The list is held by reference,
 * not copied.
 */
public final class WarningPopupRunnable implements Runnable {
    public final GemeindeWarnFragment owner;
    public final ArrayList items;

    public WarningPopupRunnable(GemeindeWarnFragment value, ArrayList value2) {
        this.owner = value;
        this.items = value2;
    }

    @Override
    public final void run() {
        this.owner.showWarningPopup(this.items, null, null);
    }
}
