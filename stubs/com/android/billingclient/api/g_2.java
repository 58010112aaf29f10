/* Stand-in for Play Billing's QueryProductDetailsParams (letter-named): g_2.a().b(products).a(). */
package com.android.billingclient.api;

import java.util.List;

public class g_2 {
    final List<b_2> products;

    g_2(List<b_2> products) {
        this.products = products;
    }

    public static ListParamsBuilder<b_2, g_2> a() {
        return new ListParamsBuilder<>(g_2::new);
    }

    /** One product asked for: b_2.a().b(id).c(type).a(). */
    public static class b_2 {
        final String productId;
        final String type;

        b_2(String productId, String type) {
            this.productId = productId;
            this.type = type;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String type;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String type) {
                this.type = type;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, type);
            }
        }
    }
}
