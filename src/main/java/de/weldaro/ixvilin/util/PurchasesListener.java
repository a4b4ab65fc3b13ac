package de.weldaro.ixvilin.util;

import android.app.Activity;

import java.util.List;

/**
 * Sends restore-purchase results to BillingManager together with the activity it came from.
 */
public final class PurchasesListener implements com.android.billingclient.api.p_2 {

    public final Activity activity;

    public final BillingManager controller;

    public PurchasesListener(BillingManager controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void a(com.android.billingclient.api.i_2 result, List purchases) {
        BillingManager.handleRestoreResult(this.controller, this.activity, result, purchases);
    }

}
