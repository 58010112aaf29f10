/* Stand-in for Catappult's SkuDetailsParams (letter-named): c(type), d(skus). */
package p;

import java.util.List;

public class C_2 {
    String type;
    List<String> skus;

    public void c(String type) {
        this.type = type;
    }

    public void d(List<String> skus) {
        this.skus = skus;
    }
}
