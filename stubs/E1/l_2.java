/* Stand-in for Remote Config's FirebaseRemoteConfigException (letter-named): a() is its code. */
package E1;

public class l_2 extends Exception {
    private final int code;

    public l_2(String message, int code) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
