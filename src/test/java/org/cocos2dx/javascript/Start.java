package org.cocos2dx.javascript;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.junit.Test;

/**
 * The start: launches AppActivity under Robolectric as Android does from the manifest's launcher
 * entry, brings it to resumed, makes the script's first calls (setCachePath(), initBilling()) with
 * two products listed in the Play store stand-in, and prints each event the script receives.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestSupport {
    @Test
    public void start() {
        System.out.println("Launching " + launcherIntent().getComponent().getClassName());
        launchAndSetCachePath();
        System.out.println("Resumed: " + app.isGameResume);
        app.setIAPList();
        BillingClient.storeProducts.add(new ProductDetails(app.InAppList.get(5), "Diamond Pack 1", "$0.99", "USD"));
        BillingClient.storeProducts.add(new ProductDetails(app.removeAdsIAPKey, "Remove Ads", "$2.99", "USD"));
        AppActivity.initBilling();
        await(() -> scripts().stream().anyMatch(s -> s.contains(app.priceCallbackKey)));
        for (String script : scripts()) {
            System.out.println("script <- " + script);
        }
    }
}
