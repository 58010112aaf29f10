/* Stand-in for Remote Config's ConfigUpdateListener (letter-named): a is the error, b the update. */
package E1;

public interface c_2 {
    void a(l_2 error);

    void b(b_2 configUpdate);
}
