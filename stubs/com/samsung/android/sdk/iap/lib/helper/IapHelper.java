/*
 * Stand-in for Samsung's in-app purchase library (a store service, not rebuilt). The store lists
 * storeProducts and holds ownedProducts. A payment answers unpaid (canceled) unless a run's own
 * call has put the item in paidItems. Every answer comes on the main thread.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IapHelper {
    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_PRODUCT_DOES_NOT_EXIST = -1005;

    /** The items that the store lists. */
    public static final List<ProductVo> storeProducts = new CopyOnWriteArrayList<>();
    /** The items whose next payment the user makes. */
    public static final Set<String> paidItems = ConcurrentHashMap.newKeySet();
    /** Purchases that the user owns and that are not consumed. */
    public static final List<OwnedProductVo> ownedProducts = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private HelperDefine.OperationMode mode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    /**
     * Makes a new helper on each call, so a mode set on an earlier helper is lost, unlike
     * Samsung's getInstance, which returns one shared helper.
     */
    public static IapHelper getInstance(Context context) {
        return new IapHelper();
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.mode = mode;
    }

    private static ErrorVo none() {
        return new ErrorVo(IAP_ERROR_NONE, "");
    }

    private ProductVo listed(String itemId) {
        for (ProductVo product : storeProducts) {
            if (product.getItemId().equals(itemId)) {
                return product;
            }
        }
        return null;
    }

    public boolean getProductsDetails(String productIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> found = new ArrayList<>();
        for (String id : Arrays.asList(productIds.split(","))) {
            ProductVo product = listed(id.trim());
            if (product != null) {
                found.add(product);
            }
        }
        main.post(() -> listener.onGetProducts(none(), found));
        return true;
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        ProductVo product = listed(itemId);
        main.post(() -> {
            if (product == null) {
                listener.onPayment(new ErrorVo(IAP_ERROR_PRODUCT_DOES_NOT_EXIST, "Product does not exist"), null);
            } else if (mode == HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE || !paidItems.remove(itemId)) {
                listener.onPayment(new ErrorVo(IAP_PAYMENT_IS_CANCELED, "Payment is cancelled"), null);
            } else {
                OwnedProductVo purchase = new OwnedProductVo(itemId, UUID.randomUUID().toString(), product.getIsConsumable());
                ownedProducts.add(purchase);
                listener.onPayment(none(), purchase);
            }
        });
        return true;
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            for (OwnedProductVo owned : ownedProducts) {
                if (owned.getPurchaseId().equals(id) && owned.getIsConsumable()) {
                    ownedProducts.remove(owned);
                    consumed.add(new ConsumeVo());
                }
            }
        }
        main.post(() -> listener.onConsumePurchasedItems(none(), consumed));
        return true;
    }

    /**
     * productType is ignored and every owned purchase is listed, where Samsung filters by the
     * given type.
     */
    public boolean getOwnedList(String productType, OnGetOwnedListListener listener) {
        ArrayList<OwnedProductVo> owned = new ArrayList<>(ownedProducts);
        main.post(() -> listener.onGetOwnedProducts(none(), owned));
        return true;
    }
}
