/*
 * Adapts the Play Billing ProductDetailsResponseListener callback to BillingManager. The stored
 * controller and activity are passed, together with the billing result and the queried product
 * details, to the static startPurchaseFlowFor.
 */
package de.weldaro.ixvilin.util;

import android.app.Activity;

public final class BillingResultListener implements com.android.billingclient.api.ProductDetailsResponseListener {

    public final Activity activity;

    public final BillingManager controller;

    public BillingResultListener(BillingManager controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(com.android.billingclient.api.BillingResult result, com.android.billingclient.api.QueryProductDetailsResult detail) {
        BillingManager.startPurchaseFlowFor(this.controller, this.activity, result, detail);
    }

}
