// Stand-in for Google Play Billing (not served by any registry): it connects and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Holds no product and no purchase unless a test adds them; a purchase flow never completes. */
public final class BillingClient {
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient() {}

    /** For tests only: a product that later product queries return. */
    public static void addProduct(ProductDetails product) { products.add(product); }

    /** For tests only: a purchase that later purchase queries return. */
    public static void addPurchase(Purchase purchase) { purchases.add(purchase); }

    /** For tests only: forgets every added product and purchase. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK and never disconnects, whereas Play Billing binds to the Play Store
        // service, which can fail.
        handler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Always unavailable, so no purchase screen opens and no update arrives, unlike Play
        // Billing.
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (Purchase purchase : purchases) owned |= purchase.getPurchaseToken().equals(params.purchaseToken);
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.products) {
            for (ProductDetails product : products) {
                if (product.getProductId().equals(asked.productId)) found.add(product);
            }
        }
        handler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> held = new ArrayList<>(purchases);
        handler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), held));
    }

    public static final class Builder {
        /**
         * Drops the listener, whereas Play Billing keeps it and its build throws without one.
         */
        public Builder setListener(PurchasesUpdatedListener listener) { return this; }
        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }
        public BillingClient build() { return new BillingClient(); }
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }
}
