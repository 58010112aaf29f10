/* Stand-in for Play Billing's QueryPurchasesParams (letter-named): k_2.a().b(type).a(). */
package j;

public class k_2 {
    public final String productType;

    k_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public k_2 a() {
            return new k_2(productType);
        }
    }
}
