/*
 * Checks, under Robolectric, when the billing manager counts as paid. With no store connection it
 * stays locked, and only a store purchase for its product id unlocks it. The second test calls the
 * static purchase callbacks directly instead of going through a store, so it checks the state each
 * callback leaves behind. Both tests set the promo data before anything else.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Builds the OK result passed to both purchase callbacks, so their outcome depends only on the
     * purchase list that goes with it.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Test
    public void withoutStoreTheRestrictedModeStaysUnpaid() {
        Context context = ApplicationProvider.getApplicationContext();
        BillingManager billing = BillingManager.getInstance(context);
        billing.setPromoData("Plan B");

        // A one-element array lets the lambda record that it ran. Idling the main looper runs any
        // callback posted there before the assertion.
        boolean[] ran = {false};
        billing.runWhenReady(context, () -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ran[0]);
        assertFalse(billing.isPurchased());
        assertTrue(billing.needsPurchase());
    }

    @Test
    public void onlyAStorePurchaseUnlocksAndAQueryWithoutItLocksAgain() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        BillingManager billing = BillingManager.getInstance(context);
        billing.setPromoData("Plan B");
        // A store purchase built from JSON with the manager's product id, purchaseState 0 and
        // acknowledged set, the case expected to unlock.
        Purchase purchase = new Purchase("{\"productId\":\"" + BillingManager.PRODUCT_ID
                + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "sig");

        BillingManager.processPurchasesFor(billing, context, ok(), Collections.singletonList(purchase));
        assertFalse(billing.needsPurchase());

        // An OK update with an empty list stands for a query that found no purchase, and it must
        // undo the unlock made just above.
        BillingManager.onPurchasesUpdated(billing, context, null, ok(), Collections.emptyList());
        assertTrue(billing.needsPurchase());
    }
}
