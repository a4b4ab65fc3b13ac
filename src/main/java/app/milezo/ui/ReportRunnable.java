/*
 * Runnable that calls SolvotiaFragment.onMeasureInset with the captured binding and fragment; the
 * binding comes first in both the constructor and the handler call.
 */
package app.milezo.ui;

import app.ui.binding.WarningDetailBinding2;

public final class ReportRunnable implements Runnable {
    public final WarningDetailBinding2 handler;
    public final SolvotiaFragment owner;

    public ReportRunnable(WarningDetailBinding2 handler, SolvotiaFragment owner) {
        this.handler = handler;
        this.owner = owner;
    }

    @Override
    public final void run() {
        SolvotiaFragment.onMeasureInset(handler, owner);
    }
}
