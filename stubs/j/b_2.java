/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (letter-named). */
package j;

import com.android.billingclient.api.d_2;

public interface b_2 {
    void a(d_2 billingResult);
}
