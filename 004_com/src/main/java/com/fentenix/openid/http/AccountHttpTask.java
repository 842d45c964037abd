/*
 * Runs one account HTTP request off the UI thread and reports the result back on it.
 * doInBackground posts the request's parameters to the URL through HttpWrapper and fills the
 * shared response. An empty reply or any exception replaces that response with one whose error
 * code is "-111". onPostExecute then toasts a message for an error code, dismisses the listener's
 * progress dialog and hands the response to the listener.
 */
package com.fentenix.openid.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fentenix.openid.http.event.iActListener;
import com.fentenix.openid.http.protocol.request.BaseRequest;
import com.fentenix.openid.http.protocol.resp.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.List;

public class AccountHttpTask extends AsyncTask<Void, Void, Void>
{
  static class Param
  {
    public Activity context;
    public BaseRequest request;
    public BaseResponse response;
    public iActListener listener;
    public String url;

    public Param(Activity paramActivity, String paramString, BaseRequest paramBaseRequest, BaseResponse paramOpenIdBaseResponse, iActListener paramiActListener)
    {
      this.context = paramActivity;
      this.url = paramString;
      this.request = paramBaseRequest;
      this.response = paramOpenIdBaseResponse;
      this.listener = paramiActListener;
    }
  }

  /**
   * Shared by both phases: AsyncTask runs onPostExecute after doInBackground, so the response
   * written in the background is what the UI thread reads.
   */
  private Param param;

  AccountHttpTask(Param paramParam)
  {
    this.param = paramParam;
  }

  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    Log.e("IAccountManager", "doInBackground.....");
    try
    {
      HttpWrapper httpWrapper = new HttpWrapper();
      List localList = this.param.request.toHttpPostParams();
      LogUtil.debug("req: " + this.param.request.toString());
      String str = httpWrapper.postByHttpClient(this.param.url, localList);
      // A null or empty body counts as a failure, the same as an exception.
      if (!TextUtils.isEmpty(str))
      {
        LogUtil.debug("resp=" + str);
        this.param.response.parseJson(str);
        return null;
      }
      // The response is replaced rather than patched, so the listener gets only the "-111" marker
      // and no fields from a partial parse.
      this.param.response = new BaseResponse();
      this.param.response.setError_code("-111");
      return null;
    }
    catch (Exception localException)
    {
      this.param.response = new BaseResponse();
      this.param.response.setError_code("-111");
      LogUtil.debug(localException.toString());
    }
    return null;
  }

  /**
   * Starts from a generic busy message carrying the code, so an unlisted code such as "42" yields
   * that text ending in "[42]". Each check tests a different code, so at most one overwrites it. A
   * null argument throws, which is why onPostExecute checks for emptiness first.
   */
  public String getMsg(String paramString)
  {
    LogUtil.debug("errorCode:" + paramString);
    String str = "系统繁忙，请稍后再试![" + paramString + "]";
    if (paramString.equals("2"))
      str = "服务器暂时不可用";
    if (paramString.equals("5"))
      str = "无权限访问用户数据";
    if (paramString.equals("9"))
      str = "密码错误";
    if (paramString.equals("10"))
      str = "用户名不存在";
    if (paramString.equals("15"))
      str = "您输入的错误数次过多，账号暂被冻结，请稍后再试!";
    if (paramString.equals("16"))
      str = "用户名或密码错误";
    if (paramString.equals("17"))
      str = "登录过于频繁!";
    if (paramString.equals("18"))
      str = "手机未通过验证";
    if (paramString.equals("19"))
      str = "帐号被冻结";
    if (paramString.equals("21"))
      str = "手机未绑定";
    if (paramString.equals("22"))
      str = "验证码错误";
    if (paramString.equals("106"))
      str = "用户名已注册";
    if (paramString.equals("107"))
      str = "用户名不符合规则";
    if (paramString.equals("108"))
      str = "密码不符合规则";
    if (paramString.equals("113"))
    	str = "发送失败！";
    if (paramString.equals("117"))
    	str = "请不要平凡请求系统";
    if(paramString.equals("116"))
    	str = "手机号码已绑定";
    if(paramString.equals("119"))
    	str = "您已经绑定过手机号";
    if(paramString.equals("120"))
    	str = "不是平台账号";
    
    return str;
  }

  protected void onPostExecute(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
    String str1 = this.param.response.getError_msg();
    String str2 = this.param.response.getError_code();
    LogUtil.debug("errorCode:" + str2);
    // The local "-111" marker gets the timeout text and bypasses getMsg. Because str1 is then
    // non-empty, that toast is shown unless the activity is finishing.
    if ("-111".equals(str2))
      str1 = "连接超时.";
    // No toast appears without both a code and a server message, or while the activity is
    // finishing.
    if ((!TextUtils.isEmpty(str2)) && (!TextUtils.isEmpty(str1)) && (!this.param.context.isFinishing()))
    {
      Toast localToast = Toast.makeText(this.param.context, "-111".equals(str2) ? str1 : getMsg(str2), 0);
      localToast.show();
    }
    // The listener is called on success and on error alike.
    this.param.listener.dismissPD();
    this.param.listener.onPostExeute(this.param.response);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
