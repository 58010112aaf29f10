/*
 * Stand-in for Play Billing's ProductDetails (letter-named): d() id, a() title, e() name, b() the
 * one-time offer, f() the subscription offers (null for one-time products, as in the library).
 */
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    final String productId;
    final String type;
    private final String title;
    private final OneTimeOffer offer;
    private final List<SubscriptionOffer> subscriptionOffers;

    /** A one-time product that the store lists. */
    public f_2(String productId, String title, String formattedPrice, String currencyCode) {
        this.productId = productId;
        this.type = "inapp";
        this.title = title;
        this.offer = new OneTimeOffer(formattedPrice, currencyCode);
        this.subscriptionOffers = null;
    }

    /** A subscription that the store lists. */
    public f_2(String productId, String title, List<SubscriptionOffer> subscriptionOffers) {
        this.productId = productId;
        this.type = "subs";
        this.title = title;
        this.offer = null;
        this.subscriptionOffers = subscriptionOffers;
    }

    public String a() {
        return title;
    }

    public OneTimeOffer b() {
        return offer;
    }

    public String d() {
        return productId;
    }

    public String e() {
        return title;
    }

    public List<SubscriptionOffer> f() {
        return subscriptionOffers;
    }

    /** a() formatted price, c() currency code. */
    public static class OneTimeOffer {
        private final String formattedPrice;
        private final String currencyCode;

        public OneTimeOffer(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String a() {
            return formattedPrice;
        }

        public String c() {
            return currencyCode;
        }
    }

    /** a() base plan id, b() offer token, c() its pricing phases. */
    public static class SubscriptionOffer {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases phases;

        public SubscriptionOffer(String basePlanId, String offerToken, List<PricingPhase> phases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.phases = new PricingPhases(phases);
        }

        public String a() {
            return basePlanId;
        }

        public String b() {
            return offerToken;
        }

        public PricingPhases c() {
            return phases;
        }
    }

    /** a() the list of phases. */
    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> a() {
            return list;
        }
    }

    /** a() formatted price, b() currency code. */
    public static class PricingPhase {
        private final String formattedPrice;
        private final String currencyCode;

        public PricingPhase(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String a() {
            return formattedPrice;
        }

        public String b() {
            return currencyCode;
        }
    }
}
