/* Stand-in for Catappult's BillingFlowParams (letter-named). */
package p;

public class f_2 {
    final String sku;
    final String skuType;

    public f_2(String sku, String skuType, String orderReference, String developerPayload, String origin) {
        this.sku = sku;
        this.skuType = skuType;
    }
}
