/*
 * Shows the account login and registration dialogs and sends account requests to the server,
 * reporting each result through a callback. The singleton keeps the current dialogs, the re-login
 * mode and the cancel rules, and each public entry point sets these before a dialog opens. Login
 * and registration write the name, password and token into the shared OpenIdSTask instance and
 * then start a session. On success the account is cached through AccountCacheHelper and recorded
 * with StatictiscManager. The register button hands over to RegisterUI, and in re-login mode
 * cancelling registration reopens login. The later methods (autoLogin, phone binding, password
 * recovery) send the cached token or the user name through IAccountManager and turn each reply
 * into a callback.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.mobile.iapppaysecservice.PayContext;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 账户相关API
 *
 */
public class IpayAccountApi {
	// 保存单例实例
	private static IpayAccountApi instance;

	/**
	 * The constructor is private, so getInstance is the only way to get the object.
	 */
	private IpayAccountApi() {
	}

	/**
	 * Each _loginUI and _RegisterUI call replaces these. The listeners, hideSoftInput and
	 * loginWithAccount always act on the dialog that was created last.
	 */
	private LoginDialog loginDialog;
	private RegisterDialog registerDialog;
	private RegisterForphoneDialog registerForPhoneDialog;
	/**
	 * Holds the last values read by either the login or the register button, so each press
	 * overwrites the values from the other dialog.
	 */
	private String userName;
	private String userPassword;

	/**
	 * 是否取消时删除session
	 */
	private boolean clearSessionOnCancel = false;

	/**
	 * 获取单例对象 采用懒加载
	 * 
	 * @return IpayAccountApi实例
	 */
	public static synchronized IpayAccountApi getInstance() {
		// The method is synchronized, so threads calling at the same time share one null check and
		// only one instance is created.
		if (instance == null) {
			instance = new IpayAccountApi();
		}
		return instance;
	}

	/**
	 * Every public entry point sets this before a dialog opens. When it is true, back, home and
	 * the register cancel button keep the user in the flow and show reLoginMessage instead of
	 * reporting a cancel.
	 */
	private boolean isReLogin = false;
	private String reLoginMessage = "";

	/**
	 * Only loginUI sets this, and nothing shown resets it. The register cancel in re-login mode
	 * uses it to choose between loginUI and loginUI4PayHub.
	 */
	private IAccountExCallback exCallback;

	/**
	 * App login: the callback is wrapped so that each result also carries PayContext's statusCode.
	 * _loginUI is called with isFromApp true and clearSessionOnCancel true.
	 */
	public void loginUI(final Activity activity, final String appId,
			final IAccountExCallback callback, boolean isReLogin) {
		this.exCallback = callback;
		this.isReLogin = isReLogin;
		if (this.isReLogin) {
			// ResourceLoader is set up with the activity before getString looks up the key. This
			// entry point uses pay_account_relogin, while the other entry points use
			// pay_account_ledreg_rereg.
			ResourceLoader.getInstance(activity);
			this.reLoginMessage = ResourceLoader.getString("pay_account_relogin", new Object[0]);
		}

		_loginUI(activity, appId, new IAccountCallback() {

			@Override
			public void onCallBack(int resultCode, String resultMessage) {
				// statusCode is read when the result arrives, not when loginUI was called, so it
				// reflects the session that just finished.
				long statusCode = PayContext.getInstance().statusCode;
				callback.onCallBack(resultCode, resultMessage, statusCode);

			}
		}, true, isReLogin, true);
	}

	/**
	 * Cashier login: the callback is passed on unchanged with isFromApp false, so loginWithAccount
	 * uses startPayHubSession. Cancelling never ends the session here, because
	 * clearSessionOnCancel is false.
	 */
	public void loginUI4PayHub(final Activity activity, final String appId,
			final IAccountCallback callback, boolean isReLogin) {

		this.isReLogin = isReLogin;
		if (this.isReLogin) {
			ResourceLoader.getInstance(activity);
			this.reLoginMessage = ResourceLoader
					.getString("pay_account_ledreg_rereg", new Object[0]);
		}

		_loginUI(activity, appId, callback, false, isReLogin, false);
	}

	/**
	 * 显示登陆界面
	 * 
	 * @param activity
	 *            传入的Activity对象；本SDK中的界面使用了自定义对话框，因此有必要传入此参数。
	 * @param callback
	 *            登录结果回调
	 * 
	 */
	public void _loginUI(final Activity activity, final String appId,
			final IAccountCallback callback, final boolean isFromApp,
			final boolean isReLogin, final boolean clearSessionOnCancel) {

		LogUtil.e("is from app " + isFromApp);
		// A new dialog is built on every call, and it becomes the one that hideSoftInput and
		// loginWithAccount read.
		loginDialog = new LoginDialog(activity);
		loginDialog.setTitle("示例登录");
		loginDialog.isAppLogin = isFromApp;
		// This is stored in a field because the register dialog's cancel button reads it later,
		// after this method has returned.
		this.clearSessionOnCancel = clearSessionOnCancel;

		loginDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// For back or home outside re-login mode, the login is given up and 2184 is
				// reported. In re-login mode only a toast appears. Returning false leaves the key
				// to the dialog's own handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME) {
					if (!IpayAccountApi.this.isReLogin) {

						ResourceLoader.getInstance(activity);
						Toast.makeText(activity,
								ResourceLoader.getString("pay_account_cancel_login", new Object[0]),
								Toast.LENGTH_SHORT).show();

						// The session is ended only when OpenIdSTask has set its isEndSession
						// flag.
						boolean isEndSession = OpenIdSTask.getInstance().isEndSession;
						if (isEndSession) {
							OpenIdSTask.getInstance().endSession2(activity);
						}
						loginDialog.dismiss();
						// 2184: 取消
						callback.onCallBack(2184, null);
					} else {
						Toast.makeText(activity, IpayAccountApi.this.reLoginMessage,
								Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});

		loginDialog.registerBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						hideSoftInput(activity);
						// hasBegSession follows isFromApp before the flow switches to
						// registration.
						if (isFromApp) {
							OpenIdSTask.getInstance().hasBegSession = true;
						} else {
							OpenIdSTask.getInstance().hasBegSession = false;
						}

						// The login dialog closes before the register dialog opens. Passing
						// isHiddenCencel false keeps the register cancel button visible.
						loginDialog.dismiss();

						LogUtil.e("注册调用  ");
						RegisterUI(activity, appId, callback, isReLogin, false);
					}
				});

		loginDialog.loginBtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						hideSoftInput(activity);

						// An empty field gives an empty string here, and the check below rejects
						// it.
						userName = loginDialog.userNameET
								.getEditableText().toString();
						userPassword = loginDialog.userPwdET
								.getEditableText().toString();

						if (userName == null || userName.length() <= 0
								|| userPassword == null
								|| userPassword.length() <= 0) {
							Toast.makeText(activity, "请输入完整的用户名和密码",
									Toast.LENGTH_SHORT).show();
							loginDialog.userNameET.setFocusable(true);
							return;
						}

						// Login checks only that both fields are non-empty. The length and
						// character rules apply only to registration.
						loginWithAccount(activity, userName, userPassword, appId,
								callback, isFromApp, clearSessionOnCancel);

					}
				});

		loginDialog.show();
	}

	/**
	 * 开始登录
	 */
	protected final void beginLoginSession(final Activity activity,
			final IAccountCallback callback) {
		// Starts a silent registration with a progress listener and passes its code and message on
		// unchanged. The callback is also handed to OpenIdSTask.
		OpenIdSTask.getInstance().startSilentRegister(activity,
				new OpenIdSTask.ProgessOnBegSessionListener(activity,
						"正在登录中, 请稍候...") {

					@Override
					public final void onAfterBegSession(int resultCode,
							String resultMessage, String mUserDc) {
						super.onAfterBegSession(resultCode, resultMessage,
								mUserDc);
						callback.onCallBack(resultCode, resultMessage);
					}

				}, callback);
	}

	public void toast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 注册方法
	 * 
	 * @param activity
	 *            传入的Activity对象；本SDK中的界面使用了自定义对话框，因此有必要传入此参数。
	 * @param callback
	 *            注册结果回调
	 */
	public void RegisterUI(final Activity activity, final String appId,
			final IAccountCallback callback, boolean isReLogin,
			boolean isHiddenCencel) {

		// Sets up re-login in the same way as loginUI4PayHub, with the same message key, and then
		// opens the register dialog.
		this.isReLogin = isReLogin;
		if (this.isReLogin) {
			ResourceLoader.getInstance(activity);
			this.reLoginMessage = ResourceLoader
					.getString("pay_account_ledreg_rereg", new Object[0]);
		}

		_RegisterUI(activity, appId, callback, isHiddenCencel);
	}

	public void RegisterUI4PayHub(final Activity activity, final String appId,
			final IAccountCallback callback, Boolean isReLogin,
			boolean isHiddenCencel) {

		// The body matches RegisterUI. The Boolean argument is unboxed when it is stored in the
		// primitive field.
		this.isReLogin = isReLogin;
		if (this.isReLogin) {
			ResourceLoader.getInstance(activity);
			this.reLoginMessage = ResourceLoader
					.getString("pay_account_ledreg_rereg", new Object[0]);
		}

		_RegisterUI(activity, appId, callback, isHiddenCencel);
	}

	public void _RegisterUI(final Activity activity, final String appId,
			final IAccountCallback callback, boolean isHiddenCencel) {
		// Replaces registerDialog. checkUserName and checkPassword clear the fields of this new
		// instance.
		registerDialog = new RegisterDialog(activity);
		registerDialog.setTitle("示例注册");

		registerDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Uses the same back and home rule as the login dialog, but shows no cancel toast.
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME) {

					if (!IpayAccountApi.this.isReLogin) {

						boolean isEndSession = OpenIdSTask.getInstance().isEndSession;
						if (isEndSession) {
							OpenIdSTask.getInstance().endSession2(activity);
						}
						registerDialog.dismiss();

						callback.onCallBack(2184, null);
					} else {
						Toast.makeText(activity, IpayAccountApi.this.reLoginMessage,
								Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});

		registerDialog.registerBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.e("======注册====");
						userName = registerDialog.userNameET
								.getEditableText().toString();
						userPassword = registerDialog.userPwdET
								.getEditableText().toString();
						// The checks run in order: agreement, then non-empty fields, then the
						// name. Because of &&, checkPassword runs only when the name passes, so
						// each press shows at most one error toast.
						if (registerDialog.isAgreement) {
							if (userName == null || userName.length() <= 0
									|| userPassword == null
									|| userPassword.length() <= 0) {
								Toast.makeText(activity, "请输入完整的用户名和密码",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (checkUserName(activity, userName) && checkPassword(activity, userPassword)) {
								registerAccount(activity, appId, userName, userPassword,
										callback);
							}
						} else {
							Toast.makeText(activity, "你尚未接受服务协议",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// With isHiddenCencel true, back and home are the only ways to leave the dialog.
		if (isHiddenCencel) {
			registerDialog.cancelBtn.setVisibility(View.GONE);
		} else {
			registerDialog.cancelBtn.setVisibility(View.VISIBLE);
		}

		registerDialog.cancelBtn.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Outside re-login mode, cancelling reports 2184. In re-login mode the
						// user goes back to a new login dialog instead. The session is ended first
						// only if the last _loginUI call set clearSessionOnCancel.
						if (!IpayAccountApi.this.isReLogin) {

							registerDialog.dismiss();
							callback.onCallBack(2184, null);
						} else {

							if (clearSessionOnCancel) {
								OpenIdSTask.getInstance().endSession2(activity);
							}

							Toast.makeText(activity, IpayAccountApi.this.reLoginMessage,
									Toast.LENGTH_SHORT).show();

							registerDialog.dismiss();

							// A non-null exCallback means loginUI has run at some point, so the
							// app flow with the extended callback is reopened.
							if (exCallback != null) {
								loginUI(activity, appId, exCallback, true);
							} else {
								loginUI4PayHub(activity, appId, callback, true);
							}
						}

					}
				});

		registerDialog.show();
	}

	public void RegisterForPhoneUI(Activity activity, String appId,
			IAccountCallback callback) {
		// Only builds, titles and shows the dialog. appId and callback are not used here.
		registerForPhoneDialog = new RegisterForphoneDialog(activity);
		registerForPhoneDialog.setTitle("一键注册");
		registerForPhoneDialog.show();
	}

	protected final void beginNamedLoginSession(String certInfo,
			Activity activity, final IAccountCallback callback) {
		// Logs in with certificate data through startCertLogin and passes the result on unchanged.
		OpenIdSTask.getInstance().startCertLogin(activity, certInfo,
				new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在登录, 请稍候...") {

					@Override
					public final void onAfterBegSession(int resultCode,
							String resultMessage, String mUserDc) {
						super.onAfterBegSession(resultCode, resultMessage,
								mUserDc);
						callback.onCallBack(resultCode, resultMessage);
					}

				}, callback);
	}

	protected static List getAccountList() {
		return OpenIdSTask.getInstance().getAccountAmountList();
	}

	static ArrayList getCachedAccounts(Context context) {
		// Package-private. Returns the accounts cached on the device as AccountCacheHelper reports
		// them.
		return AccountCacheHelper.getInstance().getAcccountList(context);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is taken from loginDialog, so the keyboard is hidden only for a view that has
		// focus there. If nothing has focus, the call is skipped.
		View currentFocus = loginDialog.getDialog().getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	/**
	 * 利用用户名密码登录
	 */
	private void loginWithAccount(final Activity activity,
			final String userName, final String password, final String appId,
			final IAccountCallback callback, final boolean isFromApp,
			final boolean clearSessionOnCancel) {

		// The credentials are written to the shared OpenIdSTask instance and are not passed as
		// arguments to the session call below.
		OpenIdSTask.getInstance().hasBegSession = false;
		OpenIdSTask.getInstance().userName = userName;
		OpenIdSTask.getInstance().password = password;

		// requestType 2 means the dialog is in auto-login mode, and its saved tokenId becomes
		// OpenIdSTask.userDc. 1 is a plain password login. For example, isAutoLogin true gives 2,
		// and a failed login then clears the cached userDc for this name.
		final int requestType = loginDialog.isAutoLogin ? 2 : 1;
		if (requestType == 2) {

			String userDc = loginDialog.tokenId;
			OpenIdSTask.getInstance().userDc = userDc;
		}

		// isFromApp picks startSession, which also receives the flag, or startPayHubSession. The
		// two success branches do the same work except for the value of isLoginForUser.
		if (isFromApp) {
			OpenIdSTask.getInstance().startSession(
					activity,
					new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在登录中, 请稍候...") {

						@Override
						public final void onAfterBegSession(int resultCode,
								String resultMessage, String UserDc) {

							super.onAfterBegSession(resultCode, userName, UserDc);
							// 34950: 登录成功
							if (resultCode == 34950) {

								// On success: the login is marked as app-side, the dialog closes,
								// and the account is cached with its new userDc and an empty
								// second field. A statistic tagged name#2 is recorded, then 34950
								// (0x8886) is reported.
								OpenIdSTask.isLoginForUser = true;
								
								loginDialog.dismiss();

								AccountCacheHelper.getInstance().addOrUpdateAccount(
										activity, userName, "", UserDc);

								StatictiscManager statictiscManager = new StatictiscManager();
								statictiscManager.saveAppInfo("2", userName + "#2", appId,
										activity);
								callback.onCallBack(34950, resultMessage);

							} else {

								Log.e("---", "登陆失败是否清除证书：" + isFromApp);
								// On failure the dialog stays open with the password cleared so
								// the user can try again, and no callback is made.
								if (requestType == 2) {

									AccountCacheHelper.getInstance()
											.clearUserDc(activity,
													userName);
								}
								loginDialog.userPwdET.setText("");
							}
						}

					}, callback, requestType, isFromApp, clearSessionOnCancel);
		} else {
			OpenIdSTask.getInstance().startPayHubSession(
					activity,
					new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在登录中, 请稍候...") {

						@Override
						public final void onAfterBegSession(int resultCode,
								String resultMessage, String UserDc) {

							super.onAfterBegSession(resultCode, userName, UserDc);
							if (resultCode == 34950) {

								// Cashier logins set isLoginForUser to false. Apart from that,
								// this branch matches the app branch.
								OpenIdSTask.isLoginForUser = false;

								loginDialog.dismiss();

								AccountCacheHelper.getInstance().addOrUpdateAccount(
										activity, userName, "", UserDc);

								StatictiscManager statictiscManager = new StatictiscManager();
								statictiscManager.saveAppInfo("2", userName + "#2", appId,
										activity);
								callback.onCallBack(34950, resultMessage);

							} else {

								Log.e("---", "登陆失败是否清除证书：" + isFromApp);
								if (requestType == 2) {

									AccountCacheHelper.getInstance()
											.clearUserDc(activity,
													userName);
								}
								loginDialog.userPwdET.setText("");
							}
						}

					}, callback, requestType, clearSessionOnCancel);
		}
	}

	/**
	 * 校验用户名
	 */
	private boolean checkUserName(Activity activity, String Name) {
		// The name must be 6 to 20 characters of ASCII letters and digits. matches() tests the
		// whole string, so the third pattern already accepts everything the first two accept. For
		// example, abc12 is too short and abc_123 fails every pattern. Each failure clears the
		// name field and shows a toast.
		boolean isTrue = true;
		if (Name.length() < 6) {
			registerDialog.userNameET.setText("");
			this.toast(activity, "用户名太短");
			isTrue = false;
		} else if (Name.length() > 20) {
			registerDialog.userNameET.setText("");
			this.toast(activity, "用户名太长");
			isTrue = false;
		} else if (!matchesPattern("[0-9]+$", Name)
				&& !matchesPattern("[A-Za-z]+$", Name)
				&& !matchesPattern("[A-Za-z0-9]+$", Name)) {
			registerDialog.userNameET.setText("");
			this.toast(activity, "用户名输入不合法");
			isTrue = false;
		}
		return isTrue;
	}
	/**
	 * 校验密码
	 */
	private boolean checkPassword(Activity activity, String password) {
		// Applies the same length and character rules as checkUserName, but clears the password
		// field of the register dialog instead.
		boolean isTrue = true;
		if (password.length() < 6) {
			registerDialog.userPwdET.setText("");
			this.toast(activity, "密码太短");
			isTrue = false;
		} else if (password.length() > 20) {
			registerDialog.userPwdET.setText("");
			this.toast(activity, "密码太长");
			isTrue = false;
		} else if (!matchesPattern("[0-9]+$", password)
				&& !matchesPattern("[A-Za-z]+$", password)
				&& !matchesPattern("[A-Za-z0-9]+$", password)) {
			registerDialog.userPwdET.setText("");
			this.toast(activity, "密码输入不合法");
			isTrue = false;
		}
		return isTrue;
	}
	private static boolean matchesPattern(String regex, String value) {
		// The pattern is compiled on every call. matches() succeeds only when the whole value
		// fits, not just part of it.
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(value).matches();
	}
	/**
	 * 利用用户名密码注册
	 */
	private void registerAccount(final Activity activity, final String appId,
			final String userName, final String password,
			final IAccountCallback callback) {
		// The name and password go into OpenIdSTask before startRegister, in the same way as for
		// login.
		OpenIdSTask.getInstance().userName = userName;
		OpenIdSTask.getInstance().password = password;
		OpenIdSTask.getInstance().startRegister(
				activity,
				new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在注册, 请稍候...") {

					@Override
					public final void onAfterBegSession(int resultCode,
							String resultMessage, String UserDc) {
						super.onAfterBegSession(resultCode, resultMessage, UserDc);
						// Success is judged by a non-empty UserDc, not by resultCode. On success:
						// toast, cache the account, record a statistic tagged name#1 (login uses
						// #2), report 34950 and close the dialog. Otherwise the dialog stays open
						// and 2183 is reported.
						if (!TextUtils.isEmpty(UserDc)) {
							IpayAccountApi.this.toast(activity, resultMessage + "注册成功！");
							LogUtil.e("注册成功，更新数据：userDC:" + UserDc);
							AccountCacheHelper.getInstance().addOrUpdateAccount(activity,
									userName, "", UserDc);

							StatictiscManager statictiscManager = new StatictiscManager();
							statictiscManager.saveAppInfo("2",userName+"#1", appId, activity);

							callback.onCallBack(34950, resultMessage);
							registerDialog.dismiss();
						} else {
							LogUtil.e(resultMessage + "注册失败！");
							AccountCacheHelper.getInstance().removeTokenId(activity,
									UserDc);
							// 2183: 注册失败
							callback.onCallBack(2183,
									resultMessage);
						}
					}
				}, callback);
	}

	// The account calls of the 3.3.5 cashier and of its account dialogs (BindSureDialog,
	// SearchPwdDialog, BindMobileDialog, AccountMangerDialog); autoLogin signs in on the gateway,
	// the others go to the account server through IAccountManager. 0x8886 is success, as in IAccountCallback.

	/**
	 * 自动登录：本地缓存有账户证书时凭证书登录（证书登陆），成功回调 0x8886、用户名和 uid；
	 * 没有证书或证书失效时弹出登录框，结果照样回调。
	 */
	public void autoLogin(final Activity activity, final String appId,
			final com.fentenix.openid.IAccountCallback callback) {
		// Returns null when there is no usable cached account. In that case the cashier login
		// dialog opens instead, and loginResult adapts its result.
		final AccountBean account = AccountCacheHelper.getInstance().isValidLocalToken(activity);
		if (account == null) {
			loginUI4PayHub(activity, appId, loginResult(callback), false);
			return;
		}
		// The cached name goes into OpenIdSTask before the certificate login, because only the
		// token is passed to startCertLogin.
		OpenIdSTask.getInstance().userName = account.getusername();
		OpenIdSTask.getInstance().startCertLogin(activity, account.getTokenid(),
				new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在登录中, 请稍候...") {
					@Override
					public final void onAfterBegSession(int resultCode, String resultMessage, String userDc) {
						super.onAfterBegSession(resultCode, resultMessage, userDc);
						// On success the name comes from the cached account and the uid from
						// OpenIdSTask.userId through toUid. On failure the stale token is removed
						// from the cache and the login dialog opens, so the callback still
						// receives a result.
						if (resultCode == IAccountCallback.RETCODE_SUCCESS) {
							callback.onCallBack(resultCode, account.getusername(), toUid(OpenIdSTask.userId));
						} else {
							AccountCacheHelper.getInstance().removeTokenId(activity, account.getTokenid());
							loginUI4PayHub(activity, appId, loginResult(callback), false);
						}
					}
				}, null);
	}

	/**
	 * Adapts a two-argument result to the three-argument callback. The name comes from
	 * OpenIdSTask, and the uid is given only on success, otherwise 0. For example, success with
	 * userId 1024 gives (code, name, 1024), and cancel gives (2184, name, 0).
	 */
	private static IAccountCallback loginResult(final com.fentenix.openid.IAccountCallback callback) {
		return new IAccountCallback() {
			@Override
			public void onCallBack(int resultCode, String resultMessage) {
				callback.onCallBack(resultCode, OpenIdSTask.getInstance().userName,
						resultCode == IAccountCallback.RETCODE_SUCCESS ? toUid(OpenIdSTask.userId) : 0);
			}
		};
	}

	private static int toUid(String uid) {
		try {
			// Non-numeric, null or out-of-range ids become 0. For example, 42 gives 42, and
			// 99999999999 exceeds int and gives 0.
			return Integer.parseInt(uid);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String cachedToken(Activity activity) {
		// Gives null when no valid cached account exists. Callers put the result straight into
		// requests as the access token.
		AccountBean account = AccountCacheHelper.getInstance().isValidLocalToken(activity);
		return account == null ? null : account.getTokenid();
	}

	/** 绑定手机：输入手机号取验证码，再凭验证码绑定；成功回调 0x8886 和手机号，取消回调 RETCODE_CANCEL */
	public void bindMobileUI(final Activity activity, final BindMobileCallback callback) {
		final BindMobileDialog dialog = new BindMobileDialog(activity);
		dialog.bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed and both are required. An empty error code counts as
				// success. A failed bind keeps the dialog open and shows the server's error
				// message in a toast.
				final String mobile = dialog.phoneEdit.getText().toString().trim();
				String vcode = dialog.vCodeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(vcode)) {
					toast(activity, "请输入手机号码和验证码");
					return;
				}
				com.fentenix.openid.http.protocol.request.BindVcodeRequest request =
						new com.fentenix.openid.http.protocol.request.BindVcodeRequest();
				request.setAccessToken(cachedToken(activity));
				request.setMobile(mobile);
				request.setVcode(vcode);
				com.fentenix.openid.http.IAccountManager.getInstance().bindPhoneNumber(activity, request,
						new com.fentenix.openid.http.event.BindProgressActListener(activity, "正在绑定, 请稍候...") {
							@Override
							public void onPostExeute(com.fentenix.openid.http.protocol.resp.BindBaseResp resp) {
								super.onPostExeute(resp);
								if (TextUtils.isEmpty(resp.getError_code())) {
									dialog.dismiss();
									callback.onCallBack(IAccountCallback.RETCODE_SUCCESS, mobile);
								} else {
									toast(activity, "绑定失败：" + resp.getError_msg());
								}
							}
						});
			}
		});
		dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling closes the dialog and reports RETCODE_CANCEL with no phone number.
				callback.onCallBack(IAccountCallback.RETCODE_CANCEL, null);
			}
		});
		dialog.show();
	}

	/** 绑定手机时向该手机发送验证码 */
	public void getVCode(final Activity activity, String mobile) {
		com.fentenix.openid.http.protocol.request.GetVcodeRequest request =
				new com.fentenix.openid.http.protocol.request.GetVcodeRequest();
		// The access token comes from the local cache, as in bindMobileUI. Only success is
		// signalled, with a toast, and a failure shows nothing here.
		request.setAccessToken(cachedToken(activity));
		request.setMobile(mobile);
		com.fentenix.openid.http.IAccountManager.getInstance().getVcode(activity, request,
				new com.fentenix.openid.http.event.BindProgressActListener(activity, "正在发送验证码, 请稍候...") {
					@Override
					public void onPostExeute(com.fentenix.openid.http.protocol.resp.BindBaseResp resp) {
						super.onPostExeute(resp);
						if (TextUtils.isEmpty(resp.getError_code())) {
							toast(activity, "验证码已发送");
						}
					}
				});
	}

	/** 查询账户绑定的手机号：成功回调 0x8886 和手机号，失败回调 RETCODE_FAIL 和错误说明 */
	public void searchBindMobile(final Activity activity, String userName,
			final BindMobileCallback callback) {
		com.fentenix.openid.http.protocol.request.SearchBindMobileRequest request =
				new com.fentenix.openid.http.protocol.request.SearchBindMobileRequest();
		// Only the user name is sent. accountReply with withVcode false returns the bound number
		// from the reply.
		request.setUserName(userName);
		com.fentenix.openid.http.IAccountManager.getInstance().searchBindMobile(activity, request,
				accountReply(activity, "正在查询, 请稍候...", callback, false));
	}

	/** 找回密码：向账户绑定的手机发送验证码，成功回调 0x8886 和验证码 */
	public void searchPwdVcode(final Activity activity, String userName, String newPwd,
			final BindMobileCallback callback) {
		com.fentenix.openid.http.protocol.request.GetPwdVcodeRequest request =
				new com.fentenix.openid.http.protocol.request.GetPwdVcodeRequest();
		// newPwd is not sent at this step. accountReply with withVcode true returns the
		// verification code from the reply.
		request.setUserName(userName);
		com.fentenix.openid.http.IAccountManager.getInstance().getPwdVcode(activity, request,
				accountReply(activity, "正在获取验证码, 请稍候...", callback, true));
	}

	/** 找回密码：凭验证码设置新密码，成功回调 0x8886 */
	public void setNewPwd(final Activity activity, String userName, String newPwd, String vcode,
			final com.fentenix.openid.IAccountCallback callback) {
		com.fentenix.openid.http.protocol.request.SetNewPwdRequest request =
				new com.fentenix.openid.http.protocol.request.SetNewPwdRequest();
		request.setUserName(userName);
		request.setNewPwd(newPwd);
		request.setVcode(vcode);
		com.fentenix.openid.http.IAccountManager.getInstance().setNewPwd(activity, request,
				new com.fentenix.openid.http.event.ProgressActListener(activity, "正在设置新密码, 请稍候...") {
					@Override
					public void onPostExeute(com.fentenix.openid.http.protocol.resp.BaseResponse resp) {
						super.onPostExeute(resp);
						// The result is success when the error code is empty, otherwise
						// RETCODE_FAIL. The error message is passed either way, and the uid is
						// always 0.
						boolean ok = TextUtils.isEmpty(resp.getError_code());
						callback.onCallBack(ok ? IAccountCallback.RETCODE_SUCCESS : IAccountCallback.RETCODE_FAIL,
								resp.getError_msg(), 0);
					}
				});
	}

	/** 账户资料应答：成功时回调手机号，或（withVcode）验证码 */
	private static com.fentenix.openid.http.event.ProgressActListener accountReply(Activity activity,
			String waitText, final BindMobileCallback callback, final boolean withVcode) {
		return new com.fentenix.openid.http.event.ProgressActListener(activity, waitText) {
			@Override
			public void onPostExeute(com.fentenix.openid.http.protocol.resp.BaseResponse resp) {
				super.onPostExeute(resp);
				// Success needs both an empty error code and a SearchBindMobileResp reply, and any
				// other reply type counts as failure. withVcode picks getVcode for password
				// recovery and getMobile for the binding search.
				if (TextUtils.isEmpty(resp.getError_code())
						&& resp instanceof com.fentenix.openid.http.protocol.resp.SearchBindMobileResp) {
					com.fentenix.openid.http.protocol.resp.SearchBindMobileResp reply =
							(com.fentenix.openid.http.protocol.resp.SearchBindMobileResp) resp;
					callback.onCallBack(IAccountCallback.RETCODE_SUCCESS,
							withVcode ? reply.getVcode() : reply.getMobile());
				} else {
					callback.onCallBack(IAccountCallback.RETCODE_FAIL, resp.getError_msg());
				}
			}
		};
	}

	/** The cashier's lead registration: the result comes back with the registered name. */
	public void RegisterUI4PayHub(final Activity activity, final String appId,
			final com.fentenix.openid.IAccountCallback callback, Boolean isReLogin) {
		// Adapts to the three-argument callback, with the name taken from OpenIdSTask and a uid of
		// 0. The cancel button stays visible because false is passed for isHiddenCencel.
		RegisterUI4PayHub(activity, appId, new IAccountCallback() {
			@Override
			public void onCallBack(int resultCode, String resultMessage) {
				callback.onCallBack(resultCode, OpenIdSTask.getInstance().userName, 0);
			}
		}, isReLogin, false);
	}
}
