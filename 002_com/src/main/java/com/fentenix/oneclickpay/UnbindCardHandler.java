/*
 * Drives LLUnbindCardActivity from status messages: what selects the step and arg1 its phase,
 * where 2 shows progress dialog 1, 0 means success and any other value failure. On what 0, failure
 * closes the activity with result 1; what 1 success starts the SMS countdown; what 2 success calls
 * payState.startVerify; what 3 closes with result 0 on success or 2 on failure. Other what values
 * are ignored.
 */
package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UnbindCardHandler
        extends Handler {
    final LLUnbindCardActivity owner;

    /**
     * Private, so instances come only from the two-argument constructor below.
     */
    private UnbindCardHandler(LLUnbindCardActivity activity) {
        owner = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 2: // '\002'
                if (message.arg1 == 2) {
                    owner.showDialog(1);
                } else if (message.arg1 == 0) {
                    owner.payState.startVerify(owner);
                } else {
                    // arg2 carries the return code, read only on this failure path.
                    int retCode = message.arg2;
                    try {
                        // Activity.dismissDialog throws when dialog 1 was never shown, so every
                        // dismiss in this class is wrapped and the error dropped.
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    new StringBuilder("pay retcode:").append(retCode).toString();
                    // Known codes get a short toast; any other code shows an alert with the obj
                    // text, which must be a String.
                    if (retCode == 700106) {
                        Toast.makeText(owner, "\u77ED\u4FE1\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u68C0\u67E5", 1).show();
                    } else if (retCode == 1008) {
                        Toast.makeText(owner, "\u60A8\u8F93\u5165\u7684\u8BC1\u4EF6\u53F7/\u59D3\u540D/\u624B\u673A\u53F7\u6709\u8BEF", 1).show();
                    } else if (retCode == 1008) {
                        Toast.makeText(owner, "\u5361\u53F7\u548C\u8EAB\u4EFD\u8BC1\u53F7\u4E0D\u7B26,\u8BF7\u68C0\u67E5", 1).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                        String s = (String) message.obj;
                        builder.setTitle("\u63D0\u793A");
                        builder.setMessage(s);
						// PayErrorDialogListener receives this handler and the same text for when
						// the button is pressed.
						builder.setPositiveButton("\u786E\u5B9A", new PayErrorDialogListener(this, s));
                        builder.show();
                    }
                }
                break;

            case 0: // '\0'
                if (message.arg1 == 2) {
                    try {
                        owner.showDialog(1);
                    } catch (Throwable e) {
                    }
                } else if (message.arg1 == 0) {
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                } else {
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    // The failure text in obj, which must be a String, goes back to the caller
                    // under init_error_retcode with result code 1.
                    Intent intent = new Intent();
                    intent.putExtra("init_error_retcode", (String) message.obj);
                    owner.setResult(1, intent);
                    owner.finish();
                }
                break;

            case 3: // '\003'
                if (message.arg1 == 0) {
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    Toast.makeText(owner, "\u652F\u4ED8\u6210\u529F", 1).show();

                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    // Success closes with result 0 and no data.
                    owner.setResult(0);
                    owner.finish();
                } else if (message.arg1 != 2) {
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    Toast.makeText(owner, "\u652F\u4ED8\u5931\u8D25", 1).show();
                    Intent intent = new Intent();
                    // The failure result carries a fixed text under pay_error_retcode, not obj,
                    // with result code 2.
                    intent.putExtra("pay_error_retcode", "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u52FF\u91CD\u590D\u652F\u4ED8");
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    owner.setResult(2, intent);
                    owner.finish();
                }
                break;

            case 1: // '\001'
                if (message.arg1 == 2) {
                    try {
                        owner.showDialog(1);
                    } catch (Throwable e) {
                    }
                } else if (message.arg1 == 0) {
                    // The countdown starts before the progress dialog is dismissed.
                    owner.smsCountdown.start();
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                } else {
                    try {
                        owner.dismissDialog(1);
                    } catch (Throwable e) {
                    }
                    Toast.makeText(owner, "获取短信验证码失败，请重试", 1).show();
                }
                break;
        }
    }

    /**
     * Package-visible constructor used to create the handler; it forwards to the private one and
     * does not read the byte.
     */
    UnbindCardHandler(LLUnbindCardActivity activity, byte byte0) {
        this(activity);
    }
}
