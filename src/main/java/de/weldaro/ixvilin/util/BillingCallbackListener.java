package de.weldaro.ixvilin.util;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Forwards the billing client's acknowledgement result to BillingManager.onPurchaseAcknowledgedFor
 * for the manager it holds.
 */
public final class BillingCallbackListener implements AcknowledgePurchaseResponseListener {
    public final de.weldaro.ixvilin.util.BillingManager manager;

    public BillingCallbackListener(de.weldaro.ixvilin.util.BillingManager manager) {
        this.manager = manager;
    }

    @Override // AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingManager.onPurchaseAcknowledgedFor(this.manager, billingResult);
    }
}
