/*
 * Holds one payment request: a callback plus session id, payer name, card number, phone, trade
 * number and signature. The string fields start as empty strings, so unset values read as ""
 * rather than null, while the callback stays null until setCallback is called. Only the trade
 * number has a getter.
 */
package com.unionpay.upomp.bypay.other;

public class PayInfo
{
  private PayCallback callback;
  private String sessionId = "";
  private String payerName = "";
  private String cardNo = "";
  private String phone = "";
  private String tradeNo = "";
  private String signature = "";

  public void setCallback(PayCallback paramPayCallback)
  {
    this.callback = paramPayCallback;
  }

  public void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public void setPayerName(String paramString)
  {
    this.payerName = paramString;
  }

  public void setCardNo(String paramString)
  {
    this.cardNo = paramString;
  }

  public void setPhone(String paramString)
  {
    this.phone = paramString;
  }

public String getTradeNo() {
	return tradeNo;
}

public void setTradeNo(String tradeNo) {
	this.tradeNo = tradeNo;
}

public void setSignature(String signature) {
	this.signature = signature;
}

}
