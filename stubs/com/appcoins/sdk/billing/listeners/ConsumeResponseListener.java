/* Stand-in for Catappult's ConsumeResponseListener (letter-named). */
package t;

public interface b_2 {
    void a(int responseCode, String purchaseToken);
}
