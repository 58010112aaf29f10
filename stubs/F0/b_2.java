/* Stand-in for Play's in-app review ReviewInfo (letter-named as the code uses it). */
package F0;

public class b_2 {
}
