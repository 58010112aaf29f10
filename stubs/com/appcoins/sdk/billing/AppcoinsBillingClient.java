/*
 * Stand-in for Catappult's AppcoinsBillingClient (a store service, not rebuilt). The store lists storeSkus and holds ownedPurchases. A purchase flow answers
 * unpaid (USER_CANCELED) unless a run's own call has put the sku in paidSkus; a sku the store does
 * not list fails to launch (ITEM_UNAVAILABLE). Listeners are answered on the main thread.
 */
package com.appcoins.sdk.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppcoinsBillingClient {
    /** The skus that the store lists. */
    public static final List<SkuDetails> storeSkus = new CopyOnWriteArrayList<>();
    /** The skus whose next purchase flow the user pays. */
    public static final Set<String> paidSkus = ConcurrentHashMap.newKeySet();
    /** Purchases that the user owns and that are not consumed. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    public AppcoinsBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Always answers OK and never reports a disconnect, unlike the store service, which may fail
     * to connect.
     */
    public void startConnection(AppCoinsBillingStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(ResponseCode.OK.getValue());
        });
    }

    public boolean isReady() {
        return ready;
    }

    private SkuDetails listed(String sku, String type) {
        for (SkuDetails details : storeSkus) {
            if (details.sku.equals(sku) && details.type.equals(type)) {
                return details;
            }
        }
        return null;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = listed(sku, params.type);
            if (details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(ResponseCode.OK.getValue(), found));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listed(params.sku, params.skuType) == null) {
            return ResponseCode.ITEM_UNAVAILABLE.getValue();
        }
        // Nothing is shown to the user, unlike Catappult, which opens its payment screen; the
        // answer is posted straight away and is paid only if the sku was in paidSkus.
        main.post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            if (paidSkus.remove(params.sku)) {
                Purchase purchase = new Purchase(params.skuType, params.sku, UUID.randomUUID().toString());
                ownedPurchases.add(purchase);
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.OK.getValue(), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.USER_CANCELED.getValue(), purchases);
            }
        });
        return ResponseCode.OK.getValue();
    }

    public PurchasesResult queryPurchases(String type) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.type.equals(type)) {
                found.add(purchase);
            }
        }
        return new PurchasesResult(found);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        Purchase owned = null;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getToken().equals(purchaseToken)) {
                owned = purchase;
            }
        }
        boolean consumed = ownedPurchases.remove(owned);
        main.post(() -> listener.onConsumeResponse(consumed ? ResponseCode.OK.getValue() : ResponseCode.ITEM_NOT_OWNED.getValue(), purchaseToken));
    }
}
