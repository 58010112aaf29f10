/* Stand-in for Play Billing's ConsumeResponseListener (letter-named). */
package j;

import com.android.billingclient.api.d_2;

public interface f_2 {
    void a(d_2 billingResult, String purchaseToken);
}
