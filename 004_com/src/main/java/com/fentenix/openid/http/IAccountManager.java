/*
 * Client entry point for account operations against one account host, and for two SDK queries. The
 * login, registration, password and phone-binding methods each build a full query string for the
 * debug log, then start an AccountHttpTask or BindHttpTask. Each task gets the endpoint with its
 * command, a request whose own fields become the POST body, and a fresh typed response. Results
 * reach the caller's listener on the UI thread. queryAffiche and queryNewVersion go through
 * RequestManager and report through their own callbacks. The single eagerly created instance keeps
 * the last affiche text and one reused AppVersionInfo.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.fentenix.pay.api.android.statistics.AppVersionInfo;
import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.request.AppRegisterRequest;
import com.fentenix.pay.mobile.request.SdkInitRequest;
import com.fentenix.pay.mobile.protocol.response.AfficheResponse;
import com.fentenix.pay.mobile.protocol.response.AppVersionResponse;
import com.fentenix.pay.mobile.model2.BaseResponse;

public class IAccountManager
{
	/**
	 * One instance is reused by every queryNewVersion call. A successful reply with a download URL
	 * overwrites its fields. The failure path passes it on as it is, so a caller may see values
	 * from an earlier call or its initial state.
	 */
	final AppVersionInfo appVersionInfo = new AppVersionInfo();
  /**
   * Created when the class loads, so getInstance only returns it. The private constructor keeps
   * this the only instance.
   */
  private static IAccountManager httpManager = new IAccountManager();
  public static final String KEY_NULL_USER = "nul";
  /**
   * Holds the text from the last successful queryAffiche and is not cleared on failure.
   */
  private String affiche;

  private IAccountManager()
  {
  }

  public static synchronized IAccountManager getInstance()
  {
    return httpManager;
  }

  /**
   * Checks a phone verification code to bind a mobile number. str7 goes only to the debug log; the
   * task posts to str2, the endpoint plus command, and the request supplies the form fields. The
   * listener receives a BindVcodeResp, or a plain BindBaseResp carrying "-111" on failure. Call
   * this from the UI thread, as AsyncTask.execute requires.
   */
  public void bindPhoneNumber(Activity paramActivity, BindVcodeRequest paramBindVcodeRequest, BindActListner paramBindActListner)
  {
    String str1 = "http://account.example/bind_phone_verification.xhtml?c=";
    String str2 = str1 + "checkPhoneVcode";
    String str3 = str2 + "&" + "clientId" + "=" + paramBindVcodeRequest.clientId;
    String str4 = str3 + "&" + "accessToken" + "=" + "***";
    String str5 = str4 + "&" + "moblie" + "=" + paramBindVcodeRequest.getMobile();
    String str6 = str5 + "&" + "vcode" + "=" + paramBindVcodeRequest.getVcode();
    String str7 = str6 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("get vcode usrl" + str7);
    BindHttpTask localBindHttpTask = new BindHttpTask(new BindHttpTask.BindParam(paramActivity, str2, paramBindVcodeRequest, new BindVcodeResp(), paramBindActListner));
    Void[] arrayOfVoid = new Void[0];
    localBindHttpTask.execute(arrayOfVoid);
  }

  /**
   * Starts password recovery for a user name on the user-info endpoint. The reply is parsed into a
   * SearchBindMobileResp, the same response type that searchBindMobile and setNewPwd use.
   */
  public void getPwdVcode(Activity paramActivity, GetPwdVcodeRequest paramGetPwdVcodeRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_user_info.xhtml?c=";
    String str2 = str1 + "retrieveUserPwd";
    String str3 = str2 + "&" + "clientId" + "=" + paramGetPwdVcodeRequest.clientId;
    String str4 = str3 + "&" + "userName" + "=" + paramGetPwdVcodeRequest.getUserName();
    String str5 = str4 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("get vcode usrl" + str5);
    // A new task is created for each call because an AsyncTask instance can be executed only once.
    AccountHttpTask localAccountHttpTask = new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramGetPwdVcodeRequest, new SearchBindMobileResp(), paramiActListener));
    Void[] arrayOfVoid = new Void[0];
    localAccountHttpTask.execute(arrayOfVoid);
  }

  /**
   * Asks the server to send a verification code to the given mobile through a BindHttpTask. The
   * reply is parsed into a GetVcodeResp, and the method returns before the request completes.
   */
  public void getVcode(Activity paramActivity, GetVcodeRequest paramGetVcodeRequest, BindActListner paramBindActListner)
  {
    String str1 = "http://account.example/bind_phone_verification.xhtml?c=";
    String str2 = str1 + "sendVcodeToPhone";
    String str3 = str2 + "&" + "clientId" + "=" + paramGetVcodeRequest.clientId;
    String str4 = str3 + "&" + "accessToken" + "=" + "***";
    String str5 = str4 + "&" + "mobile" + "=" + paramGetVcodeRequest.getMobile();
    String str6 = str5 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("get vcode usrl" + str6);
    new BindHttpTask(new BindHttpTask.BindParam(paramActivity, str2, paramGetVcodeRequest, new GetVcodeResp(), paramBindActListner)).execute(new Void[0]);
  }

  /**
   * Looks up a user's info by user name. The command name is the only thing that differs from
   * getPwdVcode in the posted URL.
   */
  public void searchBindMobile(Activity paramActivity, SearchBindMobileRequest paramSearchBindMobileRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_user_info.xhtml?c=";
    String str2 = str1 + "getUserInfoByUserName";
    String str3 = str2 + "&" + "clientId" + "=" + paramSearchBindMobileRequest.clientId;
    String str4 = str3 + "&" + "userName" + "=" + paramSearchBindMobileRequest.getUserName();
    String str5 = str4 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("get vcode usrl" + str5);
    AccountHttpTask localAccountHttpTask = new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramSearchBindMobileRequest, new SearchBindMobileResp(), paramiActListener));
    Void[] arrayOfVoid = new Void[0];
    localAccountHttpTask.execute(arrayOfVoid);
  }

  /**
   * Confirms a new password with its verification code. The reply is parsed into a
   * SearchBindMobileResp and delivered to the iActListener.
   */
  public void setNewPwd(Activity paramActivity, SetNewPwdRequest paramSetNewPwdRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_user_info.xhtml?c=";
    String str2 = str1 + "confirmSetUserPwd";
    String str3 = str2 + "&" + "clientId" + "=" + paramSetNewPwdRequest.clientId;
    String str4 = str3 + "&" + "userName" + "=" + paramSetNewPwdRequest.getUserName();
    String str5 = str4 + "&" + "newPwd" + "=" + "***";
    String str6 = str5 + "&" + "vcode" + "=" + paramSetNewPwdRequest.getVcode();
    String str7 = str6 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("get vcode usrl" + str7);
    AccountHttpTask localAccountHttpTask = new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramSetNewPwdRequest, new SearchBindMobileResp(), paramiActListener));
    Void[] arrayOfVoid = new Void[0];
    localAccountHttpTask.execute(arrayOfVoid);
  }

  /**
   * Refreshes the login state for the client through the refreshUserStatus command. The reply is
   * parsed into an AutoLoginMsgResp.
   */
  public void userAutoLogin(Activity paramActivity, AutoLoginMsgRequest paramAutoLoginMsgRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_login.xhtml?c=";
    String str2 = str1 + "refreshUserStatus";
    String str3 = str2 + "&" + "clientId" + "=" + paramAutoLoginMsgRequest.clientId;
    String str4 = str3 + "&" + "accessToken" + "=" + "***";
    String str5 = str4 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("urlStr:" + str5);
    AccountHttpTask localAccountHttpTask = new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramAutoLoginMsgRequest, new AutoLoginMsgResp(), paramiActListener));
    Void[] arrayOfVoid = new Void[0];
    localAccountHttpTask.execute(arrayOfVoid);
  }

  /**
   * Logs a user in. The task receives str2, the login endpoint with "c=clientUserLogin", and the
   * LoginMsgRequest supplies the posted fields. str7 is only written to the log.
   */
  public void userLogin(Activity paramActivity, LoginMsgRequest paramLoginMsgRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_login.xhtml?";
    String str2 = str1 + "c=" + "clientUserLogin";
    String str3 = str2 + "&" + "clientId" + "=" + paramLoginMsgRequest.clientId;
    String str4 = str3 + "&" + "userName" + "=" + paramLoginMsgRequest.getUserName();
    String str5 = str4 + "&" + "isPhone" + paramLoginMsgRequest.getIsPhone();
    String str6 = str5 + "&" + "userPwd" + "=" + "***";
    String str7 = str6 + "&" + "clientSecret" + "=" + "***";
    Log.e("--userLogin--", "urlStr:" + str7);
    AccountHttpTask localAccountHttpTask = new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramLoginMsgRequest, new LoginMsgResp(), paramiActListener));
    Void[] arrayOfVoid = new Void[0];
    localAccountHttpTask.execute(arrayOfVoid);
  }

  /**
   * Registers a user through the userRegister command. The reply is parsed into a RegisterMsgResp
   * and reaches the listener on the UI thread.
   */
  public void userRegister(Activity paramActivity, RegisterMsgRequest paramRegisterMsgRequest, iActListener paramiActListener)
  {
    String str1 = "http://account.example/phone_client_reg.xhtml?";
    String str2 = str1 + "c=" + "userRegister";
    String str3 = str2 + "&" + "clientId" + "=" + paramRegisterMsgRequest.clientId;
    String str4 = str3 + "&" + "userName" + "=" + paramRegisterMsgRequest.getUserName();
    String str5 = str4 + "&" + "userPwd" + "=" + "***";
    String str6 = str5 + "&" + "userConfirmPwd" + "=" + "***";
    String str7 = str6 + "&" + "clientSecret" + "=" + "***";
    LogUtil.debug("urlStr:" + str7);
    new AccountHttpTask(new AccountHttpTask.Param(paramActivity, str2, paramRegisterMsgRequest, new RegisterMsgResp(), paramiActListener)).execute(new Void[0]);
  }
    /**
     * 查询公告信息
     */
    public void queryAffiche(final Activity activity, String appId, final AffictCallback callBack) {
        // The request carries the device acid and the manifest channel as terminal id, along with
        // the caller's app id.
        final SdkInitRequest sdkInitRequest = new SdkInitRequest();
        sdkInitRequest.setAcid(ToolUtils.getAcid(activity));
        final String channel = ToolUtils.getChannelFromManifest(activity);
        sdkInitRequest.setTerminalId(channel);
        sdkInitRequest.setAppId(appId);
        sdkInitRequest.setSdkIdTwo();
        // onPreExecute and dismissPD are empty, so this query shows no progress UI.
        RequestManager.getInstance().send(activity, sdkInitRequest, new RequestCallback() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExeute(BaseResponse response) {
                // This BaseResponse is the model2 class, not the one the account tasks use. A
                // retCode of 0 selects the success branch and the cast to AfficheResponse.
                if (response != null && response.getRetCode() == 0) {
                    final AfficheResponse afficheResponse = (AfficheResponse) response;
                    affiche = afficheResponse.getAffiche();
                    LogUtil.debug("查询公告信息成功：" + affiche);
                    // The text is stored in affiche before the callback, so the field is already
                    // set when the caller runs.
                    callBack.onCallBack(34950, affiche);
                } else {
                    if (response != null) {
                        final String error_msg = response.getErrorMsg();
                        LogUtil.debug("查询公告信息信息失败:" + error_msg);
                    } else {
                        LogUtil.debug("查询公告信息信息失败:");
                    }
                    // A null response and a non-zero retCode both end here with 2183 and no text.
                    callBack.onCallBack(2183, null);
                }
            }

            @Override
            public void dismissPD() {

            }
        });
    }

    /**
     * 查询最新版本信息
     */
    public void queryNewVersion(final Activity activity, String appId, final VersionCallback callBack) {

        // Sends acid, app id and the installed version name so the server can report a newer
        // build.
        final AppRegisterRequest appRegisterRequest = new AppRegisterRequest();
        final String acid = ToolUtils.getAcid(activity);
        String appVersion = "";
        try {
            // If the version name cannot be read, appVersion stays "" and the request is still
            // sent.
            appVersion = getVersionName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("当前应用的版本信息：" + appVersion);
        appRegisterRequest.setAcid(acid);
        appRegisterRequest.setAppId(appId);
        appRegisterRequest.setAppVersion(appVersion);
        RequestManager.getInstance().send(activity, appRegisterRequest, new RequestCallback() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExeute(BaseResponse response) {

                String appVersion = null;
                String dlUrl = null;
                int ifMust = 0;
                int apkSize = 0;
                // The first branch runs only for a non-null response with retCode 0. Any other
                // response takes the failure branch.
                if (response != null && response.getRetCode() == 0) {
                    final AppVersionResponse appVersionResponse = (AppVersionResponse) response;
                    if (appVersionResponse != null) {
                        appVersion = appVersionResponse.getAppVersion();
                        dlUrl = appVersionResponse.getDlUrl();
                        ifMust = appVersionResponse.getIfMust();
                        apkSize = appVersionResponse.getApkSize();
                        // A success without a download URL passes null and leaves appVersionInfo
                        // unchanged. Only a non-empty URL copies all four fields.
                        if (!TextUtils.isEmpty(dlUrl)) {
                            appVersionInfo.setApkSize(apkSize);
                            appVersionInfo.setIfMust(ifMust);
                            appVersionInfo.setDLUrl(dlUrl);
                            appVersionInfo.setAppVersion(appVersion);
                            final String appInfo = "AppVersion:" + appVersion + "//" + "ApkSize:" + apkSize + "//" + "IfMust: " + ifMust + "//" + "DLUrl:" + dlUrl;
                            LogUtil.debug("获取最新版本信息：" + appInfo);
                            callBack.onCallBack(34950, appVersionInfo);
                        } else {
                            callBack.onCallBack(34950, null);
                        }
                    }
                } else {
                    if (response != null) {
                        final String error_msg = response.getErrorMsg();
                        LogUtil.debug("查询最新版本信息失败:" + error_msg);
                    }
                    // On failure the shared appVersionInfo is passed with code 2183, holding
                    // whatever an earlier call or construction left in it.
                    callBack.onCallBack(2183, appVersionInfo);
                }

            }

            @Override
            public void dismissPD() {

            }
        });
    }

    /**
     * Reads versionName for this app's own package; flags 0 request no extra package data.
     * PackageManager.getPackageInfo throws NameNotFoundException if the package is not found, and
     * queryNewVersion catches that.
     */
    private String getVersionName(Activity activity) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        String version = packInfo.versionName;

        return version;

    }
}
