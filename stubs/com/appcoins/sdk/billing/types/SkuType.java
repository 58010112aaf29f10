/* Stand-in for Catappult's SkuType (letter-named). */
package E;

public enum a_2 {
    inapp, subs
}
