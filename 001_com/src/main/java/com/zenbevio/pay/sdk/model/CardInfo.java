/*
 * A plain bean of eight String fields, each with a matching getter and setter. No value is checked
 * or converted, so card_type holds its code as text. Because the class is Serializable, an
 * instance can be put into an Intent or Bundle, and the card number, CVV2 and ID number then
 * travel with it as plain strings.
 */
package com.zenbevio.pay.sdk.model;

/**
 * 银行卡支付信息：卡类型（0 为借记卡）、卡号、银行编码、预留手机、有效期、CVV2、证件号与签约协议号。
 */
public class CardInfo implements java.io.Serializable {

    private String card_type;
    private String card_no;
    private String bank_code;
    private String bind_mob;
    /**
     * Kept exactly as set; no date format is checked here.
     */
    private String vali_date;
    /**
     * Stored and returned unchanged; nothing in this class clears it after use.
     */
    private String cvv2;
    private String id_no;
    private String agreementno;

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBind_mob() {
        return bind_mob;
    }

    public void setBind_mob(String bind_mob) {
        this.bind_mob = bind_mob;
    }

    public String getVali_date() {
        return vali_date;
    }

    public void setVali_date(String vali_date) {
        this.vali_date = vali_date;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getAgreementno() {
        return agreementno;
    }

    public void setAgreementno(String agreementno) {
        this.agreementno = agreementno;
    }
}
