/* Stand-in for Samsung IAP's OwnedProductVo: a purchase that the user owns. */
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo extends PurchaseVo {
    public OwnedProductVo(String itemId, String purchaseId, boolean consumable) {
        super(itemId, purchaseId, consumable);
    }
}
