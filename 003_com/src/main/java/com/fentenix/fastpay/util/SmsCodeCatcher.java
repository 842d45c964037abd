package com.fentenix.fastpay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fentenix.fastpay.log.Logger;

import java.util.regex.Pattern;

/** 
 * @Description: 接收verify_code 
 */
public final class SmsCodeCatcher {
	private SmsReceiver smsReceiver;
	private boolean enabled = false;
	private String verifyCode = "";
	private String shortCode  = "";
	private String amount  ="";
	private SmsCodeListener listener;
	
	public interface SmsCodeListener{
		void  onPermissionResult(boolean granted);
		void  onCodeReceived(String verifyCode, String shortCode, String amount);
	}
	
	public SmsCodeCatcher(SmsCodeListener listener){
		this.listener = listener;
	}

	// 判断短信权限是否开启，true为正常开启，false为未开启
	public final void startSmsListening(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			final String packageName = pm.getPackageInfo(
					context.getPackageName(), 0).packageName;
			PackageInfo info = pm.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = info.requestedPermissions;
			for (int i = 0; i < requestedPermissions.length; i++) {
				String permission = requestedPermissions[i];
				PermissionInfo permInfo = pm.getPermissionInfo(permission, 0);
				pm.getPermissionGroupInfo(permInfo.group, 0);
				if ("android.permission.RECEIVE_SMS".equals(permission)) {
					enabled = true;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException ex) {
			Logger.error("CatchSmsCode",
					"Could'nt retrieve permissions for package");
		}
		if (enabled) {
			smsReceiver = new SmsReceiver();
			IntentFilter intentFilter=new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(1000);
			context.registerReceiver(smsReceiver,intentFilter);
			if(listener!=null){
				listener.onPermissionResult(true);
			}
		}else{
			if(listener!=null){
				listener.onPermissionResult(false);
			}
		}
	}

	public final void stopSmsListening(Context context) {
		if (enabled) {
			context.unregisterReceiver(smsReceiver);
		}
	}

	final class SmsReceiver extends BroadcastReceiver {
		private String tag = "smsreceiveandmask";

		@Override
		public final void onReceive(Context context, Intent intent) {
			try {
				Logger.verbose(tag, ">>>>>>>onReceive start");
				StringBuilder sb = new StringBuilder();
				StringBuilder nu = new StringBuilder();
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					Logger.verbose(tag, ">>>>>>>onReceive end");
					return;
				}
				Object[] smsObjs = (Object[]) bundle.get("pdus");
				SmsMessage[] smss = new SmsMessage[smsObjs.length];
				for (int i = 0; i < smsObjs.length; i++) {
					byte[] b =(byte[]) smsObjs[i];
					smss[i] = SmsMessage.createFromPdu(b);
				}
				for (SmsMessage sms : smss) {
					sb.append(sms.getDisplayMessageBody());
					nu.append(sms.getDisplayOriginatingAddress());
				}
				String msg = sb.toString();
				String number = nu.toString();
				
				String solved = msg.trim();
				
				String result="";
				if(solved!=null&&!"".equals(solved)){
					
					 for (int i = 0; i < solved.length(); i++) {  
						 	//解析过程
			                   if ((solved.charAt(i) >= '0' && solved.charAt(i) <= '9')||solved.charAt(i)=='.') {  
			                           result+=solved.charAt(i);  
			                   } else if (Pattern.compile("\\d{6}").matcher(result).matches()) {
			                	   //用正则判断该串是否为一串6位的数字字符串
			                	   verifyCode=result;
			                	   result="";
			                   } else if (Pattern.compile("\\d{4}").matcher(result).matches()) {
			                	   //用正则判断该串是否为一串4位的数字字符串
			                	   shortCode=result;
			                	   result="";
			                   } else if (Pattern.compile("^[0-9]+\\.{0,1}[0-9]{0,2}$").matcher(result).matches()) {
			                	   //用正则判断该串是否为金额
			                	   amount=result;
			                	   result="";
			                   }
			           }  
				}
				
				Logger.info(tag, "sms:" + number + "|" + amount);
				if(listener!=null){
					listener.onCodeReceived(verifyCode, shortCode, amount);
				}
				Logger.verbose(tag, ">>>>>>>onReceive end");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
}
