/* Stand-in for Catappult's SkuDetailsParams: the item type and the skus to look up. */
package com.appcoins.sdk.billing;

import java.util.List;

public class SkuDetailsParams {
    String type;
    List<String> skus;

    public void setItemType(String type) {
        this.type = type;
    }

    public void setMoreItemSkus(List<String> skus) {
        this.skus = skus;
    }
}
