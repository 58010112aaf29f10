/* Stand-in for Catappult's Purchase (letter-named): d() the sku, e() the token. */
package p;

public class r_2 {
    final String type;
    private final String sku;
    private final String token;

    public r_2(String type, String sku, String token) {
        this.type = type;
        this.sku = sku;
        this.token = token;
    }

    public String d() {
        return sku;
    }

    public String e() {
        return token;
    }

    @Override
    public String toString() {
        return sku;
    }
}
