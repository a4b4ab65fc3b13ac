/*
 * Forwards the Play Billing acknowledgement result, together with the manager captured at
 * construction, to the static `BillingManager.onPurchaseAcknowledgedFor`, so that method receives
 * both the result and the manager it belongs to.
 */
package de.weldaro.ixvilin.util;

public final class BillingCallbackListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    public final de.weldaro.ixvilin.util.BillingManager manager;

    public BillingCallbackListener(de.weldaro.ixvilin.util.BillingManager manager) {
        this.manager = manager;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        BillingManager.onPurchaseAcknowledgedFor(this.manager, billingResult);
    }
}
