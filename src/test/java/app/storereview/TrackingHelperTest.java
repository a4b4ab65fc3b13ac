/*
 * Checks that store-review rounds are created only once a purchase of the app's product is known,
 * and that an answer closes the pending round. The test seeds the stored review value and clears
 * the rounds. It then reports no purchases and expects no rounds, feeds one purchase through the
 * billing manager, and expects round2 pending. StorageManager and BillingManager are singletons
 * shared across the run, so their state is written directly before each step.
 */
package app.storereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.storeReview.StoreReviewState;
import de.weldaro.ixvilin.util.BillingManager;

import org.junit.Test;
import telmeto.TelmeTo;
import telmeto.TelmeToOptions;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

/** Review rounds only for paying users; the value picks the round, an answer closes it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingHelperTest {

    @Test
    public void roundsOnlyAfterPurchaseAndAnAnswerClosesThePendingOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try {
            // WorkManager may be initialized only once per process; a second call throws
            // IllegalStateException, which the catch below absorbs.
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // started by the app's own initializer or an earlier test
        }
        try {
            // the answers are tracked as insights events; nothing is uploaded here
            TelmeTo.initialize(context, new TelmeToOptions("test-app", "http://127.0.0.1:9/insights", "5.3.0", 28, 30), false);
        } catch (IllegalArgumentException alreadyInitialized) {
            // another test of this run set it up
        }
        StorageManager storage = StorageManager.getInstance(context);
        // the singleton may come from an earlier test: reach its own preferences
        Field prefsField = StorageManager.class.getDeclaredField("prefsSM");
        // Lets reflection read a non-public field, which get would otherwise refuse with
        // IllegalAccessException. The write then uses commit, which, unlike apply, writes before
        // returning, so initRounds sees 0.16.
        prefsField.setAccessible(true);
        ((SharedPreferences) prefsField.get(storage)).edit()
                .putFloat("PREF_KEY_STORE_REVIEW_VALUE", 0.16f).commit();
        // Clears the rounds so that rounds left by an earlier test cannot satisfy the assertions.
        storage.setStoreReviewRounds(new HashMap<>());
        BillingManager billing = BillingManager.getInstance(context);
        billing.setPromoData("Plan B");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // An OK result with an empty purchase list stands for a user who has bought nothing;
        // initRounds must then create no rounds.
        BillingManager.onPurchasesUpdated(billing, context, null, ok, Collections.emptyList());

        TrackingHelper.INSTANCE.initRounds(context);
        assertTrue(storage.getStoreReviewRounds().isEmpty());

        Purchase purchase = new Purchase("{\"productId\":\"" + BillingManager.PRODUCT_ID
                + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "sig");
        // The same OK result now carries one purchase of PRODUCT_ID, which is what lets the next
        // initRounds create rounds.
        BillingManager.processPurchasesFor(billing, context, ok, Collections.singletonList(purchase));

        TrackingHelper.INSTANCE.initRounds(context);
        // With the value 0.16 seeded above, round2 is picked and left PENDING while round1 is
        // marked NOTSELECTED.
        assertEquals(StoreReviewState.NOTSELECTED, storage.getStoreReviewRounds().get("round1").getState());
        assertEquals(StoreReviewState.PENDING, storage.getStoreReviewRounds().get("round2").getState());
        assertTrue(TrackingHelper.INSTANCE.hasPendingRound(context));

        // Answering true moves the pending round to DECLINED, after which hasPendingRound is
        // false.
        TrackingHelper.INSTANCE.recordResponse(context, true);
        assertEquals(StoreReviewState.DECLINED, storage.getStoreReviewRounds().get("round2").getState());
        assertFalse(TrackingHelper.INSTANCE.hasPendingRound(context));
        // Reports no purchases again, the state the test began from.
        BillingManager.onPurchasesUpdated(billing, context, null, ok, Collections.emptyList());
    }
}
