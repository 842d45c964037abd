/*
 * Handles the splash screen's messages from the one-click flow. For what 0, arg1 2 shows dialog 2
 * and calls envChecker.startOneClickPay with payOrder. arg1 0 or 3 closes the screen and reports
 * success or cancel to PayUtil's static callback, and other values show an error dialog with the
 * obj text. what 1 opens InputCardActivity with the stored order reply and closes the splash.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fentenix.fastpay.message.response.GetOrderMessageResponse;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    private SplashHandler(SplashActivity a) {
        activity = a;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: // '\0'
                if (message.arg1 == 2) {
                    try {
                        // A failure to show the dialog is swallowed, so the flow still starts.
                        activity.showDialog(2);
                    } catch (Throwable e1) {
                    }
                    activity.envChecker.startOneClickPay(activity, activity.payOrder);
                } else {
                    if (message.arg1 == 0) {
                        activity.finish();
                        PayUtil.mPayCallBack.paysucess();
                        return;
                    }
					if (message.arg1 == 3) {
						activity.finish();
						PayUtil.mPayCallBack.paycancel();
					} else {
						final int arg2 = message.arg2;
						final String s = (String) message.obj;
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("一键支付提示");
						builder.setCancelable(false);
						builder.setMessage(s);
						// arg2 and the text are handed to SplashErrorDialogListener, which handles
						// the button press.
						DialogInterface.OnClickListener listener = new SplashErrorDialogListener(this, arg2, s);
						builder.setPositiveButton("确定", listener);
						builder.show();
					}
                }
                break;

            case 1: // '\001'
                // Reads the orderResponse that OrderInfoCallback stored just before sending this
                // message.
                GetOrderMessageResponse getordermessageresponse = activity.envChecker.orderResponse;
                Intent intent = new Intent(activity, InputCardActivity.class);
                intent.putExtra("GetOrderMessageResponse", getordermessageresponse);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    SplashHandler(SplashActivity activity1, byte byte0) {
        this(activity1);
    }
}
