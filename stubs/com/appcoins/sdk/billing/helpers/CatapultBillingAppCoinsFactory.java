/* Stand-in for Catappult's billing factory: BuildAppcoinsBilling(context, key, listener) makes the client. */
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;

public class CatapultBillingAppCoinsFactory {
    public static AppcoinsBillingClient BuildAppcoinsBilling(Context context, String base64EncodedPublicKey, PurchasesUpdatedListener purchasesUpdatedListener) {
        return new AppcoinsBillingClient(purchasesUpdatedListener);
    }
}
