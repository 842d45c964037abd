package com.fentenix.pay.mobile.protocol.response;

import android.util.Log;

/**
 * 余额支付应答。
 */
public class BindResponse extends BaseResponse2 {

    /** 支付失败时记下返回码与服务器的错误说明。 */
    public final void handleError() {
        Log.w("BindResponse", "pay from balance failed: " + code + " " + errorMessage);
    }
}
