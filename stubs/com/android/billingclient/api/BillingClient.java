/*
 * Stand-in for Play Billing's BillingClient (a store service, not rebuilt). The store lists
 * storeProducts and holds ownedPurchases. A purchase flow answers unpaid (USER_CANCELED) unless a
 * run's own call has put the product in paidProducts. Every answer comes on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The products that the store lists. */
    public static final List<ProductDetails> storeProducts = new CopyOnWriteArrayList<>();
    /** The products whose next purchase flow the user pays. */
    public static final Set<String> paidProducts = ConcurrentHashMap.newKeySet();
    /** Purchases that the user owns and that are not consumed. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Builds with no checks, unlike Play Billing, which throws when no listener is set or
         * pending purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always answers OK and never calls onBillingServiceDisconnected, unlike the Play service,
     * which can fail or drop the connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            connected = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return connected;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : storeProducts) {
                if (details.productId.equals(product.productId) && details.type.equals(product.type)) {
                    found.add(details);
                }
            }
        }
        main.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the first product of the list is read, and any others are ignored.
        ProductDetails details = params.products.get(0).productDetails;
        if (!storeProducts.contains(details)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        // No purchase screen is shown, unlike Play Billing; the answer is posted straight away,
        // and each paid mark serves one flow.
        main.post(() -> {
            if (paidProducts.remove(details.productId)) {
                Purchase purchase = new Purchase(details.productId, details.type, UUID.randomUUID().toString());
                ownedPurchases.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    private Purchase owned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.token.equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        main.post(() -> listener.onAcknowledgePurchaseResponse(
                new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = owned(params.purchaseToken);
        ownedPurchases.remove(purchase);
        main.post(() -> listener.onConsumeResponse(
                new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.type.equals(params.productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }
}
