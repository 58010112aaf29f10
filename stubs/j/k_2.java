/* Stand-in for Play Billing's QueryPurchasesParams (letter-named): k_2.a().b(type).a(). */
package j;

public class k_2 {
    public final String productType;

    k_2(String productType) {
        this.productType = productType;
    }

    public static StringParamsBuilder<k_2> a() {
        return new StringParamsBuilder<>(k_2::new);
    }
}
