// Stand-in for Tencent GDT/优量汇's AdError (com.qq.e.union:union).
package com.qq.e.comm.util;

/**
 * This stub has no getErrorCode accessor, unlike the GDT SDK's AdError.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
