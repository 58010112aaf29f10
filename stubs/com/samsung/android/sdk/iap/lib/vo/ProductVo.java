/* Stand-in for Samsung IAP's ProductVo: an item that the store lists. */
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo {
    private final String itemId;
    private final String itemName;
    private final String itemPriceString;
    private final String currencyCode;
    private final boolean consumable;

    public ProductVo(String itemId, String itemName, String itemPriceString, String currencyCode, boolean consumable) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPriceString = itemPriceString;
        this.currencyCode = currencyCode;
        this.consumable = consumable;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPriceString() {
        return itemPriceString;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean getIsConsumable() {
        return consumable;
    }
}
