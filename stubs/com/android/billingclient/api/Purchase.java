/* Stand-in for Play Billing's Purchase. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productId;
    final String type;
    final String token;
    boolean acknowledged;

    public Purchase(String productId, String type, String token) {
        this.productId = productId;
        this.type = type;
        this.token = token;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Always PURCHASED here, unlike Play Billing, which can also report PENDING or
     * UNSPECIFIED_STATE.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return token;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
