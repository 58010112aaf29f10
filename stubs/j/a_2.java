/* Stand-in for Play Billing's AcknowledgePurchaseParams (letter-named): a_2.b().b(token).a(). */
package j;

public class a_2 {
    public final String purchaseToken;

    a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static StringParamsBuilder<a_2> b() {
        return new StringParamsBuilder<>(a_2::new);
    }
}
