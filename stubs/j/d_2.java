/* Stand-in for Play Billing's BillingClientStateListener (letter-named): a() disconnected, b() set up. */
package j;

public interface d_2 {
    void a();

    void b(com.android.billingclient.api.d_2 billingResult);
}
