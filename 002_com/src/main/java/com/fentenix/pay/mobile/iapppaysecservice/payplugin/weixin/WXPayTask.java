/*
 * Sends a pay order on the weixin path through PayDispatcher and turns the JSON pay info in the
 * response into an SDK request object. handler() runs two checks on an SDK handle first, showing a
 * dialog and stopping if either fails. It then builds the order, and the dispatcher callback
 * stores the returned payTransId in this task, in WXPayConfig and in
 * PayQueryController.lastOrderId before calling sendPayReq. sendPayReq gets a new handle for the
 * appid in the JSON and saves that appid in WXPayConfig.appId, which WXPayCallbackActivity reads
 * when the result arrives. Subclasses supply onAfterHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin;

import android.app.Activity;
import android.widget.Toast;

import com.b.a.b.g.c;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.ProductDetail;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;

import org.json.JSONObject;

public abstract class WXPayTask
{
  private PayActivity activity;
  private ProductDetail productDetail;
  private String payTransID;
  private String feeId;
  private String transID;
  private com.b.a.b.g.a_2 mApi;
  private int price;

  public WXPayTask(PayActivity paramPayActivity, ProductDetail paramProductDetail, boolean paramBoolean, int paramInt, String paramString1, String paramString2)
  {
    this.activity = paramPayActivity;
    this.productDetail = paramProductDetail;
    this.feeId = paramString2;
    this.transID = paramString1;
    this.price = paramInt;
  }

  public void handler()
  {
    // This handle, made with a null id, serves only the two checks below; sendPayReq replaces mApi
    // with one made from the response's appid.
    this.mApi = c.a(this.activity.mActivity, null);
    // If either check fails a dialog is shown and handler() returns before any order request is
    // built or dispatched.
    if (!this.mApi.a())
    {
      new SingleButtonDialogBuilder(this.activity.mActivity)
        .setMessage("您还没有安装微信，无法使用微信支付业务")
        .show();

      return;
    }if (!this.mApi.b())
    {
      new SingleButtonDialogBuilder(this.activity.mActivity)
        .setMessage("您当前微信版本过低，暂不支持微信支付")
        .show();

      return;
    }

    PayOrderRequest localPayOrderRequest = new PayOrderRequest();

    // Both modes set transId; only a purchase, where a fee id is given, adds payType and the
    // previous order id.
    if (this.feeId == null)
    {
      localPayOrderRequest.transId = this.transID;
    }
    else {
      localPayOrderRequest.transId = this.transID;
      localPayOrderRequest.payType = this.feeId;
      localPayOrderRequest.oldPayTransId = PayQueryController.lastOrderId;
    }
    localPayOrderRequest.extraType = this.price;
    // Joins product name and category with one space; a name "Gold" and category "Pack" give "Gold
    // Pack".
    localPayOrderRequest.orderDesc = (this.productDetail.name + " " + this.productDetail.category);
    // Unlike DallanexPayTask, the price goes into denomination in both modes as well as into
    // extraType.
    localPayOrderRequest.denomination = this.price;
    localPayOrderRequest.payAccount = 29;

    PayDispatcher localPayDispatcher = new PayDispatcher();
    localPayDispatcher.payHandling(this.activity, localPayOrderRequest, new PayCallback()
    {
      public final void PCallBack(Object paramObject)
      {
        PayResponse localPayResponse = (PayResponse)paramObject;
        WXPayTask.this.payTransID = localPayResponse.payTransId;
        WXPayConfig.payTransId = WXPayTask.this.payTransID;

        // Set before sendPayReq, so a parse or send failure below still leaves lastOrderId and
        // WXPayConfig.payTransId pointing at this order.
        PayQueryController.lastOrderId = WXPayTask.this.payTransID;
        try {
          WXPayTask.this.sendPayReq(localPayResponse);
        }
        catch (Exception localException)
        {
          // Any exception from sendPayReq, malformed JSON included, ends here with a stack trace
          // and a toast built from the pay_remote_call_failed string; nothing is retried.
          localException.printStackTrace();
          Activity localActivity = WXPayTask.this.activity.mActivity;
          ResourceHelper.getInstance(WXPayTask.this.activity.mActivity);
          Toast.makeText(localActivity, ResourceHelper.getString("pay_remote_call_failed", new Object[0]), 0).show();
        }
      }
    });
  }

  private void sendPayReq(PayResponse paramPayResponse)
    throws Exception
  {
    LogUtil.e("wxpayinfo" + paramPayResponse.payInfo);
    String str = paramPayResponse.payInfo;

    // Raw newlines inside a JSON string value make org.json reject the text as an unterminated
    // string, so they are stripped before parsing.
    str = str.replace("\n", "");
    JSONObject localJSONObject = new JSONObject(str);

    com.b.a.b.f.a_2 localPayReq = new com.b.a.b.f.a_2();
    // Each key is copied only when present and non-null, so a missing key leaves that field of the
    // request at its default instead of throwing.
    if (!localJSONObject.isNull("appid")) {
      localPayReq.c = localJSONObject.getString("appid");
    }
    if (!localJSONObject.isNull("noncestr")) {
      localPayReq.f = localJSONObject.getString("noncestr");
    }
    if (!localJSONObject.isNull("package")) {
      localPayReq.h = localJSONObject.getString("package");
    }
    if (!localJSONObject.isNull("partnerid")) {
      localPayReq.d = localJSONObject.getString("partnerid");
    }
    if (!localJSONObject.isNull("prepayid")) {
      localPayReq.e = localJSONObject.getString("prepayid");
    }
    if (!localJSONObject.isNull("sign")) {
      localPayReq.i = localJSONObject.getString("sign");
    }
    if (!localJSONObject.isNull("timestamp")) {
      localPayReq.g = localJSONObject.getString("timestamp");
    }
    if (!localJSONObject.isNull("extdata")) {
      localPayReq.j = localJSONObject.getString("extdata");
    }
    LogUtil.e("调起支付的package串：" + localPayReq.h);

    this.mApi = c.a(this.activity.mActivity, localPayReq.c);
    // Saved here so WXPayCallbackActivity gets its own handle with the same appid that this
    // request was sent with.
    WXPayConfig.appId = localPayReq.c;
    this.mApi.a(localPayReq.c);
    this.mApi.a(localPayReq);
  }

  public abstract void onAfterHandler(String paramString1, String paramString2);
}
