/* Stand-in for Play Billing's PendingPurchasesParams (letter-named): e_2.c().b().a(). */
package com.android.billingclient.api;

public class e_2 {
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        /** Enables pending one-time products. */
        public Builder b() {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
