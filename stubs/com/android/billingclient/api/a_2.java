/*
 * Stand-in for Play Billing's BillingClient (a store service, not rebuilt; letter-named as the code
 * calls it). The store lists storeProducts and holds ownedPurchases. A purchase flow answers
 * unpaid (USER_CANCELED) unless a run's own call has put the product in paidProducts. Every answer
 * comes on the main thread.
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

public class a_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    /** The products that the store lists. */
    public static final List<f_2> storeProducts = new CopyOnWriteArrayList<>();
    /** The products whose next purchase flow the user pays. */
    public static final Set<String> paidProducts = ConcurrentHashMap.newKeySet();
    /** Purchases that the user owns and that are not consumed. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final j.j_2 purchasesUpdatedListener;
    private boolean connected;

    a_2(j.j_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private j.j_2 listener;

        public Builder d(j.j_2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder c(e_2 pendingPurchasesParams) {
            return this;
        }

        /** Enables automatic service reconnection. */
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    public void h(j.d_2 listener) {
        main.post(() -> {
            connected = true;
            listener.b(new d_2(OK));
        });
    }

    public boolean c() {
        return connected;
    }

    public void f(g_2 params, ProductDetailsResponseListener listener) {
        List<f_2> found = new ArrayList<>();
        for (g_2.b_2 product : params.products) {
            for (f_2 details : storeProducts) {
                if (details.productId.equals(product.productId) && details.type.equals(product.type)) {
                    found.add(details);
                }
            }
        }
        main.post(() -> listener.a(new d_2(OK), new QueryProductDetailsResult(found)));
    }

    public d_2 d(Activity activity, c_2 params) {
        f_2 details = params.products.get(0).productDetails;
        if (!storeProducts.contains(details)) {
            return new d_2(ITEM_UNAVAILABLE);
        }
        main.post(() -> {
            if (paidProducts.remove(details.productId)) {
                Purchase purchase = new Purchase(details.productId, details.type, UUID.randomUUID().toString());
                ownedPurchases.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new d_2(OK), purchases);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new d_2(USER_CANCELED), null);
            }
        });
        return new d_2(OK);
    }

    private Purchase owned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.token.equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void a(j.a_2 params, j.b_2 listener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        main.post(() -> listener.a(new d_2(purchase != null ? OK : ITEM_NOT_OWNED)));
    }

    public void b(j.e_2 params, j.f_2 listener) {
        Purchase purchase = owned(params.purchaseToken);
        ownedPurchases.remove(purchase);
        main.post(() -> listener.a(new d_2(purchase != null ? OK : ITEM_NOT_OWNED), params.purchaseToken));
    }

    public void g(j.k_2 params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.type.equals(params.productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> listener.a(new d_2(OK), found));
    }
}
