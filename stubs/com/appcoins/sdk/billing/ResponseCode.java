/*
 * Stand-in for Catappult's ResponseCode (letter-named): each constant stands at the position of
 * its code, since the code looks codes up as y_2.values()[code]; b() is the code.
 */
package p;

public enum y_2 {
    OK, USER_CANCELED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, DEVELOPER_ERROR,
    ERROR, ITEM_ALREADY_OWNED, ITEM_NOT_OWNED;

    public int b() {
        return ordinal();
    }
}
