/*
 * Adapts the Play Billing purchases-query callback. The result and the raw purchase list are
 * passed on to the static `BillingManager.onPurchasesUpdated`, together with the manager, context
 * and completion `Runnable` captured at construction.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;

import java.util.List;

public final class PurchaseResultListener implements com.android.billingclient.api.PurchasesResponseListener {
    public final Runnable onDone;
    public final Context context;
    public final de.weldaro.ixvilin.util.BillingManager manager;

    public PurchaseResultListener(de.weldaro.ixvilin.util.BillingManager manager, Context context, Runnable onDone) {
        this.manager = manager;
        this.context = context;
        this.onDone = onDone;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult result, List purchases) {
        // The raw `List` is handed on as received, and `onDone` is passed along without being run
        // here.
        BillingManager.onPurchasesUpdated(this.manager, this.context, this.onDone, result, purchases);
    }
}
