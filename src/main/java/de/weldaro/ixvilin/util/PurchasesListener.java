/*
 * PurchasesUpdatedListener that forwards every purchase update to
 * BillingManager.handleRestoreResult, together with the stored manager and Activity. The purchases
 * arrive as a raw List and are passed on as the same reference.
 */
package de.weldaro.ixvilin.util;

import android.app.Activity;

import java.util.List;

public final class PurchasesListener implements com.android.billingclient.api.PurchasesUpdatedListener {

    public final Activity activity;

    public final BillingManager controller;

    public PurchasesListener(BillingManager controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List purchases) {
        BillingManager.handleRestoreResult(this.controller, this.activity, result, purchases);
    }

}
