/*
 * Single shared client for account calls and two SDK queries. Each account call builds a parameter
 * string with passwords, tokens and the client secret shown as ***, and uses it only for a log
 * line. It then starts a fresh AccountHttpTask or BindHttpTask with the base URL, the request
 * object, a new response object and the caller's listener. The notice and version queries instead
 * go through PaymentManager and answer through a callback with code 34950 on success or 2183 on
 * failure. The last notice text and one AppVersionInfo object are kept on the instance between
 * calls.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.openid.AffictCallback;
import com.fentenix.openid.VersionCallback;
import com.fentenix.openid.http.event.BindActListner;
import com.fentenix.openid.http.event.iActListener;
import com.fentenix.openid.http.protocol.request.AutoLoginMsgRequest;
import com.fentenix.openid.http.protocol.request.BindVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetPwdVcodeRequest;
import com.fentenix.openid.http.protocol.request.GetVcodeRequest;
import com.fentenix.openid.http.protocol.request.LoginMsgRequest;
import com.fentenix.openid.http.protocol.request.RegisterMsgRequest;
import com.fentenix.openid.http.protocol.request.SearchBindMobileRequest;
import com.fentenix.openid.http.protocol.request.SetNewPwdRequest;
import com.fentenix.openid.http.protocol.resp.AutoLoginMsgResp;
import com.fentenix.openid.http.protocol.resp.BindVcodeResp;
import com.fentenix.openid.http.protocol.resp.GetVcodeResp;
import com.fentenix.openid.http.protocol.resp.LoginMsgResp;
import com.fentenix.openid.http.protocol.resp.RegisterMsgResp;
import com.fentenix.openid.http.protocol.resp.SearchBindMobileResp;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.api.android.PayUtil;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.api.android.statistics.AppVersionInfo;
import com.fentenix.pay.mobile.request.SdkInitRequest;
import com.fentenix.pay.mobile.request.AppVersionRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse2;
import com.fentenix.pay.mobile.protocol.response.OpenIdLoginResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdResponse;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;

public class IAccountManager {


	public final static String KEY_NULL_USER = "nul";

	/**
	 * Created eagerly when the class loads, so getInstance only returns this object and never
	 * builds a new one.
	 */
	private static IAccountManager httpManager = new IAccountManager();

	/**
	 * Overwritten by each successful queryAffiche; failures leave the previous text in place.
	 */
	private String affiche;

	/**
	 * One object reused by every queryNewVersion call. Success with a download URL fills it in,
	 * and failure hands it back unchanged, so it can carry values from an earlier success or its
	 * initial state.
	 */
	final AppVersionInfo appVersionInfo = new AppVersionInfo();

	/**
	 * Private, so the static field holds the only instance.
	 */
	private IAccountManager() {
	}

	public static synchronized IAccountManager getInstance() {
		return httpManager;
	}

	/**
	 * 用户登陆
	 * 
	 * @param activity
	 *            Activity
	 * @param msgRequest
	 *            LoginMsgRequest
	 * @param listener
	 *            iActListener
	 */
	public void userLogin(Activity activity, LoginMsgRequest msgRequest,
			iActListener listener) {

		// The task receives only this base URL; the appended parameters go into strUrl, which is
		// used for logging alone.
		String userloginurl = "https://accounts.example/phone_client_login.xhtml?c=clientUserLogin";
		StringBuilder strUrl = new StringBuilder(userloginurl);
		strUrl.append("&clientId=" + msgRequest.client_id);
		strUrl.append("&userName=" + msgRequest.getUserName());
		strUrl.append("&isPhone" + msgRequest.getIsPhone());
		strUrl.append("&userPwd=***");
		strUrl.append("&clientSecret=***");

		Log.e("--userLogin--", "urlStr:" + strUrl);
		// Each call creates its own task and response object, so separate calls share no response
		// state in this class.
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, userloginurl, msgRequest, new LoginMsgResp(),
				listener));
		task.execute();
	}

	public void userAutoLogin(Activity activity,
			AutoLoginMsgRequest autoMsgRequest, iActListener listener) {

		// Same pattern as userLogin, with an access token in place of user name and password.
		String useautologinurl = "https://accounts.example/phone_client_login.xhtml?c=refreshUserStatus";
		StringBuilder strUrl = new StringBuilder(useautologinurl);
		strUrl.append("&clientId=" + autoMsgRequest.client_id);
		strUrl.append("&accessToken=***");
		strUrl.append("&clientSecret=***");

		LogUtil.e("urlStr:" + strUrl);
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, useautologinurl, autoMsgRequest,
				new AutoLoginMsgResp(), listener));
		task.execute();
	}

	public void userRegister(Activity activity,
			RegisterMsgRequest registerRequest, iActListener listener) {

		// Register follows the login pattern; the confirm password is masked in the log string
		// like the password.
		String registerurl = "https://accounts.example/phone_client_reg.xhtml?c=userRegister";
		StringBuilder strUrl = new StringBuilder(registerurl);
		strUrl.append("&clientId=" + registerRequest.client_id);
		strUrl.append("&userName=" + registerRequest.getUserName());
		strUrl.append("&userPwd=***");
		strUrl.append("&userConfirmPwd=***");
		strUrl.append("&clientSecret=***");

		LogUtil.e("urlStr:" + strUrl);
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, registerurl, registerRequest,
				new RegisterMsgResp(), listener));
		task.execute();
	}


	/**
	 * getVcode and bindPhoneNumber use BindHttpTask and a BindActListner, while the other account
	 * calls use AccountHttpTask and iActListener.
	 */
	public void getVcode(Activity activity,GetVcodeRequest getVcodeRequest, BindActListner listner){
		
		String getVcodeUrl= "https://accounts.example/bind_phone_verification.xhtml?c=sendVcodeToPhone";
		StringBuilder strUrl = new StringBuilder(getVcodeUrl);
		strUrl.append("&clientId=" + getVcodeRequest.client_id);
		strUrl.append("&accessToken=***");
		strUrl.append("&mobile=" + getVcodeRequest.getMobile());
		strUrl.append("&clientSecret=***");
		
		LogUtil.e("get vcode usrl"+strUrl);
		// GetVcodeResp is the response object handed to the task for this request.
		BindHttpTask task= new BindHttpTask(new BindHttpTask.BindParam(activity, getVcodeUrl, getVcodeRequest, new GetVcodeResp(), listner));
		task.execute();
	}
	
	
	
	public void bindPhoneNumber(Activity activity,BindVcodeRequest bindVcodeRequest, BindActListner listner){
		
		String bindPhoneUrl= "https://accounts.example/bind_phone_verification.xhtml?c=checkPhoneVcode";
		StringBuilder strUrl = new StringBuilder(bindPhoneUrl);
		strUrl.append("&clientId=" + bindVcodeRequest.client_id);
		strUrl.append("&accessToken=***");
		strUrl.append("&moblie=" + bindVcodeRequest.getMobile());
		strUrl.append("&vcode=***");
		strUrl.append("&clientSecret=***");
		
		LogUtil.e("get vcode usrl"+strUrl);
		// BindVcodeResp is handed to the task here, unlike getVcode, which uses GetVcodeResp.
		BindHttpTask task= new BindHttpTask(new BindHttpTask.BindParam(activity, bindPhoneUrl, bindVcodeRequest, new BindVcodeResp(), listner));
		task.execute();
	}
	
	public void searchBindMobile(Activity activity,SearchBindMobileRequest searchBindMobileRequest,
			iActListener listener){
		
		// Looks up by user name alone; the log string carries client id, user name and the masked
		// secret.
		String searchbindmobile= "https://accounts.example/phone_client_user_info.xhtml?c=getUserInfoByUserName";
		StringBuilder strUrl = new StringBuilder(searchbindmobile);
		strUrl.append("&clientId=" + searchBindMobileRequest.client_id);
		strUrl.append("&userName=" + searchBindMobileRequest.getUserName());
		strUrl.append("&clientSecret=***");
		
		LogUtil.e("get vcode usrl"+strUrl);
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, searchbindmobile, searchBindMobileRequest, new SearchBindMobileResp(),
				listener));
		task.execute();
	}
	
	
	
	public void getPwdVcode(Activity activity,GetPwdVcodeRequest getPwdVcodeRequest, iActListener listener){
		
		String getPwdVcodeurl= "https://accounts.example/phone_client_user_info.xhtml?c=retrieveUserPwd";
		StringBuilder strUrl = new StringBuilder(getPwdVcodeurl);
		strUrl.append("&clientId=" + getPwdVcodeRequest.client_id);
		strUrl.append("&userName=" + getPwdVcodeRequest.getUserName());
		strUrl.append("&clientSecret=***");
		
		LogUtil.e("get vcode usrl"+strUrl);
		// getPwdVcode and setNewPwd both pass SearchBindMobileResp as the response object, the
		// same type as searchBindMobile.
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, getPwdVcodeurl, getPwdVcodeRequest, new SearchBindMobileResp(), listener));
		task.execute();
		
	}
	
	
	public void setNewPwd(Activity activity,SetNewPwdRequest setPwdrequest, iActListener listener){
		
		String setNewPwdUrl= "https://accounts.example/phone_client_user_info.xhtml?c=confirmSetUserPwd";
		StringBuilder strUrl = new StringBuilder(setNewPwdUrl);
		strUrl.append("&clientId=" + setPwdrequest.client_id);
		strUrl.append("&userName=" + setPwdrequest.getUserName());
		strUrl.append("&newPwd=***");
		strUrl.append("&vcode=***");
		strUrl.append("&clientSecret=***");
		
		LogUtil.e("get vcode usrl"+strUrl);
		// The new password and verification code appear only as *** in the logged string.
		AccountHttpTask task = new AccountHttpTask(new AccountHttpTask.Param(
				activity, setNewPwdUrl, setPwdrequest, new SearchBindMobileResp(), listener));
		task.execute();
		
	}
	
	
	
	/**
	 * 查询版本公告信息
	 * <p>
	 * 查询成功回调码34950，返回结果Object: {@link String} <br>
	 * 查询失败回调码2183，返回结果为null<br>
	 * 
	 * @param context
	 *            Activity
	 * @param appId
	 *            String
	 */
	public void queryAffiche(final Activity context, String appId,
			final AffictCallback callBack) {
		// The request carries the acid, terminal id and app id; useSdkTypeTwo is applied before
		// sending.
		final SdkInitRequest request = new SdkInitRequest();
		String acid;
		// Reads the acid from the stored file when that file exists, else from PayUtil.getAcid;
		// queryNewVersion picks it the same way.
		if(StatictiscManager.isAcidFileExist(context))
			acid = StatictiscManager.readAcidFromFile(context);
		else{
			acid = PayUtil.getAcid(context);
		}
		request.setAcid(acid);
		request.setTerminalId(CommonUtils.getTerminalId(context));
		request.setAppId(appId);
		request.useSdkTypeTwo();
		PaymentManager.getInstance().sendRequest(context, request,
				new PayCallback() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(BaseResponse2 response) {
						// Only a non-null response with result code 0 counts as success, and the
						// cast then expects an OpenIdLoginResponse.
						if (response != null
								&& response.getResultCode() == 0) {
							OpenIdLoginResponse openIdLoginResponse = (OpenIdLoginResponse) response;
							affiche = openIdLoginResponse.getAffiche();
							LogUtil.e("查询公告信息成功：" + affiche);
							callBack.onCallBack(34950,
									affiche);
						} else {
							// A non-null failure logs the server message; a null response logs the
							// prefix alone.
							if (response != null) {
								String msg = response.getResultMessage();
								LogUtil.e("查询公告信息信息失败:" + msg);
							} else {
								LogUtil.e("查询公告信息信息失败:");
							}

							// Both a null response and a non-zero code end here with 2183 and a
							// null result.
							callBack.onCallBack(2183, null);
						}
					}

					// dismissPD and onPreExecute do nothing, since this class shows no progress
					// dialog.
					@Override
					public void dismissPD() {
					}
				});

	}

	/**
	 * 查询最新版本的信息
	 * 
	 * 查询成功回调码34950，返回结果Object: {@link AppVersionInfo}，没有下载地址时为null <br>
	 * 查询失败回调码2183，返回结果为{@link AppVersionInfo}<br>
	 * 
	 * @param context
	 *            Activity
	 * @param appId
	 *            String
	 */
	public void queryNewVersion(final Activity context, String appId,
			final VersionCallback callBack) {
		AppVersionRequest request = new AppVersionRequest();

	
		String updeteAcid;
		if(StatictiscManager.isAcidFileExist(context))
			updeteAcid = StatictiscManager.readAcidFromFile(context);
		else{
			updeteAcid = PayUtil.getAcid(context);
		}
		
		// Stays empty when reading the package info throws, and the empty version is still sent
		// with the request.
		String currVer = "";
		try {
			currVer = getVersionName(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.e("当前应用的版本信息：" + currVer);
		request.setAcid(updeteAcid);
		request.setAppId(appId);
		request.setAppVersion(currVer);
		PaymentManager.getInstance().sendRequest(context, request,
				new PayCallback() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(BaseResponse2 response) {
						// As in queryAffiche, only a non-null response with code 0 reaches the
						// success branch.
						if (response != null
								&& response.getResultCode() == 0) {

							OpenIdResponse result = (OpenIdResponse) response;
							if (result != null) {
								String appVersion = result.getAppVersion();
								String dlUrl = result.getDlUrl();
								int ifMust = result.getIfMust();
								int apkSize = result.getApkSize();
								// With a download URL, the shared info is filled and returned with
								// 34950. Without one, the callback gets 34950 and null, and the
								// shared info keeps its earlier values.
								if (!TextUtils.isEmpty(dlUrl)) {
									appVersionInfo.setApkSize(apkSize);
									appVersionInfo.setIfMust(ifMust);
									appVersionInfo.setDLUrl(dlUrl);
									appVersionInfo.setAppVersion(appVersion);
									String msg = "AppVersion:" + appVersion
											+ "//ApkSize:" + apkSize
											+ "//IfMust: " + ifMust
											+ "//DLUrl:" + dlUrl;
									LogUtil.e("获取最新版本信息：" + msg);
									callBack.onCallBack(
											34950,
											appVersionInfo);
								} else {
									callBack.onCallBack(
											34950, null);
								}
							}
						} else {
							// A null response skips the log line but still reaches the failure
							// callback below.
							if (response != null) {
								String msg = response.getResultMessage();
								LogUtil.e("查询最新版本信息失败:" + msg);
							}
							// On failure the caller still receives the shared info object, not
							// null, holding whatever the last successful query stored.
							callBack.onCallBack(2183,
									appVersionInfo);
						}
					}

					@Override
					public void dismissPD() {
					}
				});

	}

	/**
	 * Reads versionName from PackageManager for this app's own package. A lookup failure throws,
	 * and queryNewVersion catches it.
	 */
	private String getVersionName(Activity context) throws Exception {
		String pkName = context.getPackageName();

		String versionName = context.getPackageManager().getPackageInfo(pkName,
				0).versionName;

		return versionName;

	}
}
