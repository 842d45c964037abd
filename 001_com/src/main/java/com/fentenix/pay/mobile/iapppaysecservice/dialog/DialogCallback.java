/*
 * Single-method listener that receives the outcome of a network request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.dialog;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/**
 * 网络请求结束后的回调，收到服务器的应答（失败时为带错误码的应答）。
 */
public interface DialogCallback {

    void onResponse(BaseResponse response);
}
