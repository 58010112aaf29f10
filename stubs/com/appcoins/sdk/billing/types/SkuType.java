/* Stand-in for Catappult's SkuType. */
package com.appcoins.sdk.billing.types;

public enum SkuType {
    inapp, subs
}
