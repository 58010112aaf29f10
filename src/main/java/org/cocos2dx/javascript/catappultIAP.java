package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import p.A_2;
import p.C_2;
import p.c_2;
import p.f_2;
import p.r_2;
import p.t_2;
import p.y_2;

import s.g_2;

import t.a_2;
import t.b_2;
import t.j_2;

public class catappultIAP {

    /**
     * Static, so it is shared by every instance. It stays null until initBilling succeeds.
     */
    public static c_2 cab;

    private void startConnection() {

        try {

            // The call is posted to the UI thread. A failure only gets logged, so the caller
            // cannot tell that it failed.
            AppActivity.me.runOnUiThread(() -> cab.a(appCoinsBillingStateListener));

        }
        catch (Exception e) {
            AppActivity.me.PRINTLOG(cTAG + "startConnection Exception startConnection-"+e.getLocalizedMessage());
            AppActivity.me.PRINTLOG(cTAG + "startConnection Exception startConnection-"+e.getMessage());
            Log.e(cTAG, "startConnection Exc-" + e);
        }
    }

    List<A_2> myProductList, myProductListSub;

    /**
     * Holds the latest purchase for each sku. A newer purchase of the same sku overwrites the
     * older one.
     */
    Map<String, r_2> purchaseStack = new HashMap<>();

    public void PurchaseInApp(String InAppKey) {


        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp PurchaseInApp: " + InAppKey);

        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-1");

        // With no client yet, billing setup is started and this request is dropped, so the user
        // has to buy again.
        if (cab == null){
            AppActivity.me.showToast("Unidentified Error! Please try again later.");
            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp cab null");

            setupIAP();

            return;
        }

        try {
            String skuTYpe = E.a_2.inapp.toString();

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-2");


            // A key defaults to inapp and becomes subs only if it appears in
            // InAppSubscriptionListPlan. The first match wins.
            for (int i = 0; i< AppActivity.me.InAppSubscriptionListPlan.size(); i++){
                if (AppActivity.me.InAppSubscriptionListPlan.get(i).equals(InAppKey)) {
                    skuTYpe = E.a_2.subs.toString();
                    AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp sub - " + InAppKey);

                    break;
                }
            }


            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-3");


            f_2 purchaseFlowParams = new f_2(
                    InAppKey,
                    skuTYpe,
                    "orderId=" + System.currentTimeMillis(),
                    null,
                    "BDS");

            if(!cab.isReady()){
                startConnection();
            }


            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-4");


            // cab.e runs off the UI thread. The dialog is built back on the UI thread because
            // Android views may only be touched there.
            Thread th = new Thread(() -> {
                int response = cab.e(AppActivity.me, purchaseFlowParams);
                AppActivity.me.runOnUiThread(() -> {
                    if (response != y_2.OK.b()) {

                        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-4.1");

                        AlertDialog.Builder bl = new AlertDialog.Builder(AppActivity.me);
                        bl.g("Error purchasing with response code : " + response);
                        bl.i("OK", null);

                        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Error purchasing with response code : " + response);


                        bl.a().show();
                    }
                });
            });

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-5");


            th.start();

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-6");



        }
        catch (Exception e){

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp PurchaseInApp-" + e);


        }
    }

    /**
     * Check purchases for Existing Consumable items & consume them to fresh up user purchases
     */
    private void checkPurchases() {

        AppActivity.me.PRINTLOG(cTAG + "checkPurchases checkPurchases: ");

        try {

                // Runs on a worker thread. Subscriptions are recorded and handed to cab.b in the
                // same way as in-app items.
                new Thread(() -> {



                    List<r_2> purchaseList = cab.d(E.a_2.inapp.toString())
                            .a();


                    AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased iap-" + purchaseList.size());


                    for (r_2 p : purchaseList) {
                        AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased sku-" + p.d());


                        purchaseStack.put(p.d(), p);
                        cab.b(p.e(), consumeResponseListener);
                    }


                    List<r_2> subList = cab.d(E.a_2.subs.toString())
                            .a();

                    AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased sub-" + subList.toString());


                    for (r_2 p : subList) {
                        purchaseStack.put(p.d(), p);

                        cab.b(p.e(), consumeResponseListener);

                    }
                }).start();




        } catch (Exception e) {
            AppActivity.me.PRINTLOG(cTAG + "checkPurchases Exc -" + e);
        }
    }

    /**
     * Compares skus with exact equals. An empty list returns false.
     */
    private boolean checkSkuExists(List<r_2> purchaseList, String sku) {
        for (r_2 p : purchaseList) {

            if (p.d().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every purchase with the given sku. The result is empty, never null, when nothing
     * matches.
     */
    private List<r_2> getSku(List<r_2> purchaseList, String sku) {
        List<r_2> pur = new ArrayList<>();
        for (r_2 p : purchaseList) {

            if (p.d().equals(sku)) {
                pur.add(p);
            }
        }
        return pur;
    }


    static String cTAG = "catappultIAP-";


    /**
     * Each purchase is stored under its sku before its token goes to cab.b, because
     * consumeResponseListener finds the purchase by matching that token in purchaseStack.
     */
    t_2 purchasesUpdatedListener = (responseCode, purchases) -> {
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener responseCode: " + responseCode);

        // The code is used as an index into y_2.values(), so it must be a valid position in that
        // array. The else branch below relies on the same lookup.
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener responseCode: " + y_2.values()[responseCode].b());
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchases: " + purchases);

        if (responseCode == y_2.OK.b()) {

            for (r_2 purchase : (List<r_2>) purchases) {

                String mToken = purchase.e();
                String mSku = purchase.d();

                AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener sku: " + mSku);
                AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener token: " + mToken);

                purchaseStack.put(purchase.d(), purchase);

                cab.b(mToken, this.consumeResponseListener);
            }

            AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchasesUpdatedListener - if: ");


        } else {
            AlertDialog.Builder bl = new AlertDialog.Builder(AppActivity.me);
            bl.g(String.format(Locale.ENGLISH, "response code: %d -> %s", responseCode,
                    y_2.values()[responseCode].name()));
            bl.k(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });

            bl.a().show();

            AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchasesUpdatedListener - else: ");
        }
    };

    a_2 appCoinsBillingStateListener = new a_2() {
        @Override
        public void b(int responseCode) {
            // On a non-OK code nothing is queried and no purchases are checked.
            if (responseCode != y_2.OK.b()) {
                AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Problem setting up in-app billing: " + responseCode);
                return;
            }
            AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Setup successful. Querying inventory.");

            // Pending purchases are handled first, then prices for in-app items and subscriptions
            // are requested.
            checkPurchases();

            queryInapps();

            querySubs();

        }

        @Override
        public void a() {
            AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Message Disconnected");

        }
    };

    /**
     * Each call replaces cab with a new client and then connects it. Exceptions are only logged.
     */
    public void initBilling() {


        try {

            AppActivity.me.PRINTLOG(cTAG + "initBilling: ");

            String base64EncodedPublicKey = AppActivity.me.getString(S1.b_2.b);

            cab = g_2.a(AppActivity.me, base64EncodedPublicKey, purchasesUpdatedListener);

            AppActivity.me.PRINTLOG(cTAG + "initBilling cab: " + cab);
            AppActivity.me.PRINTLOG(cTAG + "initBilling AppActivity.me.purchasesUpdatedListener: " + purchasesUpdatedListener);
            AppActivity.me.PRINTLOG(cTAG + "initBilling base64EncodedPublicKey: " + base64EncodedPublicKey);

            startConnection();

        } catch (Exception e) {
            Log.e(cTAG, "initBilling exc "+ e);
        }

    }

    private void queryInapps() {

        AppActivity.me.PRINTLOG(cTAG + "queryInapps: ");

        C_2 sb = new C_2();
        sb.c(E.a_2.inapp.toString());

        sb.d(AppActivity.me.InAppList);

        cab.c(sb, skuDetailsResponseListener);
    }

    private void querySubs() {

        AppActivity.me.PRINTLOG(cTAG + "querySubs: ");


        C_2 sb1 = new C_2();
        sb1.c(E.a_2.subs.toString());
        sb1.d(AppActivity.me.InAppSubscriptionListPlan);

        cab.c(sb1, skuDetailsResponseListener);
    }



    b_2 consumeResponseListener = (responseCode, purchaseToken) -> {


        AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener Consumption finished. Purchase: " + purchaseToken + ", result: " + responseCode);


        if (responseCode == y_2.OK.b()) {


            AppActivity.me.PRINTLOG(cTAG + "Catappult Consumption successful Provisioning.");


            // Only the first entry whose token matches is handled. The entry stays in
            // purchaseStack afterwards, and a later purchase of the same sku replaces it.
            for (Map.Entry<String, r_2> entry : purchaseStack.entrySet()) {
                String key = entry.getKey();
                r_2 value  = entry.getValue();

                if(Objects.equals(value.e(), purchaseToken)) {

                    AppActivity.me.PRINTLOG(cTAG + "pending consume-" + key + "-" + value.e());
                    AppActivity.me.iapPurchaseCallback(key);


                    // An exact removeAdsIAPKey match is checked first. Any other key that contains
                    // subscriptionIAPKeyPrefix counts as a subscription.
                    if(key.equals(AppActivity.me.removeAdsIAPKey)){

                        AppActivity.me.removeAdsPurchasedCallback();

                    }

                    else if(key.contains(AppActivity.me.subscriptionIAPKeyPrefix)){

                        AppActivity.me.subscriptionActiveCallback();

                    }


                    break;
                }
            }

        } else {

            AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener TrivialDrive Error: Error while consuming token");


        }


        AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener End consumption flow.");

    };

    /**
     * Flags 0 request the basic package info. A missing package gives false instead of an
     * exception.
     */
    public boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);

            return true;
        } catch
        (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    public void onPurchasesUpdated() {
    }


    public void setupIAP() {
        initBilling();

    }

    j_2 skuDetailsResponseListener = (responseCode, skuDetailsList) -> {

        AppActivity.me.PRINTLOG(cTAG + "skuDetailsResponseListener Received skus " + skuDetailsList.size());

        // An empty result sends nothing to JS.
        if (!skuDetailsList.isEmpty()) {

            // Both queries share this listener. The whole list is classified by its first sku
            // alone.
            if(((A_2) skuDetailsList.get(0)).b().contains(AppActivity.me.subscriptionIAPKeyPrefix)){

                myProductListSub = skuDetailsList;

                if (!myProductListSub.isEmpty()) {
                    String productList = "";
                    for (int i = 0; i < myProductListSub.size(); i++) {

                        String sku = myProductListSub.get(i).b();
                        String price = myProductListSub.get(i).a();

                        AppActivity.me.PRINTLOG(": " + sku + "-" + price);

                        // Builds entries of the form sku-price with a colon after each one. For
                        // example, skus a and b priced 1 and 2 give "a-1:b-2:".
                        productList += sku + "-" + price + ":";
                    }

                    AppActivity.me.callBackToJS(AppActivity.me.priceCallbackKey, new String[]{productList});

                } else {
                    AppActivity.me.PRINTLOG(cTAG + "skuDetailsResponseListener Product NUll");
                }
            }
            else {

                myProductList = skuDetailsList;

                if (!myProductList.isEmpty()) {
                    String productList = "";
                    for (int i = 0; i < myProductList.size(); i++) {

                        String sku = myProductList.get(i).b();
                        String price = myProductList.get(i).a();

                        AppActivity.me.PRINTLOG(": " + sku + "-" + price);

                        productList += sku + "-" + price + ":";
                    }

                    AppActivity.me.callBackToJS(AppActivity.me.priceCallbackKey, new String[]{productList});

                } else {
                    AppActivity.me.PRINTLOG(cTAG + "skuDetailsResponseListener Product NUll");
                }
            }


        }
    };
}
