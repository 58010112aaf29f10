/* Stand-in for Samsung IAP's HelperDefine. */
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public static final String PRODUCT_TYPE_ITEM = "item";

    public enum OperationMode {
        OPERATION_MODE_PRODUCTION, OPERATION_MODE_TEST, OPERATION_MODE_TEST_FAILURE
    }
}
