/* Stand-in for Catappult's PurchasesUpdatedListener (letter-named). */
package p;

import java.util.List;

public interface t_2 {
    void a(int responseCode, List purchases);
}
