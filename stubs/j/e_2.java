/* Stand-in for Play Billing's ConsumeParams (letter-named): e_2.b().b(token).a(). */
package j;

public class e_2 {
    public final String purchaseToken;

    e_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static StringParamsBuilder<e_2> b() {
        return new StringParamsBuilder<>(e_2::new);
    }
}
