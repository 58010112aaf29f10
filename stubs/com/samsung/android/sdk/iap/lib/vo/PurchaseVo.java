/* Stand-in for Samsung IAP's PurchaseVo: a paid purchase. */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String itemId;
    private final String purchaseId;
    private final boolean consumable;

    public PurchaseVo(String itemId, String purchaseId, boolean consumable) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.consumable = consumable;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public boolean getIsConsumable() {
        return consumable;
    }
}
