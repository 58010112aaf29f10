/*
 * Tests purchases in AppActivity against three stores: Play, Catappult and Samsung. Each test
 * launches the app, sets Constants.STORE, builds the in-app list and fills the store's static
 * lists. These lists say which products are listed, which items pay and which purchases are
 * already owned, and AppTestSupport clears them before every test. initBilling then connects and
 * sends prices, and PurchaseInApp starts a purchase. Results are read from the scripts sent to the
 * engine, the isIAPWorking flag, toasts and alert dialogs. An item only pays once its id is in the
 * paid list, so each test adds it there before the purchase that should succeed.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.SkuDetails;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12: Play, Catappult and Samsung purchases. */
public class BillingTest extends AppTestSupport {
    /**
     * Two consumable ids taken from the app's own list by start; they are null until start runs,
     * so every test calls start first.
     */
    private String pack;
    private String life;

    /** Launches, makes the script's first call and picks two consumables from the app's list. */
    private void start(int store) {
        launchAndSetCachePath();
        // The store is chosen after the launch and before setIAPList and initBilling, which run
        // after it in every test here.
        Constants.STORE = store;
        app.setIAPList();
        // Positions 5 and 10 need InAppList to hold at least eleven ids, or get throws
        // IndexOutOfBoundsException.
        pack = app.InAppList.get(5);
        life = app.InAppList.get(10);
    }

    /**
     * Matches whole scripts only, so the id order and separators must be exactly what emit builds.
     */
    private boolean sent(String script) {
        return scripts().contains(script);
    }

    /**
     * Returns null while no dialog has been shown, so an await that compares a literal with it
     * stays false instead of throwing.
     */
    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    // Play

    private void listOnPlay() {
        // The insertion order pack, life, remove-ads is the order the expected price script below
        // lists them in.
        BillingClient.storeProducts.add(new ProductDetails(pack, "Diamond Pack", "$0.99", "USD"));
        BillingClient.storeProducts.add(new ProductDetails(life, "Life Pack", "$1.99", "USD"));
        BillingClient.storeProducts.add(new ProductDetails(app.removeAdsIAPKey, "Remove Ads", "$2.99", "USD"));
    }

    @Test
    public void playSendsListedPricesAndPaysOnlyAPaidConsumable() {
        start(Constants.STORE_PLAY);
        listOnPlay();
        AppActivity.initBilling();
        // Play prices arrive as two arguments, ids then prices, each value followed by "=", for
        // example "pack=life=removeAds=" with "$0.99=$1.99=$2.99=".
        String prices = emit(app.priceCallbackKey, pack + "=" + life + "=" + app.removeAdsIAPKey + "=", "$0.99=$1.99=$2.99=");
        await(() -> sent(prices));

        // pack is listed but not yet paid: the flag is set while the purchase runs, then cleared,
        // and no purchase callback is sent.
        AppActivity.PurchaseInApp(pack);
        assertTrue(app.isIAPWorking);
        settle();
        assertFalse(app.isIAPWorking);
        assertFalse(sent(emit(app.IAPPurchaseCallbackKey, pack)));

        // With pack now paid, the same call succeeds; the toast uses the product title from
        // listOnPlay, and the owned list ends up empty.
        BillingClient.paidProducts.add(pack);
        AppActivity.PurchaseInApp(pack);
        await(() -> sent(emit(app.IAPPurchaseCallbackKey, pack)));
        assertEquals("Diamond Pack successfully purchased.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isIAPWorking);
        assertTrue(BillingClient.ownedPurchases.isEmpty());
    }

    @Test
    public void playRemoveAdsIsAcknowledgedAndKeptAcrossRestarts() {
        start(Constants.STORE_PLAY);
        listOnPlay();
        AppActivity.initBilling();
        // Waits for a price callback so the purchase below does not hit the not-yet-priced path
        // tested further down.
        await(() -> app.InAppList != null && scripts().stream().anyMatch(s -> s.contains(app.priceCallbackKey)));
        BillingClient.paidProducts.add(app.removeAdsIAPKey);
        AppActivity.PurchaseInApp(app.removeAdsIAPKey);
        await(() -> sent(emit(app.isAdPurchasedCallbackKey, "true")));
        // Remove-ads is expected to stay owned and be acknowledged, unlike a consumable, which is
        // removed from the owned list.
        assertTrue(BillingClient.ownedPurchases.get(0).isAcknowledged());
        assertFalse(app.isIAPWorking);

        // The activity is destroyed and a new one launched; isAdRemoved must already be true
        // before any billing call.
        controller.pause().stop().destroy();
        launch();
        assertTrue(app.isAdRemoved);
        AppActivity.setCachePath();
        // The log keeps scripts from both launches, so the last "true" must come after the first
        // "false" sent by the first handshake.
        assertTrue(scripts().lastIndexOf(emit(app.isAdPurchasedCallbackKey, "true")) > scripts().indexOf(emit(app.isAdPurchasedCallbackKey, "false")));
    }

    @Test
    public void playPurchaseBeforeThePricesArrivedToastsAndQueriesAgain() {
        start(Constants.STORE_PLAY);
        listOnPlay();
        AppActivity.initBilling();
        // Buying right after initBilling, before prices come back, toasts an error and clears the
        // flag at once.
        AppActivity.PurchaseInApp(pack);
        assertEquals("playBilling- Unidentified Error! Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isIAPWorking);
        settle();
        // Two price scripts: one from initBilling and one from the query the failed purchase
        // triggers.
        assertEquals(2, scripts().stream().filter(s -> s.contains(app.priceCallbackKey)).count());
    }

    @Test
    public void playOwnedPurchasesAreHandledOnConnect() {
        start(Constants.STORE_PLAY);
        listOnPlay();
        // life is expected to be consumed and remove-ads acknowledged, which leaves one owned
        // purchase.
        BillingClient.ownedPurchases.add(new Purchase(life, "inapp", "token-1"));
        BillingClient.ownedPurchases.add(new Purchase(app.removeAdsIAPKey, "inapp", "token-2"));
        AppActivity.initBilling();
        await(() -> sent(emit(app.IAPPurchaseCallbackKey, life)) && sent(emit(app.isAdPurchasedCallbackKey, "true")));
        assertEquals(1, BillingClient.ownedPurchases.size());
        assertTrue(BillingClient.ownedPurchases.get(0).isAcknowledged());
    }

    // Catappult

    private void listOnCatappult() {
        // life is left out of the Catappult list on purpose; the launch-failure test below buys
        // it.
        AppcoinsBillingClient.storeSkus.add(new SkuDetails("inapp", pack, "0.99 USD"));
        AppcoinsBillingClient.storeSkus.add(new SkuDetails("inapp", app.removeAdsIAPKey, "2.99 USD"));
    }

    @Test
    public void catappultSendsPricesAndConsumesAPaidPurchaseButShowsTheCodeOfAnUnpaidOne() {
        start(Constants.STORE_CATAPPULT);
        listOnCatappult();
        AppActivity.initBilling();
        // Catappult prices come as one argument of "id-price:" pairs, for example "pack-0.99
        // USD:removeAds-2.99 USD:".
        await(() -> sent(emit(app.priceCallbackKey, pack + "-0.99 USD:" + app.removeAdsIAPKey + "-2.99 USD:")));

        // An unpaid SKU shows its response code in a dialog and sends no purchase callback.
        AppActivity.PurchaseInApp(pack);
        await(() -> "response code: 1 -> USER_CANCELED".equals(latestDialogMessage()));
        assertFalse(sent(emit(app.IAPPurchaseCallbackKey, pack)));

        // On Catappult, paid remove-ads sends both the ad flag and the purchase callback, and is
        // expected to be consumed, leaving the owned list empty.
        AppcoinsBillingClient.paidSkus.add(app.removeAdsIAPKey);
        AppActivity.PurchaseInApp(app.removeAdsIAPKey);
        await(() -> sent(emit(app.isAdPurchasedCallbackKey, "true")));
        assertTrue(sent(emit(app.IAPPurchaseCallbackKey, app.removeAdsIAPKey)));
        assertTrue(AppcoinsBillingClient.ownedPurchases.isEmpty());
    }

    @Test
    public void aCatappultPurchaseThatFailsToLaunchShowsTheResponseCode() {
        start(Constants.STORE_CATAPPULT);
        listOnCatappult();
        AppActivity.initBilling();
        // settle lets the connection and price query finish, so the failure comes from life not
        // being listed.
        settle();
        AppActivity.PurchaseInApp(life);
        await(() -> "Error purchasing with response code : 4".equals(latestDialogMessage()));
    }

    @Test
    public void catappultOwnedItemsAreConsumedOnConnect() {
        start(Constants.STORE_CATAPPULT);
        listOnCatappult();
        // Fully qualified because the Play Purchase class is the one imported.
        AppcoinsBillingClient.ownedPurchases.add(new com.appcoins.sdk.billing.Purchase("inapp", pack, "token-3"));
        AppActivity.initBilling();
        await(() -> sent(emit(app.IAPPurchaseCallbackKey, pack)));
        assertTrue(AppcoinsBillingClient.ownedPurchases.isEmpty());
    }

    // Samsung

    private void listOnSamsung() {
        IapHelper.storeProducts.add(new ProductVo(pack, "Diamond Pack", "$0.99", "USD", true));
        IapHelper.storeProducts.add(new ProductVo(app.removeAdsIAPKey, "Remove Ads", "$2.99", "USD", false));
    }

    @Test
    public void samsungSendsPricesAndPaysOnlyAPaidConsumable() {
        start(Constants.STORE_SAMSUNG);
        listOnSamsung();
        AppActivity.initBilling();
        // Samsung prices use the same "=" format as Play.
        await(() -> sent(emit(app.priceCallbackKey, pack + "=" + app.removeAdsIAPKey + "=", "$0.99=$2.99=")));

        AppActivity.PurchaseInApp(pack);
        assertTrue(app.isIAPWorking);
        settle();
        assertFalse(app.isIAPWorking);
        assertFalse(sent(emit(app.IAPPurchaseCallbackKey, pack)));

        IapHelper.paidItems.add(pack);
        AppActivity.PurchaseInApp(pack);
        await(() -> sent(emit(app.IAPPurchaseCallbackKey, pack)));
        assertEquals("Diamond Pack successfully purchased.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isIAPWorking);
        assertTrue(IapHelper.ownedProducts.isEmpty());
    }

    @Test
    public void samsungRemoveAdsIsKeptAndOwnedItemsAreHandledOnConnect() {
        start(Constants.STORE_SAMSUNG);
        listOnSamsung();
        // Buying before initBilling toasts an error, and a price callback is still expected
        // without initBilling ever being called.
        AppActivity.PurchaseInApp(pack);
        assertEquals("samsungBilling- Unidentified Error! Please try again later.", ShadowToast.getTextOfLatestToast());
        await(() -> scripts().stream().anyMatch(s -> s.contains(app.priceCallbackKey)));
        IapHelper.paidItems.add(app.removeAdsIAPKey);
        AppActivity.PurchaseInApp(app.removeAdsIAPKey);
        await(() -> sent(emit(app.isAdPurchasedCallbackKey, "true")));
        assertFalse(app.isIAPWorking);

        controller.pause().stop().destroy();
        // The owned pack is added before the relaunch; start builds a new activity, and the count
        // afterwards is still one.
        IapHelper.ownedProducts.add(new OwnedProductVo(pack, "purchase-1", true));
        start(Constants.STORE_SAMSUNG);
        assertTrue(app.isAdRemoved);
        AppActivity.initBilling();
        await(() -> sent(emit(app.IAPPurchaseCallbackKey, pack)));
        assertEquals(1, IapHelper.ownedProducts.size());
    }
}
