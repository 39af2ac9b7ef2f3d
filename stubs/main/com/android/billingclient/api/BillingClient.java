// Stand-in for com.android.billingclient.api.BillingClient (Play Billing 4.0): no store is reachable
// here, so the user owns nothing and cannot buy, unless a test gives the store its purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static List<Purchase> testPurchases = new ArrayList<>();

    private final Handler mainHandler;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mainHandler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    /**
     * Tests only: the purchases the store knows of; queryPurchases reports them and a purchase flow
     * for one of their products delivers it. An empty list (the start) means unpaid.
     */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = new ArrayList<>(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** The store connects on the main looper. */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** No connection is held here, so there is nothing to close. */
    public void endConnection() {
    }

    /** Only in-app products exist here, so every type gets the same list. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(testPurchases));
    }

    /**
     * Without a purchase of the product the store cannot sell it (BILLING_UNAVAILABLE); with one, the
     * flow succeeds and the listener gets the purchase on the main looper.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (purchase.getSkus().contains(params.skuId)) {
                bought.add(purchase);
            }
        }
        if (bought.isEmpty()) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always reported here (Purchase.PurchaseState.PENDING). */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
