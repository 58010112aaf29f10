/* Stand-in for Play Billing's QueryProductDetailsResult: a() is the list of product details. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {
    private final List<f_2> productDetails;

    QueryProductDetailsResult(List<f_2> productDetails) {
        this.productDetails = productDetails;
    }

    public List<f_2> a() {
        return productDetails;
    }
}
