/* Stand-in for Catappult's SkuDetailsResponseListener (letter-named). */
package t;

import java.util.List;

public interface j_2 {
    void a(int responseCode, List skuDetailsList);
}
