package com.fentenix.oneclickpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LLUnbindCardHandler extends Handler {

	final LLUnbindCardActivity activity;
	
	private LLUnbindCardHandler(LLUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 初始化一键支付
			if (msg.arg1 == 2) {
				// 对话框
				try {
					activity.showDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
			} else if (msg.arg1 == 0) {
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
			} else {
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				String errorMessage = (String)msg.obj;
				Intent intent = new Intent();
				intent.putExtra("init_error_retcode", errorMessage);
				activity.setResult(1, intent);
				activity.finish();
			}
			break;
		case 1: // 发送短信验证码
			if (msg.arg1 == 2) {
				try {
					activity.showDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
			} else if (msg.arg1 == 0) {
				activity.smsCountDown.start();
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
			} else {
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				Toast.makeText(activity, "获取短信验证码失败，请重试",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 2: // 调用连连支付
			if (msg.arg1 == 2)// 对话框
			{
				activity.showDialog(1);
			} else if (msg.arg1 == 0)// 调用支付
			{
				activity.payProcessor.startPay(
						activity);
			} else// 提示错误码
			{
				int retcode = msg.arg2;
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				new StringBuilder(
						"pay retcode:").append(retcode).toString();
				if (retcode == 700106) {// 短信验证码错误
					Toast.makeText(
							activity,
							"短信验证码错误，请检查",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (retcode == 1008) {
					Toast.makeText(
							activity,
							"您输入的证件号/姓名/手机号有误",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (retcode == 1008) {
					Toast.makeText(
							activity,
							"卡号和身份证号不符,请检查",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 支付错误
				String errorMessage = (String)msg.obj;
				new AlertDialog.Builder(
						activity)
						.setTitle("提示")
						.setMessage(errorMessage)
						.setPositiveButton("确定",
								new PayErrorDialogListener(this, errorMessage))
						.show();
			}
			break;
		case 3: // 查询支付结果
			if (msg.arg1 == 2) {
				// nothing to do while the query is running
			} else if (msg.arg1 == 0) {
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				Toast.makeText(activity, "支付成功",
						Toast.LENGTH_LONG).show();
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				activity.setResult(0);
				activity.finish();
			} else {
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				Toast.makeText(activity, "支付失败",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra(
						"pay_error_retcode",
						"网络连接失败,请勿重复支付");
				try {
					activity.dismissDialog(1);
				} catch (Throwable e) {
					// ignore dialog state errors
				}
				activity.setResult(2, intent);
				activity.finish();
			}
			break;
		}
	}

	LLUnbindCardHandler(LLUnbindCardActivity activity, byte b) {
		this(activity);
	}
}
