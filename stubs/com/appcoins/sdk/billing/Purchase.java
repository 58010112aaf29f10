/* Stand-in for Catappult's Purchase: the sku and the token. */
package com.appcoins.sdk.billing;

public class Purchase {
    final String type;
    private final String sku;
    private final String token;

    public Purchase(String type, String sku, String token) {
        this.type = type;
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return sku;
    }
}
