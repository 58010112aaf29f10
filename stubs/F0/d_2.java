/* Stand-in for Play's in-app review ReviewManagerFactory (letter-named): a(context) makes a manager. */
package F0;

import android.content.Context;

public class d_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
