/* Stand-in for Play Billing's ProductDetailsResponseListener. */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void a(d_2 billingResult, QueryProductDetailsResult result);
}
