package de.weldaro.ixvilin.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import app.loader.BaseLoader;
import app.loader.ImageTask;
import app.loader.JsonLoader;
import app.loader.LoadResult;
import app.result.ApiConfig;
import de.weldaro.ixvilin.model.PromoToken;
import de.weldaro.ixvilin.model.PromoTokenVerification;
import request.JsonPostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purchase state of the paid feature set ("Plan B") through Google Play Billing.
 * <p>
 * The server switches the restricted mode on by sending a plan B text ({@link #setPromoData}); while
 * it is on, everything paid needs a purchase unless the store confirmed one or a promo code is
 * stored. The purchase flag is set only from purchases the billing client delivers; with no store
 * the client delivers none and the app stays unpaid.
 */
public class BillingManager {

    /** Product id of the one-time purchase that unlocks the paid feature set. */
    public static final String PRODUCT_ID = "plan_b";

    private static final String PREFS_NAME = "billing";
    private static final String KEY_PURCHASED = "purchased";
    private static final String KEY_PURCHASE_ACKNOWLEDGED = "purchase_acknowledged";
    private static final String KEY_PROMO_CODE = "promo_code";
    private static final String KEY_PLAN_B_TEXT = "plan_b_text";
    private static final String KEY_PURCHASE_BOX_DISABLED = "purchase_box_disabled";

    private static BillingManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pendingOnReady = new ArrayList<>();
    private BillingClient billingClient;
    /** The client of the last purchase flow started from an activity. */
    private BillingClient flowClient;
    private boolean connecting = false;

    public static synchronized BillingManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new BillingManager(appContext);
        }
        return instance;
    }

    private BillingManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True while the restricted mode is on and neither a purchase nor a promo code unlocks it. */
    public boolean needsPurchase() {
        return isPlanB() && !isPurchased() && !hasPromoCode();
    }

    /**
     * The warnings widget's setup offers no tap target (home screen or warnings) while the paid
     * feature set is locked: the restricted app shows the warnings either way.
     */
    public boolean isWidgetClickActionHidden() {
        return needsPurchase();
    }

    /** True while the server has the restricted mode ("Plan B") switched on. */
    public boolean isPlanB() {
        String text = prefs.getString(KEY_PLAN_B_TEXT, null);
        return text != null && !text.isEmpty();
    }

    /** The plan B text last sent by the server; null or empty switches the restricted mode off. */
    public void setPromoData(String planBText) {
        prefs.edit().putString(KEY_PLAN_B_TEXT, planBText).apply();
    }

    public boolean isPurchased() {
        return prefs.getBoolean(KEY_PURCHASED, false);
    }

    /** False while a confirmed purchase still waits for its acknowledgement to the store. */
    public boolean isPurchaseAcknowledged() {
        return prefs.getBoolean(KEY_PURCHASE_ACKNOWLEDGED, true);
    }

    public boolean isPurchaseBoxDisabled() {
        return prefs.getBoolean(KEY_PURCHASE_BOX_DISABLED, false);
    }

    /** Set from the homescreen purchase card's menu: the card goes, the hub shows the purchase box. */
    public void setPurchaseBoxDisabled(boolean disabled) {
        prefs.edit().putBoolean(KEY_PURCHASE_BOX_DISABLED, disabled).apply();
    }

    public boolean hasPromoCode() {
        String code = getPromoCode();
        return code != null && !code.isEmpty();
    }

    public String getPromoCode() {
        return prefs.getString(KEY_PROMO_CODE, null);
    }

    /** Stores a promo code; callers store only a code the server verified. */
    public void setPromoCode(String code) {
        prefs.edit().putString(KEY_PROMO_CODE, code).apply();
    }

    /**
     * Asks the server whether the promo code is valid. The answer goes to the verifier on the main
     * thread (true only when the server says so); a failed request goes to onError. Nothing is
     * stored here: the caller stores a code the server accepted.
     */
    public static void verifyPromoCode(String code, BaseLoader.SuccessAdapter verifier, BaseLoader.ErrorCallback onError) {
        JsonPostRequest request = new JsonPostRequest(ApiConfig.getPromoTokenUrl(), new PromoToken(code));
        JsonLoader<PromoTokenVerification> loader = new JsonLoader<>(request, PromoTokenVerification.class);
        new ImageTask<PromoTokenVerification, JsonLoader<PromoTokenVerification>>()
                .setSuccessCallback(new PromoTokenCallback(verifier))
                .setErrorCallback(onError)
                .load(loader);
    }

    /** The server's answer to a promo code check, handed on as valid or not. */
    public static void notifyPromoValidity(BaseLoader.SuccessAdapter verifier, PromoTokenVerification verification, LoadResult result) {
        verifier.onSuccess(verification != null && verification.isValid(), result);
    }

    /**
     * Connects to the store, refreshes the purchase state from it and then runs the action on the
     * main thread. Without a store the action runs with the stored state unchanged.
     */
    public void runWhenReady(Context context, Runnable action) {
        Context ctx = context != null ? context : this.context;
        connect(getClient(), new ContextRunnable(this, ctx, action), action);
    }

    /** Restore from the settings: starts the purchase flow, whose result also restores an owned purchase. */
    public void startBilling(Activity activity) {
        startPurchase(activity);
    }

    /** Starts the purchase flow of {@link #PRODUCT_ID} for the activity. */
    public void startPurchase(Activity activity) {
        BillingClient client = BillingClient.newBuilder(activity)
                .setListener(new PurchasesListener(this, activity))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        if (flowClient != null && flowClient != billingClient) {
            flowClient.endConnection();
        }
        flowClient = client;
        connect(client, new ActivityRunnable(this, activity), null);
    }

    private BillingClient getClient() {
        if (billingClient == null) {
            billingClient = newClient(context, new PurchasesUpdateListener(this, context));
        }
        return billingClient;
    }

    private static BillingClient newClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Runs onReady once the client is connected; when the connection fails, onFailure runs instead
     * (if given), so callers waiting for the state are not left hanging.
     */
    private void connect(BillingClient client, Runnable onReady, Runnable onFailure) {
        if (client.isReady()) {
            onReady.run();
            return;
        }
        boolean shared = client == billingClient;
        if (shared) {
            pendingOnReady.add(onReady);
            if (connecting) {
                return;
            }
            connecting = true;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (shared) {
                    connecting = false;
                }
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (shared) {
                        runPending();
                    } else {
                        onReady.run();
                    }
                } else {
                    if (shared) {
                        pendingOnReady.clear();
                    }
                    postIfSet(onFailure);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (shared) {
                    connecting = false;
                    pendingOnReady.clear();
                }
                postIfSet(onFailure);
            }
        });
    }

    private void runPending() {
        List<Runnable> actions = new ArrayList<>(pendingOnReady);
        pendingOnReady.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    private void postIfSet(Runnable action) {
        if (action != null) {
            mainHandler.post(action);
        }
    }

    public static void queryPurchasesFor(BillingManager manager, Context context, Runnable onDone) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        manager.getClient().queryPurchasesAsync(params, new PurchaseResultListener(manager, context, onDone));
    }

    /** Answer to a full purchase query: the owned purchases replace the stored state. */
    public static void onPurchasesUpdated(BillingManager manager, Context context, Runnable onDone, BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.applyPurchases(asPurchases(purchases), true);
        }
        manager.postIfSet(onDone);
    }

    /** Purchases delivered by the app-wide client outside a query. */
    public static void processPurchasesFor(BillingManager manager, Context context, BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.applyPurchases(asPurchases(purchases), false);
        }
    }

    /**
     * Result of the purchase flow started from an activity. A product already owned is restored by
     * querying the owned purchases; a newly unlocked state recreates the activity.
     */
    public static void handleRestoreResult(BillingManager manager, Activity activity, BillingResult result, List purchases) {
        boolean wasPurchased = manager.isPurchased();
        int code = result.getResponseCode();
        BillingLog.add(activity, "purchase flow: " + code);
        if (code == BillingClient.BillingResponseCode.OK) {
            manager.applyPurchases(asPurchases(purchases), false);
            if (!wasPurchased && manager.isPurchased()) {
                activity.recreate();
            }
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            manager.runWhenReady(activity, new Runnable() {
                @Override
                public void run() {
                    if (!wasPurchased && manager.isPurchased()) {
                        activity.recreate();
                    }
                }
            });
        }
    }

    public static void queryProductDetailsFor(BillingManager manager, Activity activity) {
        BillingClient client = manager.flowClient != null ? manager.flowClient : manager.getClient();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        client.queryProductDetailsAsync(params, new BillingResultListener(manager, activity));
    }

    public static void startPurchaseFlowFor(BillingManager manager, Activity activity, BillingResult result, QueryProductDetailsResult detail) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || detail == null) {
            return;
        }
        List<ProductDetails> details = detail.getProductDetailsList();
        if (details == null || details.isEmpty()) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details.get(0))
                                .build()))
                .build();
        BillingClient client = manager.flowClient != null ? manager.flowClient : manager.getClient();
        client.launchBillingFlow(activity, params);
    }

    public static void onPurchaseAcknowledgedFor(BillingManager manager, BillingResult result) {
        BillingLog.add(manager.context, "acknowledge: " + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.prefs.edit().putBoolean(KEY_PURCHASE_ACKNOWLEDGED, true).apply();
        }
    }

    /**
     * Takes over the purchased state from the store. With a full list (a query) a missing purchase
     * clears the state, e.g. after a refund; single updates only add.
     */
    private void applyPurchases(List<Purchase> purchases, boolean fullList) {
        Purchase owned = null;
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_ID)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                owned = purchase;
                break;
            }
        }
        if (owned == null) {
            if (fullList) {
                prefs.edit().putBoolean(KEY_PURCHASED, false).putBoolean(KEY_PURCHASE_ACKNOWLEDGED, true).apply();
            }
            return;
        }
        prefs.edit().putBoolean(KEY_PURCHASED, true).putBoolean(KEY_PURCHASE_ACKNOWLEDGED, owned.isAcknowledged()).apply();
        if (!owned.isAcknowledged()) {
            BillingClient client = getClient();
            // Acknowledged later (runWhenReady queries again) when the store is not connected now.
            if (client.isReady()) {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(owned.getPurchaseToken())
                        .build(), new BillingCallbackListener(this));
            }
        }
    }

    private static List<Purchase> asPurchases(List purchases) {
        List<Purchase> result = new ArrayList<>();
        if (purchases != null) {
            for (Object purchase : purchases) {
                if (purchase instanceof Purchase) {
                    result.add((Purchase) purchase);
                }
            }
        }
        return result;
    }
}
