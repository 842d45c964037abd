/*
 * Builds an order request for the DallaNex quick-pay path and, when PayDispatcher returns a
 * PayResponse, starts the quick-pay SDK with that response's pay info. handler() chooses charge or
 * purchase from whether a fee id was given and records the choice in the static isCharge flag. The
 * dispatcher callback repeats the same test to pick request code 889 or 888. The static fields
 * isCharge and PayTransID stay set after handler() runs and are shared by every instance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.dallanex;

import android.content.Intent;

import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.DallanexQuickPay;
import com.dallanex.quickpay.UmpPayInfoBean;

/**
 * Creates a DallaNex order through PayDispatcher and passes the returned pay info to the quick-pay
 * SDK through DallanexQuickPay.requestPayWithBind.
 */
public class DallanexPayTask
{
  private PayActivity activity;
  private String desc;
  private String transId;
  private String feeId;
  private int price;
  /**
   * Static, so it holds the mode of the most recent handler() call across all instances; handler()
   * sets it before the order is dispatched.
   */
  public static boolean isCharge = false;
  /**
   * 888 and 889 are the same request codes given to requestPayWithBind for a purchase and a charge.
   */
  public static final int PayRequestCode = 888;
  public static final int ChargeRequestCode = 889;
  public static final int resultCode = 88888;

  /**
   * The last int is not kept on the task but written straight into the activity's chargeAmount, so
   * building a task changes the activity even if handler() is never called.
   */
  public DallanexPayTask(PayActivity paramPayActivity, String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2)
  {
    this.activity = paramPayActivity;
    this.desc = paramString1;
    this.transId = paramString2;
    this.feeId = paramString3;
    this.price = paramInt1;
    this.activity.chargeAmount = paramInt2;
  }

  public void handler()
  {
    PayOrderRequest localPayOrderRequest = new PayOrderRequest();
    // Without a fee id the order is a balance charge, otherwise a purchase
    if (this.feeId == null)
    {
      isCharge = true;
      localPayOrderRequest.transId = this.transId;
      // Only a charge puts the price into denomination; a purchase instead names the fee id and
      // carries the previous order id from PayQueryController.lastOrderId.
      localPayOrderRequest.denomination = this.price;
    }
    else {
      localPayOrderRequest.transId = this.transId;
      localPayOrderRequest.payType = this.feeId;
      localPayOrderRequest.oldPayTransId = PayQueryController.lastOrderId;
      isCharge = false;
    }
    // Both modes also send the price as extraType, and payAccount is always 16 here, where
    // WXPayTask uses 29.
    localPayOrderRequest.extraType = this.price;
    localPayOrderRequest.orderDesc = this.desc;
    localPayOrderRequest.payAccount = 16;

    PayDispatcher localPayDispatcher = new PayDispatcher();
    localPayDispatcher.payHandling(this.activity, localPayOrderRequest, new PayCallback()
    {
      public final void PCallBack(Object paramObject)
      {
        PayResponse localPayResponse = (PayResponse)paramObject;
        Intent localIntent = new Intent();
        localIntent.putExtra("tradNo", localPayResponse.payInfo);
        localIntent.putExtra("payType", 1);
        localIntent.setClass(DallanexPayTask.this.activity.mActivity, DallanexActivity.class);

        UmpPayInfoBean localQuickPayParam = new UmpPayInfoBean();
        if (DallanexPayTask.this.feeId == null)
        {
          DallanexQuickPay.requestPayWithBind(DallanexPayTask.this.activity.mActivity, localPayResponse.payInfo, "", "1", null, localQuickPayParam, 889);
        }
        else {
          // Only the purchase path stores payTransId in the static PayTransID; a charge leaves
          // whatever value an earlier purchase set.
          DallanexPayTask.PayTransID = localPayResponse.payTransId;
          DallanexQuickPay.requestPayWithBind(DallanexPayTask.this.activity.mActivity, localPayResponse.payInfo, "", "1", null, localQuickPayParam, 888);
        }
        // Called with nulls right after requestPayWithBind returns, before any pay result exists; the base body
        // does nothing.
        DallanexPayTask.this.onAfterHandler(null, null);
      }
    });
  }

  /**
   * Overridable hook; the only call in this class passes two nulls, so an override cannot rely on
   * either argument.
   */
  public void onAfterHandler(String orderNo, String tradNo)
  {
  }

  /**
   * Starts null and is written only on the purchase path of the dispatcher callback.
   */
  public static String PayTransID = null;
}
