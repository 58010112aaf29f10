/* Stand-in for Catappult's AppCoinsBillingStateListener (letter-named): b(code) set up, a() disconnected. */
package t;

public interface a_2 {
    void b(int responseCode);

    void a();
}
