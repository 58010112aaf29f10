/*
 * Stand-in for Catappult's AppcoinsBillingClient (a store service, not rebuilt; letter-named as the
 * code calls it). The store lists storeSkus and holds ownedPurchases. A purchase flow answers
 * unpaid (USER_CANCELED) unless a run's own call has put the sku in paidSkus; a sku the store does
 * not list fails to launch (ITEM_UNAVAILABLE). Listeners are answered on the main thread.
 */
package p;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {
    /** The skus that the store lists. */
    public static final List<A_2> storeSkus = new CopyOnWriteArrayList<>();
    /** The skus whose next purchase flow the user pays. */
    public static final Set<String> paidSkus = ConcurrentHashMap.newKeySet();
    /** Purchases that the user owns and that are not consumed. */
    public static final List<r_2> ownedPurchases = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final t_2 purchasesUpdatedListener;
    private volatile boolean ready;

    public c_2(t_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void a(t.a_2 listener) {
        main.post(() -> {
            ready = true;
            listener.b(y_2.OK.b());
        });
    }

    public boolean isReady() {
        return ready;
    }

    private A_2 listed(String sku, String type) {
        for (A_2 details : storeSkus) {
            if (details.sku.equals(sku) && details.type.equals(type)) {
                return details;
            }
        }
        return null;
    }

    public void c(C_2 params, t.j_2 listener) {
        List<A_2> found = new ArrayList<>();
        for (String sku : params.skus) {
            A_2 details = listed(sku, params.type);
            if (details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.a(y_2.OK.b(), found));
    }

    public int e(Activity activity, f_2 params) {
        if (listed(params.sku, params.skuType) == null) {
            return y_2.ITEM_UNAVAILABLE.b();
        }
        main.post(() -> {
            List<r_2> purchases = new ArrayList<>();
            if (paidSkus.remove(params.sku)) {
                r_2 purchase = new r_2(params.skuType, params.sku, UUID.randomUUID().toString());
                ownedPurchases.add(purchase);
                purchases.add(purchase);
                purchasesUpdatedListener.a(y_2.OK.b(), purchases);
            } else {
                purchasesUpdatedListener.a(y_2.USER_CANCELED.b(), purchases);
            }
        });
        return y_2.OK.b();
    }

    public PurchasesResult d(String type) {
        List<r_2> found = new ArrayList<>();
        for (r_2 purchase : ownedPurchases) {
            if (purchase.type.equals(type)) {
                found.add(purchase);
            }
        }
        return new PurchasesResult(found);
    }

    public void b(String purchaseToken, t.b_2 listener) {
        r_2 owned = null;
        for (r_2 purchase : ownedPurchases) {
            if (purchase.e().equals(purchaseToken)) {
                owned = purchase;
            }
        }
        boolean consumed = ownedPurchases.remove(owned);
        main.post(() -> listener.a(consumed ? y_2.OK.b() : y_2.ITEM_NOT_OWNED.b(), purchaseToken));
    }
}
