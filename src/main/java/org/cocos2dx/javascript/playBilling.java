/*
 * Connects the game to Google Play Billing, loads product prices and runs purchases. setupIAP
 * builds the BillingClient and connects. Once setup succeeds, the client restores owned purchases
 * and loads in-app and subscription details, whose ids and prices are sent to the JavaScript side
 * through callBackToJS. PurchaseInApp starts a billing flow, and the result comes back through
 * onPurchasesUpdated. The remove-ads product and subscriptions are acknowledged; every other
 * product is consumed. State is shared through the static AppActivity.me: product keys, id lists,
 * and the isIAPWorking flag, which blocks a second purchase until a result clears it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registers itself as the BillingClient's purchase listener, so every billing-flow result arrives
 * in onPurchasesUpdated.
 */
public class playBilling extends Activity implements PurchasesUpdatedListener {
    String TAG = "AppActivity playB";
    /**
     * Null until setUpBillingClient runs; every query, acknowledge and consume call goes through
     * it.
     */
    BillingClient billingClient;
    /**
     * In-app product details, replaced by each queryAvaliableProducts callback. It stays null
     * until the first callback arrives, and PurchaseInApp treats null as "products not loaded
     * yet".
     */
    List<ProductDetails> myProductList;
    /**
     * Subscription product details, replaced by each queryAvaliableSubscriptionProducts callback;
     * PurchaseInApp reads only its first element.
     */
    List<ProductDetails> myProductListSub;

    /**
     * Keyed by a purchase's first product id and holding the Purchase itself. Entries must be
     * stored before handlePurchase consumes them, because the consume callback finds the product
     * id by matching the returned token against these values. A later purchase of the same id
     * replaces the earlier entry.
     */
    Map<String, Purchase> purchaseStack = new HashMap<>();

    /**
     * Acknowledges a purchase without consuming it, which keeps remove-ads and subscriptions
     * owned. Only the purchase's first product id is examined. Any id other than removeAdsIAPKey
     * is looked up in the subscription list. If neither list holds the id, the acknowledgement
     * still completes but no callback or toast follows.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase call -" + purchase.getPurchaseToken() + "=" + purchase.getProducts());
        try {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase- billingResult-" + billingResult.getResponseCode() + "=" + billingResult.toString());

                    // Any non-OK code is only logged; the busy flag is still cleared at the end of
                    // the callback.
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase operation Success");
                        // Remove-ads path: report the purchase first, then find its details to
                        // show the title and log price, name, id and currency in the purchase
                        // event.
                        if (purchase.getProducts().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                            AppActivity.me.removeAdsPurchasedCallback();
                            for (int i = 0; i < myProductList.size(); i++) {
                                if (myProductList.get(i).getProductId().equals(purchase.getProducts().get(0))) {
                                    try {
                                        AppActivity.me.showToast(myProductList.get(i).getTitle() + " successfully purchased.");

                                        String mPrice = myProductList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                        String mName = myProductList.get(i).getName();
                                        String mProductId = myProductList.get(i).getProductId();
                                        String mCurrency_code = myProductList.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                        AppActivity.me.FirebaseEventPurchase(mPrice, mName, mProductId, mCurrency_code);
                                    } catch (Exception e) {
                                        Log.e(TAG, "playBilling- onPurchasesUpdated Exc -" + e);
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Subscription path: matches the purchased product id against the
                            // loaded subscription details.
                            for (int i = 0; i < myProductListSub.size(); i++) {
                                AppActivity.me.PRINTLOG("playBilling- sub pro=" + myProductListSub.get(i).getProductId() + "=" + purchase.getProducts().get(0));
                                if (myProductListSub.get(i).getProductId().equals(purchase.getProducts().get(0))) {

                                    AppActivity.me.showToast(myProductListSub.get(i).getTitle() + " successfully purchased.");
                                    AppActivity.me.PRINTLOG("playBilling- subscription active callback done");
                                    String productId = myProductListSub.get(i).getProductId();
                                    try {

                                        AppActivity.me.iapPurchaseCallback(productId);
                                        AppActivity.me.subscriptionActiveCallback();

                                        // The reported price, currency and id come from the first
                                        // offer's first pricing phase. The id sent is the base
                                        // plan id, not the product id.
                                        if (myProductListSub.get(i).getSubscriptionOfferDetails() != null) {
                                            String mPrice = myProductListSub.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                            String mName = myProductListSub.get(i).getName();
                                            String mProductId = myProductListSub.get(i).getSubscriptionOfferDetails().get(0).getBasePlanId();
                                            String mCurrency_code = myProductListSub.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                                            AppActivity.me.FirebaseEventPurchase(mPrice, mName, mProductId, mCurrency_code);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "playBilling- onPurchasesUpdated Exc2 -" + e);
                                    }
                                    break;
                                }
                            }
                        }
                    } else
                        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase- error-" + billingResult.getResponseCode() + "=" + billingResult.toString());
                    // Runs for both success and failure, so a finished acknowledgement always ends
                    // the busy state.
                    AppActivity.me.isIAPWorking = false;
                }
            };
            // Asynchronous; the listener above runs later. The catch below only covers errors
            // raised while building or sending the request.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception acknowledgePurchase-" + e);
        }
    }

    /**
     * Clears the busy flag for the listed error codes. Each case falls through into the ones below
     * it, so every listed code ends at the final assignment. For example, USER_CANCELED sets the
     * flag three times and ends false. Codes not listed leave the flag unchanged.
     */
    private void handleBillingErrors(int errorCode) {
        try {
            switch (errorCode) {
                case BillingResponseCode.USER_CANCELED:
                case BillingResponseCode.BILLING_UNAVAILABLE:
                    AppActivity.me.isIAPWorking = false;
                case BillingResponseCode.SERVICE_TIMEOUT:
                case BillingResponseCode.SERVICE_DISCONNECTED:
                    AppActivity.me.isIAPWorking = false;
                case BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingResponseCode.DEVELOPER_ERROR:
                case BillingResponseCode.ERROR:
                    AppActivity.me.isIAPWorking = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- handleBillingErrors Exc2 -" + e);
        }
    }

    /**
     * Consumes a one-time purchase so it can be bought again. The remove-ads product returns at
     * once because it must stay owned. Callers must put the purchase into purchaseStack before
     * calling; otherwise the consume callback finds no entry and grants nothing.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (
                    purchase.getProducts().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                return;
            } else {
                AppActivity.me.PRINTLOG("playBilling- handlePurchase");
                // Only the purchase token identifies what to consume.
                ConsumeParams consumeParams = ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                ConsumeResponseListener onConsumeResponseListener =
                        (billingResult, purchaseToken) -> {
                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                AppActivity.me.PRINTLOG("playBilling- handlePurchase consume operation Success");
                                // Matches by token rather than product id because the consume
                                // callback only receives the token.
                                for (Map.Entry<String, Purchase> entry : purchaseStack.entrySet()) {
                                    String iapName = entry.getKey();
                                    Purchase pur = entry.getValue();
                                    // The first entry whose token matches is rewarded through
                                    // iapPurchaseCallback and analytics; then the outer break
                                    // stops the search.
                                    if (Objects.equals(pur.getPurchaseToken(), purchaseToken)) {
                                        AppActivity.me.iapPurchaseCallback(iapName);
                                        AppActivity.me.sendFirebaseEvent("IAPPurchase", iapName);

                                        // Looks up the product details for the toast and purchase
                                        // event. A failure here is logged and does not undo the
                                        // reward already granted above.
                                        for (int i = 0; i < myProductList.size(); i++) {
                                            if (myProductList.get(i).getProductId().equals(iapName)) {
                                                try {
                                                    AppActivity.me.showToast(myProductList.get(i).getTitle() + " successfully purchased.");

                                                    String mPrice = myProductList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                    String mName = myProductList.get(i).getName();
                                                    String mProductId = myProductList.get(i).getProductId();
                                                    String mCurrency_code = myProductList.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                                    AppActivity.me.FirebaseEventPurchase(mPrice, mName, mProductId, mCurrency_code);

                                                } catch (Exception e) {
                                                    Log.e(TAG, "playBilling- onPurchasesUpdated Exc -" + e);
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            } else {
                                handleBillingErrors(billingResult.getResponseCode());
                            }
                            // Runs on both branches, so the flag is cleared whether consumption
                            // succeeded or failed.
                            AppActivity.me.isIAPWorking = false;
                        };
                billingClient.consumeAsync(consumeParams, onConsumeResponseListener);
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception handlePurchase-" + e);
        }
    }

    /**
     * Restores purchases the store still reports as owned. It returns quietly unless the client
     * exists and is connected. It runs two independent queries, one for in-app products and one
     * for subscriptions, and handles each result in its own callback.
     */
    private void purchaseHistory() {
        try {
            if (billingClient == null || !billingClient.isReady()) return;
            AppActivity.me.PRINTLOG("playBilling- purchaseHistory Called");
            QueryPurchasesParams params = QueryPurchasesParams
                    .newBuilder()
                    .setProductType(ProductType.INAPP)
                    .build();
            // For in-app items, only PURCHASED entries are handled; pending ones are skipped.
            billingClient.queryPurchasesAsync(params, (billingResult, list) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {

                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            AppActivity.me.PRINTLOG("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.getProducts().get(0));
                            // Remove-ads is acknowledged if it was not yet acknowledged; otherwise
                            // its granted state is reported straight away. Either way it is never
                            // consumed.
                            if (purchase.getProducts().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase);
                                } else {
                                    AppActivity.me.removeAdsPurchasedCallback();
                                }
                            } else {
                                // Any other owned one-time product is still unconsumed, so it is
                                // stored for the token lookup and consumed now, which grants it.
                                purchaseStack.put(purchase.getProducts().get(0), purchase);
                                handlePurchase(purchase);
                            }
                        }
                    }
                }
            });

            // Subscription query: an unacknowledged subscription is acknowledged, which reports it
            // through acknowledgePurchase's callback. An acknowledged one only reports active when
            // its first product id contains subscriptionIAPKeyPrefix.
            billingClient.queryPurchasesAsync(QueryPurchasesParams
                    .newBuilder()
                    .setProductType(ProductType.SUBS)
                    .build(), (billingResult, list) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {

                    for (Purchase purchase : list) {
                        AppActivity.me.PRINTLOG("playBilling- purchaseHistory queryPurchasesAsync - " + purchase.getProducts().get(0));
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase);
                            } else {
                                AppActivity.me.PRINTLOG("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.getProducts().get(0));
                                if (purchase.getProducts().get(0).contains(AppActivity.me.subscriptionIAPKeyPrefix)) {
                                    AppActivity.me.PRINTLOG("playBilling- Subscription active callback done");
                                    AppActivity.me.subscriptionActiveCallback();
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception purchaseHistory-" + e);
        }
    }

    /**
     * Loads details for the given in-app product ids. Nothing is sent when the client is null or
     * the list is empty.
     */
    private void queryAvaliableProducts(ArrayList<String> inAppList) {
        AppActivity.me.PRINTLOG("playBilling- queryAvaliableProducts Call iap");
        if (billingClient == null) {
            return;
        }
        if (inAppList.isEmpty()) {
            AppActivity.me.PRINTLOG("playBilling- queryAvaliableProducts Call _InAppList Empty");
            return;
        }
        AppActivity.me.PRINTLOG("playBilling- queryAvaliableProducts me.InAppList: " + inAppList);
        try {
            // Each id becomes an INAPP product entry; the whole list is sent as one query.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String inApp : inAppList) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(inApp).setProductType(ProductType.INAPP).build());
            }
            ImmutableList<QueryProductDetailsParams.Product> params = ImmutableList.copyOf(productList);
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(params)
                    .build();

            // The callback stores the returned list without checking billingResult, so a failed
            // query replaces any earlier details with whatever list the result carries.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                myProductList = productDetailsList.getProductDetailsList();
                AppActivity.me.PRINTLOG("playBilling- queryAvaliableProducts iap: " + myProductList);
                if (!myProductList.isEmpty()) {
                    String pId = "";
                    String pN = "";
                    String pP = "";
                    // Builds '='-terminated parallel strings. For example, ids a and b priced 1.00
                    // and 2.00 give "a=b=" and "1.00=2.00=". The JS side can split both strings by
                    // '=' and pair the values by position.
                    for (int i = 0; i < myProductList.size(); i++) {
                        pId += myProductList.get(i).getProductId() + "=";
                        pP += myProductList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice() + "=";
                        pN += myProductList.get(i).getProductId() + "-" + myProductList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice() + ":";
                    }
                    // The ids string comes first and the prices string second; the subscription
                    // query sends the same shape under the same callback key.
                    String[] getPrice = {pId, pP};
                    AppActivity.me.callBackToJS(AppActivity.me.priceCallbackKey, getPrice);
                } else {
                    AppActivity.me.PRINTLOG("playBilling- Product NUll");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception executor- queryAvaliableProducts " + e);
        }
    }

    /**
     * Same flow as the in-app query, but for SUBS products. Prices are reported per offer under
     * each subscription rather than per product.
     */
    private void queryAvaliableSubscriptionProducts(ArrayList<String> subscriptionList) {
        AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts call");
        if (billingClient == null) {
            return;
        }
        if (subscriptionList.isEmpty()) {
            AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts Call _SubscriptionList Empty");
            return;
        }

        try {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts call-" + subscriptionList.toString());
            for (String sub : subscriptionList) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(sub).setProductType(ProductType.SUBS).build()
                );
            }
            ImmutableList<QueryProductDetailsParams.Product> params = ImmutableList.copyOf(productList);
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(params)
                    .build();

            // Overwrites myProductListSub without checking billingResult, just like the in-app
            // query.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                myProductListSub = productDetailsList.getProductDetailsList();
                AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts: " + myProductListSub);
                if (!myProductListSub.isEmpty()) {
                    AppActivity.me.PRINTLOG("playBilling- myProductListSub not empty");
                    StringBuilder plandid = new StringBuilder();
                    StringBuilder plandprice = new StringBuilder();
                    AppActivity.me.PRINTLOG("playBilling- myProductListSub size-" + myProductListSub.size());
                    for (int i = 0; i < myProductListSub.size(); i++) {
                        AppActivity.me.PRINTLOG("playBilling- sub:" + myProductListSub.get(i).getProductId());

                        // One entry per offer. For a product with offers whose base plans are
                        // monthly and yearly, the ids string becomes "monthly=yearly=". The price
                        // comes from the first pricing phase of each offer.
                        for (int k = 0; k < myProductListSub.get(i).getSubscriptionOfferDetails().size(); k++) {
                            plandid.append(myProductListSub.get(i).getSubscriptionOfferDetails().get(k).getBasePlanId()).append("=");
                            plandprice.append(myProductListSub.get(i).getSubscriptionOfferDetails().get(k).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()).append("=");

                        }
                    }
                    // Sent under priceCallbackKey, the same key as in-app prices, so the JS side
                    // receives two separate calls, one per query.
                    String[] getPrice = {plandid.toString(), plandprice.toString()};
                    AppActivity.me.callBackToJS(AppActivity.me.priceCallbackKey, getPrice);
                } else {
                    AppActivity.me.PRINTLOG("playBilling- Product NUll");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception executor- queryAvaliableProducts " + e);
        }
    }

    /**
     * Builds the client with this class as the purchase listener and enables pending one-time
     * purchases and automatic service reconnection. It then connects right away. Calling it again
     * replaces the existing client.
     */
    private void setUpBillingClient() {
        try {
            billingClient = BillingClient.newBuilder(AppActivity.me)
                    .setListener(this)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build())
                    .enableAutoServiceReconnection()
                    .build();
            // Product and purchase queries only start after the connection reports success.
            startConnection();
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception setUpBillingClient-" + e);
        }
    }

    /**
     * Connects asynchronously. After a successful setup it restores purchases and then loads
     * product details; a failed setup does nothing beyond the connect call.
     */
    private void startConnection() {
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only logged; reconnection is left to the auto-reconnect
                    // option set on the builder.
                    AppActivity.me.PRINTLOG("Billing client Disconnected");
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Restoring runs before product loading, so an acknowledgement callback can
                    // fire while myProductList is still empty or null.
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        AppActivity.me.PRINTLOG("onBillingSetupFinished: ");
                        purchaseHistory();
                        callQueryAvailableProducts();
                    }
                }
            });
        } catch (Exception e) {
            AppActivity.me.PRINTLOG("Exception startConnection-" + e);
        }
    }

    /**
     * Starts a purchase for either an in-app product id or a subscription base plan id. While
     * products are unloaded or another purchase is running, it returns without launching, and the
     * caller must try again. On launch it sets isIAPWorking, which the purchase, acknowledge or
     * consume callbacks clear later.
     */
    public void PurchaseInApp(String _inAppId) {
        AppActivity.me.PRINTLOG("playBilling- PurchaseInApp: " + _inAppId);
        try {
            // No in-app details loaded yet: create the client if missing, or re-request both
            // product lists, then return. The purchase is not retried automatically.
            if (myProductList == null) {
                AppActivity.me.showToast("playBilling- Unidentified Error! Please try again later.");
                if (billingClient == null) {
                    setUpBillingClient();
                } else {
                    queryAvaliableProducts(AppActivity.me.InAppList);
                    queryAvaliableSubscriptionProducts(AppActivity.me.InAppSubscriptionList);
                }
                return;
            }

            // Blocks a second purchase while one is still in progress.
            if (AppActivity.me.isIAPWorking) {
                AppActivity.me.showToast("playBilling- PurchaseInApp - isIAPWorking - return");
                return;
            }
            AppActivity.me.PRINTLOG("playBilling- goto purchase InApp - " + _inAppId);

            // i is the index of the matching in-app product, or -1 when none matches.
            int i = -1;
            for (int j = 0; j < myProductList.size(); j++) {
                String id = myProductList.get(j).getProductId();
                if (id.equals(_inAppId)) {
                    i = j;
                    AppActivity.me.PRINTLOG("playBilling- purchaseInApp: " + myProductList.get(i).getProductId());
                    break;
                }
            }
            if (i == -1) {
                // Not an in-app product: look the id up among the subscription plans
                for (int j = 0; j < AppActivity.me.InAppSubscriptionListPlan.size(); j++) {
                    // Here i becomes an index into the plan id list and is used only to signal
                    // that a match was found.
                    String id = AppActivity.me.InAppSubscriptionListPlan.get(j);
                    if (id.equals(_inAppId)) {
                        i = j;
                        AppActivity.me.PRINTLOG("playBilling- purchaseInAppSub: " + AppActivity.me.InAppSubscriptionListPlan.get(i));
                        break;
                    }
                }
                // A known plan id is resolved against the offers of the first subscription product
                // only. Each offer whose base plan id matches launches a billing flow with that
                // offer's token.
                if (i != -1) {
                    for (int j = 0; j < myProductListSub.get(0).getSubscriptionOfferDetails().size(); j++) {
                        if (myProductListSub.get(0).getSubscriptionOfferDetails().get(j).getBasePlanId().equals(_inAppId)) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(myProductListSub.get(0))
                                                    .setOfferToken(myProductListSub.get(0).getSubscriptionOfferDetails().get(j).getOfferToken())
                                                    .build()
                                    );

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            billingClient.launchBillingFlow(AppActivity.me, billingFlowParams);
                            // Set after the launch call, so the busy state begins only once the
                            // flow has been requested.
                            AppActivity.me.isIAPWorking = true;
                        }
                    }
                }
            } else {
                // In-app products need no offer token; the product details alone define the flow.
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(myProductList.get(i))
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                billingClient.launchBillingFlow(AppActivity.me, billingFlowParams);
                // This flag is cleared in onPurchasesUpdated on any non-OK result, or in the
                // consume or acknowledge callbacks on success.
                AppActivity.me.isIAPWorking = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception PurchaseInApp-" + e);
        }
    }

    /**
     * Requests in-app and subscription details in turn from AppActivity.me's id lists; each query
     * returns early on its own if its list is empty.
     */
    public void callQueryAvailableProducts() {
        AppActivity.me.PRINTLOG("playBilling- callQueryAvailableProducts call");
        queryAvaliableProducts(AppActivity.me.InAppList);
        queryAvaliableSubscriptionProducts(AppActivity.me.InAppSubscriptionList);
    }

    /**
     * Passes every touch event to DetectTouchUtils.activityOnTouch before the normal Activity
     * dispatch, whose result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the ad-removed flag held on AppActivity.me.
     */
    public boolean isAdPurchased() {
        return AppActivity.me.isAdRemoved;
    }

    /**
     * Receives every billing-flow result. Each PURCHASED purchase is routed by its first product
     * id: remove-ads, and any id containing subscriptionIAPKeyPrefix, is acknowledged, and every
     * other id is consumed.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
        try {
            AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated" + billingResult.getResponseCode());
            // A null list with OK is treated like a failure and falls to the final else.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Acknowledged products stay owned. The prefix test uses contains, so the
                        // prefix may appear anywhere in the id.
                        if (purchase.getProducts().get(0).equals(AppActivity.me.removeAdsIAPKey) || purchase.getProducts().get(0).contains(AppActivity.me.subscriptionIAPKeyPrefix)) {
                            acknowledgePurchase(purchase);
                        } else {
                            // Must be stored before consumption so the consume callback can map
                            // the token back to this product id.
                            purchaseStack.put(purchase.getProducts().get(0), purchase);
                            handlePurchase(purchase);
                        }
                        AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated Ok");
                    }
                }
            } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED || billingResult.getResponseCode() == BillingResponseCode.ERROR) {
                // Cancellation and general errors only clear the busy flag; no purchase is
                // handled.
                AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated USER_CANCELED");
                AppActivity.me.isIAPWorking = false;
            } else {
                // Every other non-OK code also ends the busy state.
                AppActivity.me.isIAPWorking = false;
                AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated Else");
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception onPurchasesUpdated-" + e);
        }
    }

    /**
     * Re-runs the owned-purchase queries; it has no effect until the client is connected.
     */
    public void restoreInApp() {
        purchaseHistory();
    }

    /**
     * Entry point that creates the client and connects. Product lists and restored purchases
     * follow from the connection callback.
     */
    public void setupIAP() {
        AppActivity.me.PRINTLOG("playBilling- setupIAP: ");
        setUpBillingClient();
    }
}
