/*
 * Connects the AppCoins billing client, reports product prices to the JavaScript side, launches
 * purchases and consumes finished ones so the game can grant them. setupIAP or initBilling builds
 * the static client cab with purchasesUpdatedListener and connects it. When
 * appCoinsBillingStateListener sees a successful setup, it consumes existing purchases and
 * requests in-app and subscription details. New purchases arrive in purchasesUpdatedListener, and
 * each Purchase is stored in purchaseStack under its sku before its token is consumed.
 * consumeResponseListener then maps the consumed token back to that sku and calls the grant
 * callbacks on AppActivity.me, which every method here uses and which must therefore exist first.
 */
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

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.SkuDetails;
import com.appcoins.sdk.billing.SkuDetailsParams;
import com.appcoins.sdk.billing.helpers.CatapultBillingAppCoinsFactory;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;
import com.appcoins.sdk.billing.types.SkuType;

public class catappultIAP {

    /**
     * Static, so every instance of this class shares one client; it stays null until initBilling
     * succeeds, and PurchaseInApp checks for that.
     */
    public static AppcoinsBillingClient cab;

    private void startConnection() {

        try {

            // startConnection is posted to the UI thread, so this method returns before the
            // connection exists. Its result arrives later in appCoinsBillingStateListener.
            AppActivity.me.runOnUiThread(() -> cab.startConnection(appCoinsBillingStateListener));

        }
        catch (Exception e) {
            AppActivity.me.PRINTLOG(cTAG + "startConnection Exception startConnection-"+e.getLocalizedMessage());
            AppActivity.me.PRINTLOG(cTAG + "startConnection Exception startConnection-"+e.getMessage());
            Log.e(cTAG, "startConnection Exc-" + e);
        }
    }

    /**
     * Filled by skuDetailsResponseListener with the latest in-app and subscription details.
     */
    List<SkuDetails> myProductList, myProductListSub;

    /**
     * Keyed by sku, so a later purchase of the same sku replaces the earlier entry. Entries are
     * not removed after consumption.
     */
    Map<String, Purchase> purchaseStack = new HashMap<>();

    /**
     * Launches the purchase flow for one sku. The outcome is reported later through
     * purchasesUpdatedListener rather than returned here.
     */
    public void PurchaseInApp(String InAppKey) {


        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp PurchaseInApp: " + InAppKey);

        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-1");

        // With no client, the request is dropped after starting setup. The caller must ask again
        // once billing is connected.
        if (cab == null){
            AppActivity.me.showToast("Unidentified Error! Please try again later.");
            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp cab null");

            setupIAP();

            return;
        }

        try {
            String skuType = SkuType.inapp.toString();

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-2");


            // A key found in InAppSubscriptionListPlan is bought as a subscription; any other key
            // stays an in-app item. For example, if the plan list holds "sub_week" and InAppKey is
            // "sub_week", skuType becomes subs.
            for (int i = 0; i< AppActivity.me.InAppSubscriptionListPlan.size(); i++){
                if (AppActivity.me.InAppSubscriptionListPlan.get(i).equals(InAppKey)) {
                    skuType = SkuType.subs.toString();
                    AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp sub - " + InAppKey);

                    break;
                }
            }


            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-3");


            // The developer payload is built from the current time in milliseconds, giving strings
            // such as "orderId=1700000000000".
            BillingFlowParams purchaseFlowParams = new BillingFlowParams(
                    InAppKey,
                    skuType,
                    "orderId=" + System.currentTimeMillis(),
                    null,
                    "BDS");

            // Reconnecting only posts a request to the UI thread. The purchase thread below is
            // started without waiting for that connection.
            if(!cab.isReady()){
                startConnection();
            }


            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-4");


            // cab.launchBillingFlow runs off the UI thread. The dialog is built back on the UI thread because
            // Android views may only be touched there.
            Thread purchaseThread = new Thread(() -> {
                int response = cab.launchBillingFlow(AppActivity.me, purchaseFlowParams);
                AppActivity.me.runOnUiThread(() -> {
                    if (response != ResponseCode.OK.getValue()) {

                        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-4.1");

                        AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.me);
                        builder.setMessage("Error purchasing with response code : " + response);
                        builder.setPositiveButton("OK", null);

                        AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Error purchasing with response code : " + response);


                        builder.create().show();
                    }
                });
            });

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-5");


            purchaseThread.start();

            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp Launching purchase flow-6");



        }
        catch (Exception e){

            // Failures are only logged here. No dialog or callback tells the user or the
            // JavaScript side.
            AppActivity.me.PRINTLOG(cTAG + "PurchaseInApp PurchaseInApp-" + e);


        }
    }

    /**
     * Check purchases for Existing Consumable items & consume them to fresh up user purchases
     */
    private void checkPurchases() {

        AppActivity.me.PRINTLOG(cTAG + "checkPurchases checkPurchases: ");

        try {

                // Runs on a worker thread. Subscriptions are recorded and handed to cab.consumeAsync in the
                // same way as in-app items.
                new Thread(() -> {



                    // queryPurchases is a blocking call, which is why this work runs on its own
                    // thread rather than the caller's. In-app purchases are handled first, then
                    // subscriptions.
                    List<Purchase> purchaseList = cab.queryPurchases(SkuType.inapp.toString())
                            .getPurchases();


                    AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased iap-" + purchaseList.size());


                    for (Purchase p : purchaseList) {
                        AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased sku-" + p.getSku());


                        // The sku is stored before consumeAsync so that consumeResponseListener
                        // can find it by token when consumption finishes.
                        purchaseStack.put(p.getSku(), p);
                        cab.consumeAsync(p.getToken(), consumeResponseListener);
                    }


                    List<Purchase> subList = cab.queryPurchases(SkuType.subs.toString())
                            .getPurchases();

                    AppActivity.me.PRINTLOG(cTAG + "checkPurchases purchased sub-" + subList.toString());


                    for (Purchase p : subList) {
                        purchaseStack.put(p.getSku(), p);

                        cab.consumeAsync(p.getToken(), consumeResponseListener);

                    }
                }).start();




        } catch (Exception e) {
            AppActivity.me.PRINTLOG(cTAG + "checkPurchases Exc -" + e);
        }
    }

    /**
     * Linear scan that returns true on the first purchase whose sku equals sku. An empty list
     * gives false.
     */
    private boolean checkSkuExists(List<Purchase> purchaseList, String sku) {
        for (Purchase p : purchaseList) {

            if (p.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every purchase whose sku matches, in list order. If none match, the result is a new
     * empty list, never null.
     */
    private List<Purchase> getSku(List<Purchase> purchaseList, String sku) {
        List<Purchase> pur = new ArrayList<>();
        for (Purchase p : purchaseList) {

            if (p.getSku().equals(sku)) {
                pur.add(p);
            }
        }
        return pur;
    }


    /**
     * Prefix added to every log line written by this class.
     */
    static String cTAG = "catappultIAP-";


    /**
     * Each purchase is stored under its sku before its token goes to cab.consumeAsync, because
     * consumeResponseListener finds the purchase by matching that token in purchaseStack.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = (responseCode, purchases) -> {
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener responseCode: " + responseCode);

        // The code is used as an index into ResponseCode.values(), so it must be a valid position in that
        // array. The else branch below relies on the same lookup.
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener responseCode: " + ResponseCode.values()[responseCode].getValue());
        AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchases: " + purchases);

        // On success, each returned purchase is granted through consumption. Any other code shows
        // a dialog and grants nothing.
        if (responseCode == ResponseCode.OK.getValue()) {

            for (Purchase purchase : purchases) {

                String mToken = purchase.getToken();
                String mSku = purchase.getSku();

                AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener sku: " + mSku);
                AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener token: " + mToken);

                purchaseStack.put(purchase.getSku(), purchase);

                cab.consumeAsync(mToken, this.consumeResponseListener);
            }

            AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchasesUpdatedListener - if: ");


        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.me);
            builder.setMessage(String.format(Locale.ENGLISH, "response code: %d -> %s", responseCode,
                    ResponseCode.values()[responseCode].name()));
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });

            builder.create().show();

            AppActivity.me.PRINTLOG(cTAG + "purchasesUpdatedListener purchasesUpdatedListener - else: ");
        }
    };

    AppCoinsBillingStateListener appCoinsBillingStateListener = new AppCoinsBillingStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {
            // On a failed setup, nothing is queried, so no prices reach the JavaScript side and no
            // older purchases are consumed.
            if (responseCode != ResponseCode.OK.getValue()) {
                AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Problem setting up in-app billing: " + responseCode);
                return;
            }
            AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Setup successful. Querying inventory.");

            // Consumes purchases left over from earlier sessions, then requests price details. The
            // two detail queries answer through the same listener.
            checkPurchases();

            queryInapps();

            querySubs();

        }

        @Override
        public void onBillingServiceDisconnected() {
            // A disconnect is only logged here. PurchaseInApp reconnects when it finds the client
            // not ready.
            AppActivity.me.PRINTLOG(cTAG + "appCoinsBillingStateListener Message Disconnected");

        }
    };

    /**
     * Creates the client bound to purchasesUpdatedListener, so purchase results from this client
     * go to that listener. It then starts the asynchronous connection.
     */
    public void initBilling() {


        try {

            AppActivity.me.PRINTLOG(cTAG + "initBilling: ");

            String base64EncodedPublicKey = AppActivity.me.getString(S1.b_2.b);

            cab = CatapultBillingAppCoinsFactory.BuildAppcoinsBilling(AppActivity.me, base64EncodedPublicKey, purchasesUpdatedListener);

            AppActivity.me.PRINTLOG(cTAG + "initBilling cab: " + cab);
            AppActivity.me.PRINTLOG(cTAG + "initBilling AppActivity.me.purchasesUpdatedListener: " + purchasesUpdatedListener);
            AppActivity.me.PRINTLOG(cTAG + "initBilling base64EncodedPublicKey: " + base64EncodedPublicKey);

            startConnection();

        } catch (Exception e) {
            // Any exception leaves cab unchanged and is only logged, so a later PurchaseInApp call
            // may again find it null and retry setup.
            Log.e(cTAG, "initBilling exc "+ e);
        }

    }

    private void queryInapps() {

        AppActivity.me.PRINTLOG(cTAG + "queryInapps: ");

        SkuDetailsParams params = new SkuDetailsParams();
        params.setItemType(SkuType.inapp.toString());

        params.setMoreItemSkus(AppActivity.me.InAppList);

        // The answer goes to skuDetailsResponseListener, which tells it apart from the
        // subscription answer by its sku names, not by which query sent it.
        cab.querySkuDetailsAsync(params, skuDetailsResponseListener);
    }

    private void querySubs() {

        AppActivity.me.PRINTLOG(cTAG + "querySubs: ");


        SkuDetailsParams params = new SkuDetailsParams();
        params.setItemType(SkuType.subs.toString());
        params.setMoreItemSkus(AppActivity.me.InAppSubscriptionListPlan);

        cab.querySkuDetailsAsync(params, skuDetailsResponseListener);
    }



    /**
     * Runs once per consumed token. A successful consumption is the only point where a purchase is
     * granted to the game.
     */
    ConsumeResponseListener consumeResponseListener = (responseCode, purchaseToken) -> {


        AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener Consumption finished. Purchase: " + purchaseToken + ", result: " + responseCode);


        if (responseCode == ResponseCode.OK.getValue()) {


            AppActivity.me.PRINTLOG(cTAG + "Catappult Consumption successful Provisioning.");


            // Finds the stored purchase whose token matches the consumed one and grants its sku.
            // The loop stops at the first match, so each consumption fires callbacks for only one
            // sku.
            for (Map.Entry<String, Purchase> entry : purchaseStack.entrySet()) {
                String key = entry.getKey();
                Purchase value  = entry.getValue();

                if(Objects.equals(value.getToken(), purchaseToken)) {

                    AppActivity.me.PRINTLOG(cTAG + "pending consume-" + key + "-" + value.getToken());
                    AppActivity.me.iapPurchaseCallback(key);


                    // The remove-ads key is tested first. Only other keys are checked for
                    // containing the subscription prefix, so a key matching both gets only the
                    // remove-ads callback.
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

            // A failed consumption grants nothing, and its entry stays in purchaseStack.
            AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener TrivialDrive Error: Error while consuming token");


        }


        AppActivity.me.PRINTLOG(cTAG + "consumeResponseListener End consumption flow.");

    };

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false. Other exceptions are not caught here.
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


    /**
     * Public entry point for setup. PurchaseInApp also calls it when the client is missing.
     */
    public void setupIAP() {
        initBilling();

    }

    /**
     * Chooses the list by its first sku. If that sku contains subscriptionIAPKeyPrefix, the whole
     * list is treated as subscriptions; otherwise it is treated as in-app items. An empty list
     * sends nothing to the JavaScript side.
     */
    SkuDetailsResponseListener skuDetailsResponseListener = (responseCode, skuDetailsList) -> {

        AppActivity.me.PRINTLOG(cTAG + "skuDetailsResponseListener Received skus " + skuDetailsList.size());

        if (!skuDetailsList.isEmpty()) {

            if(skuDetailsList.get(0).getSku().contains(AppActivity.me.subscriptionIAPKeyPrefix)){

                myProductListSub = skuDetailsList;

                if (!myProductListSub.isEmpty()) {
                    String productList = "";
                    for (int i = 0; i < myProductListSub.size(); i++) {

                        String sku = myProductListSub.get(i).getSku();
                        String price = myProductListSub.get(i).getPrice();

                        AppActivity.me.PRINTLOG(": " + sku + "-" + price);

                        // Each entry is appended as sku-price followed by a colon. For example,
                        // items "gems" at "$0.99" and "coins" at "$1.99" give
                        // "gems-$0.99:coins-$1.99:", with a trailing colon.
                        productList += sku + "-" + price + ":";
                    }

                    // Both branches use the same priceCallbackKey, so the JavaScript side receives
                    // the subscription list and the in-app list as two separate calls in whichever
                    // order the replies arrive.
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

                        String sku = myProductList.get(i).getSku();
                        String price = myProductList.get(i).getPrice();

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
