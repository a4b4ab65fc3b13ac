/*
 * Receives purchase updates from the Play Billing client. It passes the result and the raw
 * purchase list, with the manager and context captured at construction, to the static
 * `BillingManager.processPurchasesFor`.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;

import java.util.List;

public final class PurchasesUpdateListener implements com.android.billingclient.api.PurchasesUpdatedListener {
    public final Context context;
    public final de.weldaro.ixvilin.util.BillingManager manager;

    public PurchasesUpdateListener(de.weldaro.ixvilin.util.BillingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List purchases) {
        BillingManager.processPurchasesFor(this.manager, this.context, result, purchases);
    }
}
