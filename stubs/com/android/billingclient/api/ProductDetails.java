/*
 * Stand-in for Play Billing's ProductDetails; the subscription offers are null for one-time
 * products, as in the library.
 */
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    final String productId;
    final String type;
    private final String title;
    private final OneTimePurchaseOfferDetails offer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    /** A one-time product that the store lists. */
    public ProductDetails(String productId, String title, String formattedPrice, String currencyCode) {
        this.productId = productId;
        this.type = "inapp";
        this.title = title;
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice, currencyCode);
        this.subscriptionOffers = null;
    }

    /** A subscription that the store lists. */
    public ProductDetails(String productId, String title, List<SubscriptionOfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.type = "subs";
        this.title = title;
        this.offer = null;
        this.subscriptionOffers = subscriptionOffers;
    }

    public String getTitle() {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Gives the same text as getTitle(), unlike Play Billing, where the title also carries the
     * app's name and getName() leaves it out.
     */
    public String getName() {
        return title;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    /** A one-time offer reads like a pricing phase: its formatted price and currency code. */
    public static class OneTimePurchaseOfferDetails extends PricingPhase {
        public OneTimePurchaseOfferDetails(String formattedPrice, String currencyCode) {
            super(formattedPrice, currencyCode);
        }
    }

    public static class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases phases;

        public SubscriptionOfferDetails(String basePlanId, String offerToken, List<PricingPhase> phases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.phases = new PricingPhases(phases);
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;
        private final String currencyCode;

        public PricingPhase(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }
}
