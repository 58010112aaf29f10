/* Stand-in for Catappult's BillingFlowParams. */
package com.appcoins.sdk.billing;

public class BillingFlowParams {
    final String sku;
    final String skuType;

    /**
     * Only the sku and its type are kept.
     */
    public BillingFlowParams(String sku, String skuType, String orderReference, String developerPayload, String origin) {
        this.sku = sku;
        this.skuType = skuType;
    }
}
