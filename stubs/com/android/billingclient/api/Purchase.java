/*
 * Stand-in for Play Billing's Purchase (letter-named members): b() the products, c() the state
 * (1 purchased), d() the token, f() whether it is acknowledged.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    final String productId;
    final String type;
    final String token;
    boolean acknowledged;

    public Purchase(String productId, String type, String token) {
        this.productId = productId;
        this.type = type;
        this.token = token;
    }

    public List<String> b() {
        return Collections.singletonList(productId);
    }

    public int c() {
        return 1;
    }

    public String d() {
        return token;
    }

    public boolean f() {
        return acknowledged;
    }
}
