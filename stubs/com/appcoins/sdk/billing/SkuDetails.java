/* Stand-in for Catappult's SkuDetails: the sku and its price. */
package com.appcoins.sdk.billing;

public class SkuDetails {
    final String type;
    final String sku;
    private final String price;

    public SkuDetails(String type, String sku, String price) {
        this.type = type;
        this.sku = sku;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }
}
