/* Stand-in for Play Billing's ConsumeParams (letter-named): e_2.b().b(token).a(). */
package j;

public class e_2 {
    public final String purchaseToken;

    e_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public e_2 a() {
            return new e_2(purchaseToken);
        }
    }
}
