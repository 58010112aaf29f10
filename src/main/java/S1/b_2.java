package S1;

import org.cocos2dx.javascript.R;

/** String resources named by letter in the code. */
public final class b_2 {
    /** The store's public key for Catappult billing. */
    public static final int b = R.string.billing_public_key;
    /** The web client id that Google Sign-In asks an id token for. */
    public static final int c = R.string.default_web_client_id;
}
