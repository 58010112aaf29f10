/*
 * Stand-in for Catappult's ResponseCode: each constant stands at the position of its code, since
 * the code looks codes up as ResponseCode.values()[code]; getValue() is the code.
 */
package com.appcoins.sdk.billing;

public enum ResponseCode {
    OK, USER_CANCELED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR,
    ERROR, ITEM_ALREADY_OWNED, ITEM_NOT_OWNED;

    public int getValue() {
        return ordinal();
    }
}
