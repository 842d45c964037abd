/*
 * A Serializable bean of fourteen String fields, each with a plain getter and setter and no
 * checks. Every value is text, amounts and times included, so the caller's format is kept as given
 * and nothing here parses it.
 */
package com.zenbevio.pay.sdk.model;

/**
 * 钱包支付的商户订单：商户号、用户、签名方式与签名、订单号、时间、商品、金额、回调地址及有效期。
 */
public class PayOrder implements java.io.Serializable {

    private String oid_partner;
    private String user_id;
    private String sign_type;
    /**
     * sign and sign_type are stored as given; this class neither computes nor verifies the
     * signature over the other fields.
     */
    private String sign;
    private String oid_userno;
    private String user_login;
    private String busi_partner;
    private String no_order;
    /**
     * Order time as a string; no format is enforced.
     */
    private String dt_order;
    private String name_goods;
    /**
     * The amount is text, so values such as "0.01" and "1" are both accepted unchanged, with no
     * rounding or unit conversion.
     */
    private String money_order;
    private String info_order;
    /**
     * Stored without any URL validation.
     */
    private String notify_url;
    /**
     * Validity period kept as text and never parsed here.
     */
    private String valid_order;

    public String getOid_partner() {
        return oid_partner;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOid_userno() {
        return oid_userno;
    }

    public void setOid_userno(String oid_userno) {
        this.oid_userno = oid_userno;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getBusi_partner() {
        return busi_partner;
    }

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public String getDt_order() {
        return dt_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public String getName_goods() {
        return name_goods;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public String getMoney_order() {
        return money_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public String getInfo_order() {
        return info_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getValid_order() {
        return valid_order;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }
}
