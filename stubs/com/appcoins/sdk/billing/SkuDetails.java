/* Stand-in for Catappult's SkuDetails (letter-named): b() the sku, a() its price. */
package p;

public class A_2 {
    final String type;
    final String sku;
    private final String price;

    public A_2(String type, String sku, String price) {
        this.type = type;
        this.sku = sku;
        this.price = price;
    }

    public String a() {
        return price;
    }

    public String b() {
        return sku;
    }
}
