/* Stand-in for Catappult's billing factory (letter-named): a(context, key, listener) makes the client. */
package s;

import android.content.Context;

import p.c_2;
import p.t_2;

public class g_2 {
    public static c_2 a(Context context, String base64EncodedPublicKey, t_2 purchasesUpdatedListener) {
        return new c_2(purchasesUpdatedListener);
    }
}
