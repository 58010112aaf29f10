/* Stand-in for Play Billing's BillingFlowParams (letter-named): c_2.a().b(productParamsList).a(). */
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    final List<b_2> products;

    c_2(List<b_2> products) {
        this.products = products;
    }

    public static ListParamsBuilder<b_2, c_2> a() {
        return new ListParamsBuilder<>(c_2::new);
    }

    /** ProductDetailsParams: b_2.a().c(productDetails).b(offerToken).a(). */
    public static class b_2 {
        final f_2 productDetails;

        b_2(f_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private f_2 productDetails;

            public Builder c(f_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder b(String offerToken) {
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
