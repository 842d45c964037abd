package com.fentenix.account;

import android.app.Activity;

import com.fentenix.core.PayConfig;
import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.util.ArrayList;

final class LoginCallback
  implements IAccountCallback
{
	
	final AccountLoginManager accountLoginManager;
	final IAccountCallback callback;
	final Activity activity;
	final String key;
	

  LoginCallback(AccountLoginManager paramAccountLoginManager, IAccountCallback paramIAccountCallback, Activity paramActivity, String paramString)
  {
	  accountLoginManager = paramAccountLoginManager;
      callback = paramIAccountCallback;
      activity = paramActivity;
      key = paramString;
  }
	
  

  public final void onCallBack(int paramInt, String paramString)
  {
    if (paramInt == 0)
    {
      this.callback.onCallBack(0, paramString);
      return;
    }
    if ((paramInt==101) || (paramInt==102))
    {
      AccountLoginManager.getInstance();
      AccountLoginManager.removeAccount(this.activity, this.accountLoginManager.sessionToken);
    }
    AccountLoginManager.getInstance().startLogin(this.activity, this.key, new IAccountCallback()
    {
      public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
      {
        if (paramAnonymousInt == 0)
        {
          AccountLoginManager.getInstance();
          ArrayList localArrayList = AccountLoginManager.getAccountList(PayConfig.getInstance().getContext());
          if ((localArrayList != null) && (localArrayList.size() > 0))
            LoginCallback.this.accountLoginManager.sessionToken = ((PayItem)localArrayList.get(0)).getTokenId();
          else
            LoginCallback.this.accountLoginManager.sessionToken = "";
          LoginCallback.this.callback.onCallBack(0, paramAnonymousString);
          return;
        }
        if (paramAnonymousInt == 2)
        {
          LoginCallback.this.callback.onCallBack(1, "");
          return;
        }
        LogUtil.log("错误!!!!!!!!，登录框只能返回成功或者取消！ retcode=" + paramAnonymousInt);
      }
    });
  }
}
