/*
 * Starts a one-click payment. launch copies the constructor values into an OrderRequest,
 * PaymentManager.startOrder places the order, and its callback hands the returned payInfo to
 * PayUtil.pay. Each of the three outcomes becomes a PayResult delivered to the caller's handler as
 * message 9999, with status 1001 for success, 1002 for failure or 1003 for cancel. Every outcome
 * ends in a call on handler, so the constructor needs a non-null one.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse2;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResult;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

public final class FastPayLauncher
{
  Activity activity;
  String orderNo;
  private int payType;
  int channel;
  private String token;
  private String subject;
  private String bindId;
  boolean isNewOrder;
  Handler handler;
  
  public FastPayLauncher(Activity paramActivity, boolean paramIsNewOrder, String paramToken, int paramPayType, String paramOrderNo, String paramSubject, int paramChannel, String paramBindID, Handler paramHandler)
  {
    this.activity = paramActivity;
    this.isNewOrder = paramIsNewOrder;
    this.subject = paramSubject;
    this.orderNo = paramOrderNo;
    this.payType = paramPayType;
    this.token = paramToken;
    this.channel = paramChannel;
    this.bindId = paramBindID;
    this.handler = paramHandler;
  }
  
  public final void launch()
  {
    LogUtil.log("Entry fastpay");
    OrderRequest request = new OrderRequest();
    // orderNo is set for every request, while subject is added only for an existing order, that is
    // when isNewOrder is false.
    request.orderNo = this.orderNo;
    if(!this.isNewOrder){
    	request.orderNo = this.orderNo;
    	request.subject = this.subject;
    }
    // The pay type is sent twice: as text in payType and as the int in payMode.
    request.payType = String.valueOf(this.payType);
    request.token = this.token;

    request.payMode = this.payType;
    request.channel = this.channel;
    
    // bindId is attached only when it is non-empty; otherwise the request keeps its default value.
    if(!TextUtils.isEmpty(this.bindId)){
        LogUtil.log("fastpay_bindID"+this.bindId);
        request.bindId = this.bindId;
    }

    new PaymentManager().startOrder(this.activity, request, new ResultCallback()
    {
      public final void onResult(Object result)
      {
        // The start result is cast to PayResponse2, and its orderId identifies the order in each
        // outcome callback below.
        final PayResponse2 localPayResponse2 = (PayResponse2)result;
        
        new PayUtil().pay(FastPayLauncher.this.activity, localPayResponse2.payInfo, new IPayCallBack()
        {
          public final void paysucess()
          {
        	LogUtil.log("一键支付成功");
            dispatchResult(localPayResponse2.orderId, 1001);
          }
          
          public final void payfailed(int paramAnonymousInt, String paramAnonymousString)
          {
        	// Failure and cancel store the order id in the static PaymentManager.source; success
        	// does not.
        	PaymentManager.source = localPayResponse2.orderId;
        	LogUtil.log("一键支付失败");
            Toast.makeText(FastPayLauncher.this.activity, "支付失败:" + paramAnonymousString, Toast.LENGTH_SHORT).show();
            dispatchResult(localPayResponse2.orderId, 1002);
          }
          
          public final void paycancel()
          {
        	PaymentManager.source = localPayResponse2.orderId;
        	LogUtil.log("一键支付取消");
        	dispatchResult(localPayResponse2.orderId, 1003);
          }
          
          private void dispatchResult(String paramString, int paramInt)
          {
            // dispatchMessage runs the handler's handleMessage immediately on the current thread
            // instead of queuing the message, so the caller sees the result before this callback
            // returns.
            Message message = Message.obtain();
            message.what = 9999;
            PayResult payResult = new PayResult();
            payResult.isPaySuccess = true;
            payResult.isNewOrder = FastPayLauncher.this.isNewOrder;
            payResult.channel = FastPayLauncher.this.channel;
            payResult.orderId = paramString;
            payResult.orderNo = FastPayLauncher.this.orderNo;
            // status is the only field that tells success, failure and cancel apart.
            payResult.status = paramInt;
            message.obj = payResult;
            FastPayLauncher.this.handler.dispatchMessage(message);
          }
        });
      }
    });
  }
}
