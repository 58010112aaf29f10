/* Stand-in for Samsung IAP's ConsumeVo: one consumed purchase. */
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
}
