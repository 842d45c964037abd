/*
 * Receives the SDK response for a weixin pay request and finishes itself after every response.
 * Only responses whose a() is 5 are acted on, and their outcome is tied back to the order id in
 * WXPayConfig.payTransId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.b.a.b.g.a_2;
import com.b.a.b.g.c;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;

public class WXPayCallbackActivity extends Activity
  implements com.b.a.b.g.b
{
  private a_2 api;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    // Uses WXPayConfig.appId, which WXPayTask.sendPayReq sets before sending the request, so this
    // activity expects that call to have run first.
    this.api = c.b(this, WXPayConfig.appId);
    this.api.a(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Replaces the stored intent so a later getIntent() returns this one rather than the intent
    // that first created the activity.
    setIntent(paramIntent);

    this.api.a(paramIntent, this);
  }

  // Response callback; type 5 carries the pay result
  public final void a(com.b.a.b.d.b paramResp)
  {
    new StringBuilder("resp type ").append(paramResp.a()).toString();
    if (paramResp.a() == 5) {
      new StringBuilder("微信支付结果：").append(String.valueOf(paramResp.a)).toString();
      if (paramResp.a == 0) {
        PayActivity localPayActivity = PayActivity.getInstance();
        PayQueryController localPayQueryController = new PayQueryController(localPayActivity);
        localPayQueryController.queryPayResult2(29, WXPayConfig.payTransId, null, 0);
      }
      else if (-2 == paramResp.a) {
        PayQueryController.lastOrderId = WXPayConfig.payTransId;
        Toast.makeText(this, "取消支付", 0).show();
      }
      else {
        PayQueryController.lastOrderId = WXPayConfig.payTransId;
        Toast.makeText(this, "支付失败", 0).show();
      }
    }
    finish();
  }
}
