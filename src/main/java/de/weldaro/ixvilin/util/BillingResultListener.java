package de.weldaro.ixvilin.util;

import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import android.app.Activity;

/**
 * On a product-details response, starts the purchase flow through BillingManager using the stored
 * activity.
 */
public final class BillingResultListener implements ProductDetailsResponseListener {

    public final Activity activity;

    public final BillingManager controller;

    public BillingResultListener(BillingManager controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detail) {
        BillingManager.startPurchaseFlowFor(this.controller, this.activity, result, detail);
    }

}
