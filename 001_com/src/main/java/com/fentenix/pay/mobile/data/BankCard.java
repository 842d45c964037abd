package com.fentenix.pay.mobile.data;

/**
 * 一键支付已绑定的银行卡，由 PayType.parsePayAccounts 从 payAccountInfo 的一段
 * "卡ID,银行名,卡号,...,类型" 解析得到；cardNumber 只保留卡号末四位。
 */
public final class BankCard implements java.io.Serializable {

    public String cardId;
    public String bankName;
    public String cardNumber;
    public String cardTitle;
    public int type;
    public String payAccount;
    public String extra;
}
