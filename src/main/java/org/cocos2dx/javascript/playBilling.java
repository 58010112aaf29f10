package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.google.common.collect.ImmutableList;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import j.b_2;
import j.e_2;
import j.j_2;
import j.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class playBilling extends Activity implements j_2 {
    String TAG = "AppActivity playB";
    a_2 billingClient;
    List<f_2> myProductList;
    List<f_2> myProductListSub;

    Map<String, Purchase> purchaseStack = new HashMap<>();

    private void acknowledgePurchase(com.android.billingclient.api.Purchase purchase) {
        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase call -" + purchase.d() + "=" + purchase.b());
        try {
            j.a_2 acknowledgePurchaseParams =
                    j.a_2.b()
                            .b(purchase.d())
                            .a();

            b_2 acknowledgePurchaseResponseListener = new b_2() {
                @Override
                public void a(@NonNull d_2 billingResult) {
                    AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase- billingResult-" + billingResult.c() + "=" + billingResult.toString());

                    if (billingResult.c() == 0) {
                        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase operation Success");
                        if (purchase.b().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                            AppActivity.me.removeAdsPurchasedCallback();
                            for (int i = 0; i < myProductList.size(); i++) {
                                if (myProductList.get(i).d().equals(purchase.b().get(0))) {
                                    try {
                                        AppActivity.me.showToast(myProductList.get(i).a() + " successfully purchased.");

                                        String mPrice = myProductList.get(i).b().a();
                                        String mName = myProductList.get(i).e();
                                        String mProductId = myProductList.get(i).d();
                                        String mCurrency_code = myProductList.get(i).b().c();
                                        AppActivity.me.FirebaseEventPurchase(mPrice, mName, mProductId, mCurrency_code);
                                    } catch (Exception e) {
                                        Log.e(TAG, "playBilling- onPurchasesUpdated Exc -" + e);
                                    }
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < myProductListSub.size(); i++) {
                                AppActivity.me.PRINTLOG("playBilling- sub pro=" + myProductListSub.get(i).d() + "=" + purchase.b().get(0));
                                if (myProductListSub.get(i).d().equals(purchase.b().get(0))) {

                                    AppActivity.me.showToast(myProductListSub.get(i).a() + " successfully purchased.");
                                    AppActivity.me.PRINTLOG("playBilling- subscription active callback done");
                                    String productId = myProductListSub.get(i).d();
                                    try {

                                        AppActivity.me.iapPurchaseCallback(productId);
                                        AppActivity.me.subscriptionActiveCallback();

                                        if (myProductListSub.get(i).f() != null) {
                                            String mPrice = myProductListSub.get(i).f().get(0).c().a().get(0).a();
                                            String mName = myProductListSub.get(i).e();
                                            String mProductId = myProductListSub.get(i).f().get(0).a();
                                            String mCurrency_code = myProductListSub.get(i).f().get(0).c().a().get(0).b();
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
                        AppActivity.me.PRINTLOG("playBilling- acknowledgePurchase- error-" + billingResult.c() + "=" + billingResult.toString());
                    AppActivity.me.isIAPWorking = false;
                }
            };
            billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception acknowledgePurchase-" + e);
        }
    }

    private void handleBillingErrors(int errorCode) {
        try {
            switch (errorCode) {
                case 1: // USER_CANCELED
                case 3: // BILLING_UNAVAILABLE
                    AppActivity.me.isIAPWorking = false;
                case -3: // SERVICE_TIMEOUT
                case -1: // SERVICE_DISCONNECTED
                    AppActivity.me.isIAPWorking = false;
                case 2: // SERVICE_UNAVAILABLE
                case 5: // DEVELOPER_ERROR
                case 6: // ERROR
                    AppActivity.me.isIAPWorking = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- handleBillingErrors Exc2 -" + e);
        }
    }

    private void handlePurchase(com.android.billingclient.api.Purchase purchase) {
        try {
            if (
                    purchase.b().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                return;
            } else {
                AppActivity.me.PRINTLOG("playBilling- handlePurchase");
                e_2 consumeParams = e_2
                        .b()
                        .b(purchase.d()).a();
                j.f_2 onConsumeResponseListener =
                        (billingResult, purchaseToken) -> {
                            if (billingResult.c() == 0) {
                                AppActivity.me.PRINTLOG("playBilling- handlePurchase consume operation Success");
                                for (Map.Entry<String, Purchase> entry : purchaseStack.entrySet()) {
                                    String iapName = entry.getKey();
                                    com.android.billingclient.api.Purchase pur = entry.getValue();
                                    if (Objects.equals(pur.d(), purchaseToken)) {
                                        AppActivity.me.iapPurchaseCallback(iapName);
                                        AppActivity.me.sendFirebaseEvent("IAPPurchase", iapName);

                                        for (int i = 0; i < myProductList.size(); i++) {
                                            if (myProductList.get(i).d().equals(iapName)) {
                                                try {
                                                    AppActivity.me.showToast(myProductList.get(i).a() + " successfully purchased.");

                                                    String mPrice = myProductList.get(i).b().a();
                                                    String mName = myProductList.get(i).e();
                                                    String mProductId = myProductList.get(i).d();
                                                    String mCurrency_code = myProductList.get(i).b().c();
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
                                handleBillingErrors(billingResult.c());
                            }
                            AppActivity.me.isIAPWorking = false;
                        };
                billingClient.b(consumeParams, onConsumeResponseListener);
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception handlePurchase-" + e);
        }
    }

    private void purchaseHistory() {
        try {
            if (billingClient == null || !billingClient.c()) return;
            AppActivity.me.PRINTLOG("playBilling- purchaseHistory Called");
            k_2 params = k_2
                    .a()
                    .b("inapp")
                    .a();
            billingClient.g(params, (billingResult, list) -> {
                if (billingResult.c() == 0) {

                    for (com.android.billingclient.api.Purchase purchase : list) {
                        if (purchase.c() == 1) {
                            AppActivity.me.PRINTLOG("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.b().get(0));
                            if (purchase.b().get(0).equals(AppActivity.me.removeAdsIAPKey)) {
                                if (!purchase.f()) {
                                    acknowledgePurchase(purchase);
                                } else {
                                    AppActivity.me.removeAdsPurchasedCallback();
                                }
                            } else {
                                purchaseStack.put(purchase.b().get(0), purchase);
                                handlePurchase(purchase);
                            }
                        }
                    }
                }
            });

            billingClient.g(k_2
                    .a()
                    .b("subs")
                    .a(), (billingResult, list) -> {
                if (billingResult.c() == 0) {

                    for (com.android.billingclient.api.Purchase purchase : list) {
                        AppActivity.me.PRINTLOG("playBilling- purchaseHistory queryPurchasesAsync - " + purchase.b().get(0));
                        if (purchase.c() == 1) {

                            if (!purchase.f()) {
                                acknowledgePurchase(purchase);
                            } else {
                                AppActivity.me.PRINTLOG("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.b().get(0));
                                if (purchase.b().get(0).contains(AppActivity.me.subscriptionIAPKeyPrefix)) {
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
            List<g_2.b_2> productList = new ArrayList<>();
            for (String inApp : inAppList) {
                productList.add(g_2.b_2.a().b(inApp).c("inapp").a());
            }
            ImmutableList<g_2.b_2> params = ImmutableList.copyOf(productList);
            g_2 queryProductDetailsParams = g_2.a()
                    .b(params)
                    .a();

            billingClient.f(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                myProductList = productDetailsList.a();
                AppActivity.me.PRINTLOG("playBilling- queryAvaliableProducts iap: " + myProductList);
                if (!myProductList.isEmpty()) {
                    String pId = "";
                    String pN = "";
                    String pP = "";
                    for (int i = 0; i < myProductList.size(); i++) {
                        pId += myProductList.get(i).d() + "=";
                        pP += myProductList.get(i).b().a() + "=";
                        pN += myProductList.get(i).d() + "-" + myProductList.get(i).b().a() + ":";
                    }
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
            List<g_2.b_2> productList = new ArrayList<>();
            AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts call-" + subscriptionList.toString());
            for (String sub : subscriptionList) {
                productList.add(
                        g_2.b_2.a().b(sub).c("subs").a()
                );
            }
            ImmutableList<g_2.b_2> params = ImmutableList.copyOf(productList);
            g_2 queryProductDetailsParams = g_2.a()
                    .b(params)
                    .a();

            billingClient.f(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                myProductListSub = productDetailsList.a();
                AppActivity.me.PRINTLOG("playBilling- queryAvaliableSubscriptionProducts: " + myProductListSub);
                if (!myProductListSub.isEmpty()) {
                    AppActivity.me.PRINTLOG("playBilling- myProductListSub not empty");
                    StringBuilder plandid = new StringBuilder();
                    StringBuilder plandprice = new StringBuilder();
                    AppActivity.me.PRINTLOG("playBilling- myProductListSub size-" + myProductListSub.size());
                    for (int i = 0; i < myProductListSub.size(); i++) {
                        AppActivity.me.PRINTLOG("playBilling- sub:" + myProductListSub.get(i).d());

                        for (int k = 0; k < myProductListSub.get(i).f().size(); k++) {
                            plandid.append(myProductListSub.get(i).f().get(k).a()).append("=");
                            plandprice.append(myProductListSub.get(i).f().get(k).c().a().get(0).a()).append("=");

                        }
                    }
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

    private void setUpBillingClient() {
        try {
            billingClient = a_2.e(AppActivity.me)
                    .d(this)
                    .c(
                            com.android.billingclient.api.e_2.c()
                                    .b()
                                    .a())
                    .b()
                    .a();
            startConnection();
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception setUpBillingClient-" + e);
        }
    }

    private void startConnection() {
        try {
            billingClient.h(new j.d_2() {
                @Override
                public void a() {
                    AppActivity.me.PRINTLOG("Billing client Disconnected");
                }

                @Override
                public void b(@NonNull d_2 billingResult) {
                    if (billingResult.c() == 0) {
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

    public void PurchaseInApp(String _inAppId) {
        AppActivity.me.PRINTLOG("playBilling- PurchaseInApp: " + _inAppId);
        try {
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

            if (AppActivity.me.isIAPWorking) {
                AppActivity.me.showToast("playBilling- PurchaseInApp - isIAPWorking - return");
                return;
            }
            AppActivity.me.PRINTLOG("playBilling- goto purchase InApp - " + _inAppId);

            int i = -1;
            for (int j = 0; j < myProductList.size(); j++) {
                String id = myProductList.get(j).d();
                if (id.equals(_inAppId)) {
                    i = j;
                    AppActivity.me.PRINTLOG("playBilling- purchaseInApp: " + myProductList.get(i).d());
                    break;
                }
            }
            if (i == -1) {
                // Not an in-app product: look the id up among the subscription plans
                for (int j = 0; j < AppActivity.me.InAppSubscriptionListPlan.size(); j++) {
                    String id = AppActivity.me.InAppSubscriptionListPlan.get(j);
                    if (id.equals(_inAppId)) {
                        i = j;
                        AppActivity.me.PRINTLOG("playBilling- purchaseInAppSub: " + AppActivity.me.InAppSubscriptionListPlan.get(i));
                        break;
                    }
                }
                if (i != -1) {
                    for (int j = 0; j < myProductListSub.get(0).f().size(); j++) {
                        if (myProductListSub.get(0).f().get(j).a().equals(_inAppId)) {
                            ImmutableList<c_2.b_2> productDetailsParamsList =
                                    ImmutableList.of(
                                            c_2.b_2.a()
                                                    .c(myProductListSub.get(0))
                                                    .b(myProductListSub.get(0).f().get(j).b())
                                                    .a()
                                    );

                            c_2 billingFlowParams = c_2.a()
                                    .b(productDetailsParamsList)
                                    .a();
                            billingClient.d(AppActivity.me, billingFlowParams);
                            AppActivity.me.isIAPWorking = true;
                        }
                    }
                }
            } else {
                ImmutableList<c_2.b_2> productDetailsParamsList =
                        ImmutableList.of(
                                c_2.b_2.a()
                                        .c(myProductList.get(i))
                                        .a()
                        );

                c_2 billingFlowParams = c_2.a()
                        .b(productDetailsParamsList)
                        .a();
                billingClient.d(AppActivity.me, billingFlowParams);
                AppActivity.me.isIAPWorking = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception PurchaseInApp-" + e);
        }
    }

    public void callQueryAvailableProducts() {
        AppActivity.me.PRINTLOG("playBilling- callQueryAvailableProducts call");
        queryAvaliableProducts(AppActivity.me.InAppList);
        queryAvaliableSubscriptionProducts(AppActivity.me.InAppSubscriptionList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isAdPurchased() {
        return AppActivity.me.isAdRemoved;
    }

    @Override
    public void onPurchasesUpdated(@NonNull d_2 billingResult, List<com.android.billingclient.api.Purchase> list) {
        try {
            AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated" + billingResult.c());
            if (billingResult.c() == 0 && list != null) {
                for (com.android.billingclient.api.Purchase purchase : list) {
                    if (purchase.c() == 1) {
                        if (purchase.b().get(0).equals(AppActivity.me.removeAdsIAPKey) || purchase.b().get(0).contains(AppActivity.me.subscriptionIAPKeyPrefix)) {
                            acknowledgePurchase(purchase);
                        } else {
                            purchaseStack.put(purchase.b().get(0), purchase);
                            handlePurchase(purchase);
                        }
                        AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated Ok");
                    }
                }
            } else if (billingResult.c() == 1 || billingResult.c() == 6) {
                AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated USER_CANCELED");
                AppActivity.me.isIAPWorking = false;
            } else {
                AppActivity.me.isIAPWorking = false;
                AppActivity.me.PRINTLOG("playBilling- onPurchasesUpdated Else");
            }
        } catch (Exception e) {
            Log.e(TAG, "playBilling- Exception onPurchasesUpdated-" + e);
        }
    }

    public void restoreInApp() {
        purchaseHistory();
    }

    public void setupIAP() {
        AppActivity.me.PRINTLOG("playBilling- setupIAP: ");
        setUpBillingClient();
    }
}
