/*
 * Mutable holder for the single response code of a payment plugin result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

/**
 * 银联插件支付结果中的返回码（0000 成功，0001 用户取消，其余失败）。
 */
public final class HanXinResponse {

    /**
     * Stays null until setRespCode is called.
     */
    private String respCode;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}
