/*
 * Runnable that, when run, hands its stored BillingManager and Activity to the static
 * BillingManager.queryProductDetailsFor.
 */
package de.weldaro.ixvilin.util;

import android.app.Activity;

public final class ActivityRunnable implements Runnable {

    public final Activity activity;
    public final BillingManager controller;

    public ActivityRunnable(BillingManager controller, Activity activity) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public final void run() {
        BillingManager.queryProductDetailsFor(this.controller, this.activity);
    }

}
