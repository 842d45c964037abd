/*
 * Stand-in for the absent China Mobile MM client signing SDK (com.ccit.mmwlan): the result of a
 * signing call. Only the members the MM purchase SDK calls.
 */
package com.ccit.mmwlan.vo;

public class SignView {
    private final int result;
    private final String userSignature;
    private final String errMsg;

    public SignView(int result, String userSignature, String errMsg) {
        this.result = result;
        this.userSignature = userSignature;
        this.errMsg = errMsg;
    }

    /** 0 when signed. */
    public int getResult() {
        return result;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
