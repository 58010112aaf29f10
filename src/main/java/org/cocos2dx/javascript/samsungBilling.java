/*
 * Wraps IapHelper. setupIAP gets the helper in production mode, then asks for owned items and for
 * the details of the products in AppActivity.InAppList. The details are kept in myProductList;
 * PurchaseInApp needs them before it starts a payment, and purchased uses them for names, prices
 * and currency. A removeads payment is reported at once. A consumable is first consumed, and
 * handlePurchase credits it only when that consumption succeeds.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import java.util.List;

/**
 * Samsung Galaxy Store billing, with the same outcomes for the script as playBilling: prices as
 * UPATESHOPCURRENCY('id=id=','price=price='), a paid consumable consumed and reported through
 * INAPPCALLBACK, removeads through removeAdsPurchasedCallback. isIAPWorking is set during a
 * purchase flow and freed after it, paid or not.
 */
public class samsungBilling {
    String TAG = "AppActivity samsungB";
    IapHelper iapHelper;
    List<ProductVo> myProductList;

    public void setupIAP() {
        AppActivity.me.PRINTLOG("samsungBilling- setupIAP: ");
        try {
            iapHelper = IapHelper.getInstance(AppActivity.me);
            iapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
            purchaseHistory();
            callQueryAvailableProducts();
        } catch (Exception e) {
            Log.e(TAG, "samsungBilling- Exception setupIAP-" + e);
        }
    }

    public void callQueryAvailableProducts() {
        AppActivity.me.PRINTLOG("samsungBilling- callQueryAvailableProducts call");
        // No query without a helper or with an empty list; the ids go out as one comma-joined
        // string, so two ids a and b become "a,b".
        if (iapHelper == null || AppActivity.me.InAppList.isEmpty()) {
            return;
        }
        iapHelper.getProductsDetails(TextUtils.join(",", AppActivity.me.InAppList), (error, products) -> {
            if (error.getErrorCode() != IapHelper.IAP_ERROR_NONE) {
                AppActivity.me.PRINTLOG("samsungBilling- getProductsDetails error-" + error.getErrorString());
                return;
            }
            myProductList = products;
            if (!myProductList.isEmpty()) {
                String pId = "";
                String pP = "";
                for (ProductVo product : myProductList) {
                    // Each id and each price is followed by '=', so two products give "a=b=" and
                    // "p1=p2=", and the two strings line up by position.
                    pId += product.getItemId() + "=";
                    pP += product.getItemPriceString() + "=";
                }
                String[] getPrice = {pId, pP};
                AppActivity.me.callBackToJS(AppActivity.me.priceCallbackKey, getPrice);
            } else {
                AppActivity.me.PRINTLOG("samsungBilling- Product NUll");
            }
        });
    }

    /** Owned purchases: removeads is restored, an unconsumed consumable is consumed and reported. */
    private void purchaseHistory() {
        iapHelper.getOwnedList(HelperDefine.PRODUCT_TYPE_ITEM, (error, ownedList) -> {
            // A failed or null answer is ignored, and nothing is restored.
            if (error.getErrorCode() != IapHelper.IAP_ERROR_NONE || ownedList == null) {
                return;
            }
            for (int i = 0; i < ownedList.size(); i++) {
                String itemId = ownedList.get(i).getItemId();
                AppActivity.me.PRINTLOG("samsungBilling- purchaseHistory owned-" + itemId);
                if (itemId.equals(AppActivity.me.removeAdsIAPKey)) {
                    AppActivity.me.removeAdsPurchasedCallback();
                } else if (ownedList.get(i).getIsConsumable()) {
                    handlePurchase(itemId, ownedList.get(i).getPurchaseId());
                }
            }
        });
    }

    public void PurchaseInApp(String _inAppId) {
        AppActivity.me.PRINTLOG("samsungBilling- PurchaseInApp: " + _inAppId);
        try {
            // Before the product details arrive, no payment starts: the user gets a toast and the
            // setup or query is retried, so a later tap can go through.
            if (myProductList == null) {
                AppActivity.me.showToast("samsungBilling- Unidentified Error! Please try again later.");
                if (iapHelper == null) {
                    setupIAP();
                } else {
                    callQueryAvailableProducts();
                }
                return;
            }
            // Only one payment flow at a time; while the flag is set, ApplovinAds also refuses to
            // load ads.
            if (AppActivity.me.isIAPWorking) {
                AppActivity.me.showToast("samsungBilling- PurchaseInApp - isIAPWorking - return");
                return;
            }
            AppActivity.me.isIAPWorking = true;
            iapHelper.startPayment(_inAppId, "", (error, purchase) -> {
                if (error.getErrorCode() != IapHelper.IAP_ERROR_NONE || purchase == null) {
                    AppActivity.me.PRINTLOG("samsungBilling- onPayment error-" + error.getErrorCode() + "=" + error.getErrorString());
                    // A failed or cancelled payment frees the flag here; for a consumable the flag
                    // is freed later, in handlePurchase's callback.
                    AppActivity.me.isIAPWorking = false;
                    return;
                }
                if (purchase.getItemId().equals(AppActivity.me.removeAdsIAPKey)) {
                    AppActivity.me.removeAdsPurchasedCallback();
                    // removeads is never consumed, so it stays owned; that is how purchaseHistory
                    // restores it on a later setup.
                    purchased(purchase.getItemId());
                    AppActivity.me.isIAPWorking = false;
                } else {
                    handlePurchase(purchase.getItemId(), purchase.getPurchaseId());
                }
            });
        } catch (Exception e) {
            // A throw before or during startPayment frees the flag so that later purchases are not
            // blocked.
            AppActivity.me.isIAPWorking = false;
            Log.e(TAG, "samsungBilling- Exception PurchaseInApp-" + e);
        }
    }

    private void handlePurchase(String itemId, String purchaseId) {
        iapHelper.consumePurchasedItems(purchaseId, (error, consumed) -> {
            // Success needs no error and at least one consumed item; only then is the item
            // credited to the script and logged to analytics.
            if (error.getErrorCode() == IapHelper.IAP_ERROR_NONE && consumed != null && !consumed.isEmpty()) {
                AppActivity.me.PRINTLOG("samsungBilling- consume operation Success");
                AppActivity.me.iapPurchaseCallback(itemId);
                AppActivity.me.sendFirebaseEvent("IAPPurchase", itemId);
                purchased(itemId);
            } else {
                AppActivity.me.PRINTLOG("samsungBilling- consume error-" + error.getErrorString());
            }
            // Freed on success and failure alike, which ends the flow that PurchaseInApp started.
            AppActivity.me.isIAPWorking = false;
        });
    }

    /** The toast and the analytics purchase event for a listed item. */
    private void purchased(String itemId) {
        // Without product details there is no name or price, so neither the toast nor the
        // analytics event is sent; the caller has already credited the purchase.
        if (myProductList == null) {
            return;
        }
        for (ProductVo product : myProductList) {
            if (product.getItemId().equals(itemId)) {
                AppActivity.me.showToast(product.getItemName() + " successfully purchased.");
                AppActivity.me.FirebaseEventPurchase(product.getItemPriceString(), product.getItemName(),
                        product.getItemId(), product.getCurrencyCode());
                break;
            }
        }
    }
}
