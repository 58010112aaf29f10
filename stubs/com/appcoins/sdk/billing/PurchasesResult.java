/* Stand-in for Catappult's PurchasesResult: a() is the list of purchases. */
package p;

import java.util.List;

public class PurchasesResult {
    private final List<r_2> purchases;

    PurchasesResult(List<r_2> purchases) {
        this.purchases = purchases;
    }

    public List<r_2> a() {
        return purchases;
    }
}
