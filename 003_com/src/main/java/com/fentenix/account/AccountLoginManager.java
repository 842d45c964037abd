package com.fentenix.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.event.TerminalReporter;
import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.dialog.LoginDialog;
import com.fentenix.dialog.RegisterDialog;

import java.util.ArrayList;

public class AccountLoginManager
{
  private static AccountLoginManager instance;
  static final String TAG = AccountLoginManager.class.getSimpleName();
  public long accountId = -1L;
  public boolean loggedIn = false;
  public int retryCount = 0;
  /** The amount of the last top-up, added to what the host is told was paid. */
  public int rechargeAmount = 0;
  String sessionToken = "";
  public String userName;
  private IAccountExCallback exCallback;
  private boolean isRelogin = false;
  private LoginDialog loginDialog;
  private String password;
  private String reloginMessage = "";
  private RegisterDialog registerDialog;

  private AccountLoginManager()
  {
  }

  public static ArrayList getAccountList(Context paramContext)
  {
    return AccountStore.getInstance().getAccounts(paramContext);
  }

  public static synchronized AccountLoginManager getInstance()
  {
    if (instance == null)
      instance = new AccountLoginManager();
    return instance;
  }

  public static void removeAccount(Context paramContext, String paramString)
  {
    AccountStore.getInstance().remove(paramContext, paramString);
  }

  private void resetState()
  {
    this.userName = "";
    this.password = "";
    this.sessionToken = "";
    this.loggedIn = false;
    this.isRelogin = false;
  }

  private static void showToast(Activity paramActivity, String paramString)
  {
    Toast.makeText(paramActivity, paramString, Toast.LENGTH_SHORT).show();
  }

  public final void autoLogin(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback)
  {
    resetState();
    ArrayList localArrayList = AccountStore.getInstance().getAccounts(paramActivity);
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      this.sessionToken = ((PayItem)localArrayList.get(0)).getTokenId();
      this.userName = ((PayItem)localArrayList.get(0)).getUserName();
      if (!TextUtils.isEmpty(this.sessionToken))
      {
        LoginCallback localLoginCallback = new LoginCallback(this, paramIAccountCallback, paramActivity, paramString);
        SessionManager.getInstance().userDc = this.sessionToken;
        SessionManager.getInstance().loginType = 2;
        SessionManager.getInstance().login(paramActivity, new SessionManager.ProgressCallback(paramActivity, "正在登录, 请稍候...")
        {
          @Override
          public final void onResult(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
          {
            super.onResult(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
            localLoginCallback.onCallBack(paramAnonymousInt, paramAnonymousString1);
          }
        });
        return;
      }
      if (!TextUtils.isEmpty(this.userName))
      {
        startLogin(paramActivity, paramString, new IAccountCallback()
        {
          public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
          {
            if (paramAnonymousInt == 0)
            {
              paramIAccountCallback.onCallBack(0, paramAnonymousString);
              return;
            }
            if (paramAnonymousInt == 2)
              paramIAccountCallback.onCallBack(1, "");
          }
        });
        return;
      }
    }
    else
    {
      IAccountCallback localIAccountCallback = new IAccountCallback()
      {
        public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
        {
          if (paramAnonymousInt == 0)
          {
            LogUtil.log("");
            paramIAccountCallback.onCallBack(0, paramAnonymousString);
            return;
          }
          paramIAccountCallback.onCallBack(1, "");
        }
      };
      SessionManager.getInstance().loginType = 4;
      SessionManager.getInstance().login(paramActivity, new SessionManager.ProgressCallback(paramActivity, "正在登录中, 请稍候...")
      {
        @Override
        public final void onResult(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
        {
          super.onResult(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
          localIAccountCallback.onCallBack(paramAnonymousInt, paramAnonymousString1);
        }
      });
    }
  }

  public final void login(Activity paramActivity, String paramString, IAccountExCallback paramIAccountExCallback)
  {
    this.exCallback = paramIAccountExCallback;
    resetState();
    showLoginDialog(paramActivity, paramString, new IAccountCallback()
    {
      public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
      {
        new TerminalReporter();
        paramIAccountExCallback.onCallBack(paramAnonymousInt, paramAnonymousString, AccountLoginManager.this.accountId);
      }
    }
    , false);
  }

  public final void loginWithCallback(Activity paramActivity, String paramString, IAccountExCallback paramIAccountExCallback, boolean paramBoolean)
  {
    this.exCallback = paramIAccountExCallback;
    resetState();
    this.isRelogin = paramBoolean;
    if (this.isRelogin)
    {
      DrawableLoader.getInstance(paramActivity);
      this.reloginMessage = DrawableLoader.getString("pay_account_relogin", new Object[0]);
    }
    showLoginDialog(paramActivity, paramString, new IAccountCallback()
    {
      public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
      {
        new TerminalReporter();
        SessionManager.getInstance();
        SessionManager.endSession(paramActivity);
        paramIAccountExCallback.onCallBack(paramAnonymousInt, paramAnonymousString, AccountLoginManager.this.accountId);
      }
    }
    , paramBoolean);
  }

  private void showLoginDialog(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback, boolean paramBoolean)
  {
    this.loginDialog = new LoginDialog(paramActivity);
    this.loginDialog.setTitle("");
    this.loginDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      public final boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        // only the back (4) and home (3) keys cancel the dialog
        if ((paramAnonymousInt != 4) && (paramAnonymousInt != 3))
          return false;
        if (!AccountLoginManager.this.isRelogin)
        {
          DrawableLoader.getInstance(paramActivity);
          Toast.makeText(paramActivity, DrawableLoader.getString("pay_account_cancel_login", new Object[0]), Toast.LENGTH_SHORT).show();
          AccountLoginManager.this.loginDialog.dismiss();
          paramIAccountCallback.onCallBack(2, null);
        }
        else
        {
          Toast.makeText(paramActivity, AccountLoginManager.this.reloginMessage, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    });
    this.loginDialog.registerButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        AccountLoginManager.this.hideKeyboard(paramActivity);
        AccountLoginManager.this.loginDialog.dismiss();
        LogUtil.log("");
        AccountLoginManager.this.showRegister(paramActivity, paramString, paramIAccountCallback, paramBoolean, false);
      }
    });
    this.loginDialog.loginButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        AccountLoginManager.this.hideKeyboard(paramActivity);
        AccountLoginManager.this.userName = AccountLoginManager.this.loginDialog.userNameEdit.getEditableText().toString();
        AccountLoginManager.this.password = AccountLoginManager.this.loginDialog.passwordEdit.getEditableText().toString();
        if ((AccountLoginManager.this.userName != null) && (AccountLoginManager.this.userName.length() > 0) && (AccountLoginManager.this.password != null) && (AccountLoginManager.this.password.length() > 0))
        {
          AccountLoginManager.this.loginWithPassword(paramActivity, AccountLoginManager.this.userName, AccountLoginManager.this.password, paramIAccountCallback);
          return;
        }
        Toast.makeText(paramActivity, "请输入完整的用户名和密码", Toast.LENGTH_SHORT).show();
        AccountLoginManager.this.loginDialog.userNameEdit.setFocusable(true);
      }
    });
    this.loginDialog.show();
  }

  public final void registerAndLogin(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback)
  {
    resetState();
    showRegisterDialog(paramActivity, paramString, true, new IAccountCallback()
    {
      public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
      {
        if (paramAnonymousInt == 0)
        {
          AccountLoginManager.this.loginWithUserName(paramActivity, AccountLoginManager.this.userName, paramIAccountCallback);
          return;
        }
        paramIAccountCallback.onCallBack(paramAnonymousInt, "");
      }
    });
  }

  public final void showRegister(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.isRelogin = paramBoolean1;
    if (this.isRelogin)
    {
      DrawableLoader.getInstance(paramActivity);
      this.reloginMessage = DrawableLoader.getString("pay_account_ledreg_rereg", new Object[0]);
    }
    showRegisterDialog(paramActivity, paramString, paramBoolean2, paramIAccountCallback);
  }

  private void showRegisterDialog(Activity paramActivity, String paramString, boolean paramBoolean, IAccountCallback paramIAccountCallback)
  {
    this.registerDialog = new RegisterDialog(paramActivity);
    this.registerDialog.setTitle("");
    this.registerDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      public final boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        // only the back (4) and home (3) keys cancel the dialog
        if ((paramAnonymousInt != 4) && (paramAnonymousInt != 3))
          return false;
        if (!AccountLoginManager.this.isRelogin)
        {
          AccountLoginManager.this.registerDialog.dismiss();
          paramIAccountCallback.onCallBack(2, null);
        }
        else
        {
          Toast.makeText(paramActivity, AccountLoginManager.this.reloginMessage, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    });
    this.registerDialog.registerButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        LogUtil.log("");
        AccountLoginManager.this.userName = AccountLoginManager.this.registerDialog.usernameEdit.getEditableText().toString();
        AccountLoginManager.this.password = AccountLoginManager.this.registerDialog.passwordEdit.getEditableText().toString();
        if (AccountLoginManager.this.registerDialog.agreementChecked)
        {
          if ((AccountLoginManager.this.userName == null) || (AccountLoginManager.this.userName.length() <= 0) || (AccountLoginManager.this.password == null) || (AccountLoginManager.this.password.length() <= 0))
          {
            Toast.makeText(paramActivity, "请输入完整的用户名和密码", Toast.LENGTH_SHORT).show();
            return;
          }
          if ((AccountLoginManager.this.checkUserName(paramActivity, AccountLoginManager.this.userName)) && (AccountLoginManager.this.checkPassword(paramActivity, AccountLoginManager.this.password)))
          {
            AccountLoginManager.this.register(paramActivity, AccountLoginManager.this.password, paramIAccountCallback);
            return;
          }
        }
        else
        {
          Toast.makeText(paramActivity, "", Toast.LENGTH_SHORT).show();
        }
      }
    });
    if (paramBoolean)
      this.registerDialog.cancelButton.setVisibility(View.GONE);
    else
      this.registerDialog.cancelButton.setVisibility(View.VISIBLE);
    this.registerDialog.cancelButton.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        if (!AccountLoginManager.this.isRelogin)
        {
          AccountLoginManager.this.registerDialog.dismiss();
          paramIAccountCallback.onCallBack(2, null);
          return;
        }
        Toast.makeText(paramActivity, AccountLoginManager.this.reloginMessage, Toast.LENGTH_SHORT).show();
        AccountLoginManager.this.registerDialog.dismiss();
        AccountLoginManager.this.loginWithCallback(paramActivity, paramString, AccountLoginManager.this.exCallback, true);
        paramIAccountCallback.onCallBack(2, null);
      }
    });
    this.registerDialog.show();
  }

  final void startLogin(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback)
  {
    this.isRelogin = false;
    if (this.isRelogin)
    {
      DrawableLoader.getInstance(paramActivity);
      this.reloginMessage = DrawableLoader.getString("pay_account_ledreg_rereg", new Object[0]);
    }
    showLoginDialog(paramActivity, paramString, new IAccountCallback()
    {
      public final void onCallBack(int paramAnonymousInt, String paramAnonymousString)
      {
        new TerminalReporter();
        paramIAccountCallback.onCallBack(paramAnonymousInt, paramAnonymousString);
      }
    }
    , false);
  }

  private void hideKeyboard(Activity paramActivity)
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)paramActivity.getSystemService("input_method");
    View localView = this.loginDialog.getDialog().getCurrentFocus();
    if (localView != null)
      localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
  }

  private void loginWithPassword(Activity paramActivity, String paramString1, String paramString2, IAccountCallback paramIAccountCallback)
  {
    if (this.loginDialog.passwordAutoFilled)
    {
      SessionManager.getInstance().loginType = 2;
      SessionManager.getInstance().userDc = AccountStore.getInstance().getToken(paramActivity, paramString1);
    }
    else if (TextUtils.isEmpty(paramString2))
    {
      SessionManager.getInstance().loginType = 5;
      SessionManager.getInstance().userName = paramString1;
    }
    else
    {
      SessionManager.getInstance().loginType = 1;
      SessionManager.getInstance().userName = paramString1;
      SessionManager.getInstance().password = paramString2;
    }
    SessionManager.getInstance().login(paramActivity, new SessionManager.ProgressCallback(paramActivity, "正在登录中, 请稍候...")
    {
      @Override
      public final void onResult(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
      {
        super.onResult(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
        LogUtil.log("" + paramAnonymousInt);
        AccountLoginManager.this.sessionToken = paramAnonymousString2;
        if (paramAnonymousInt == 0)
        {
          AccountLoginManager.this.loginDialog.dismiss();
          paramIAccountCallback.onCallBack(0, paramAnonymousString1);
          return;
        }
        if ((AccountLoginManager.this.loginDialog.passwordAutoFilled) && ((paramAnonymousInt == 100) || (paramAnonymousInt == 101) || (paramAnonymousInt == 102) || (paramAnonymousInt == 998)))
        {
          AccountStore.getInstance().invalidate(paramActivity, paramAnonymousString1);
          AccountLoginManager.this.loginDialog.passwordEdit.setText("");
        }
      }
    });
  }

  private void loginWithUserName(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback)
  {
    SessionManager.getInstance().loginType = 5;
    SessionManager.getInstance().userName = paramString;
    SessionManager.getInstance().login(paramActivity, new SessionManager.ProgressCallback(paramActivity, "正在登录中, 请稍候...")
    {
      @Override
      public final void onResult(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
      {
        super.onResult(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
        LogUtil.log("" + paramAnonymousInt);
        if (paramAnonymousInt == 0)
        {
          paramIAccountCallback.onCallBack(0, paramAnonymousString1);
          AccountLoginManager.this.loggedIn = true;
          return;
        }
        if ((AccountLoginManager.this.loginDialog.passwordAutoFilled) && ((paramAnonymousInt == 100) || (paramAnonymousInt == 101) || (paramAnonymousInt == 102) || (paramAnonymousInt == 998)))
          AccountStore.getInstance().invalidate(paramActivity, paramAnonymousString1);
      }
    });
  }

  private boolean checkUserName(Activity paramActivity, String paramString)
  {
    if (paramString.length() < 6)
    {
      this.registerDialog.usernameEdit.setText("");
      showToast(paramActivity, "");
      return false;
    }
    return true;
  }

  private boolean checkPassword(Activity paramActivity, String paramString)
  {
    if (paramString.length() < 6)
    {
      this.registerDialog.passwordEdit.setText("");
      showToast(paramActivity, "");
      return false;
    }
    return true;
  }

  private void register(Activity paramActivity, String paramString, IAccountCallback paramIAccountCallback)
  {
    SessionManager.getInstance().userName = this.userName;
    SessionManager.getInstance().password = paramString;
    SessionManager.getInstance().loginAfterRegister(paramActivity, new SessionManager.ProgressCallback(paramActivity, "正在注册, 请稍候...")
    {
      @Override
      public final void onResult(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
      {
        super.onResult(paramAnonymousInt, paramAnonymousString1, paramAnonymousString2);
        LogUtil.log("" + paramAnonymousInt);
        if (paramAnonymousInt == 0)
        {
          AccountLoginManager.this.sessionToken = paramAnonymousString2;
          if (!TextUtils.isEmpty(paramAnonymousString2))
          {
            AccountLoginManager.showToast(paramActivity, paramAnonymousString1 + "");
            paramIAccountCallback.onCallBack(0, paramAnonymousString1);
            AccountLoginManager.this.registerDialog.dismiss();
            return;
          }
          LogUtil.log(paramAnonymousString1 + "");
          AccountStore.getInstance().remove(paramActivity, paramAnonymousString2);
          paramIAccountCallback.onCallBack(1, paramAnonymousString1);
          return;
        }
        paramIAccountCallback.onCallBack(1, "");
      }
    });
  }
}
