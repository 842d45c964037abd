/*
 * Runs the start-up handshake of a payment screen. When the stored key sequence is not legal, it
 * first registers a fresh client RSA key pair with the server. It then opens a session that
 * carries a random temporary key encrypted with the server's public key, and afterwards either
 * silently registers the user or authenticates them. Each step is sent through PayManager, and the
 * next step starts from the previous step's onPostExeute, giving the order init, begSession,
 * onSessionCreated, then registration or authentication; update dialogs can stop the chain. State
 * is shared through PayActivity fields, the KeyConfig and AccountStore singletons and three
 * preference stores.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.listener.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.task.ApkDownloadTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySequenceChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomCodeGenerator;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.model.PayParamList;
import com.fentenix.pay.mobile.model2.AccountResponse;
import com.fentenix.pay.mobile.model2.BaseResponse;
import com.fentenix.pay.mobile.model2.CfgParamResponse;
import com.fentenix.pay.mobile.model2.ConfigResponse;
import com.fentenix.pay.mobile.model2.HeaderResponse;
import com.fentenix.pay.mobile.model2.UserInfoResponse;
import com.fentenix.pay.mobile.request.ClientInitRequest;
import com.fentenix.pay.mobile.request.ConfigVersionRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.request.LoginRequest;
import com.fentenix.pay.mobile.request.TerminalKeyRequest;
import com.fentenix.pay.mobile.request.UserTypeRequest;
import com.fentenix.pay.mobile.ui.activity.LoadingAnimDialog;
import com.fentenix.pay.report.EventReporter;

import java.util.Map;

/**
 * Holds one screen's session state; the static helpers receive the instance explicitly so that
 * anonymous callbacks can reach its fields.
 */
public final class SessionManager
{
	/**
	 * Default preference store; it keeps the "CfgVersion" string and the parameters saved by
	 * fetchConfig.
	 */
	PreferenceStore prefs;
	/**
	 * Fee-strategy cache in "pay_feefile"; its encrypted "local_cache_flag" entry marks whether
	 * the cache is still valid.
	 */
	PreferenceStore feePrefs;
	PreferenceStore tmpKeyPrefs;

	PayActivity payActivity;

	/**
	 * True when the running package equals the service package; it decides whether an update
	 * notice offers a download or only shows the overdue message.
	 */
	boolean isService = true;

	/**
	 * The PayActivity and its mActivity must be non-null, because all three stores are built from
	 * that activity.
	 */
	public SessionManager(PayActivity payActivity)
	{
		if(this.payActivity == null) {
			this.payActivity = payActivity;
			prefs = new PreferenceStore(this.payActivity.mActivity);
		    feePrefs = new PreferenceStore(this.payActivity.mActivity, "pay_feefile");
			tmpKeyPrefs = new PreferenceStore(this.payActivity.mActivity, "pay_tmpkeyfile");
		}
	}

	/**
	 * 发起开始会话请求
	 */
	final void begSession(final AfterBegSessionListener listener, final boolean isInit)
	{
		LogUtils.log("StartTask", "begSession()", "begSession start");

		// A new random key is made for each session, and it must exist before the two steps below:
		// it is encrypted into the temp key, and it also DES-encrypts the IMSI.
		payActivity.RANDOM_KEY = RandomCodeGenerator.generate();

		String channelName = ToolUtils
				.getChannelFromManifest(payActivity.mActivity);

		final ClientInitRequest req = new ClientInitRequest();
		req.setClientName(channelName);

		// After a key exchange, init saves these server values into KeyConfig before it calls this
		// method.
		String key = KeyConfig.getInstance().getServerPublicKey();
		String serverModulusKey = KeyConfig.getInstance().getServerModulusKey();
		String encryptedTmpKey = DesProxy.encryptKey(payActivity.RANDOM_KEY,
				key, serverModulusKey);
		req.setTempKey(encryptedTmpKey);

		PayParamList paramList = new PayParamList();
		// Without an open user name, the IMSI is sent DES-encrypted, or the placeholder "NOIMSI"
		// is sent when none can be read, and the parameter count becomes 4 instead of 3.
		if(TextUtils.isEmpty(payActivity.mOpenUserName)) {
			LogUtils.debug("begsession 无账户需传imsi");
			if(TextUtils.isEmpty(ToolUtils.getImsi2(payActivity.mActivity))) {
				paramList.setEncryptedImsi(DesProxy.desEncrypt("NOIMSI",payActivity.RANDOM_KEY));
			} else {
			    paramList.setEncryptedImsi(DesProxy.desEncrypt(ToolUtils.getImsi2(payActivity.mActivity),payActivity.RANDOM_KEY));
			}
			req.setParamNum(4);
		} else {
			LogUtils.debug("begsession 有账户不用传imsi");
			req.setParamNum(3);
		}
		paramList.setSource("2");
		paramList.setFlag("0");
		try
		{
			PackageInfo info = payActivity.mActivity
					.getPackageManager()
					.getPackageInfo(
							payActivity.mActivity.getPackageName(),
							0);
			String realPkgName = info.packageName;
			String expectedPkgName = "com.fentenix.pay.mobile.iapppaysecservice";
			String sdkVersion;
			// For example, if the host package is the service package, the SDK version is
			// "AndroidService_3.3.5_1.0" and isService is true; an app embedding the plug-in gets
			// the Plug string and false. If the lookup throws, no SDK version is set and isService
			// keeps its previous value.
			if (expectedPkgName.equals(realPkgName))
			{
				this.isService = true;
				sdkVersion = "AndroidService_3.3.5_1.0";
			}
			else
			{
				this.isService = false;
				sdkVersion = "AndroidPlug_3.3.5_1.0";
			}
			paramList.setSdkVersion(sdkVersion);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			LogUtils.log("StartTask",
					"begSession()", "NameNotFoundException = " + e.toString());
		}

		req.setParamList(paramList);

		// 通过管理器接口来发送请求
		PayManager.getInstance().send(payActivity, req, new SessionOwner(SessionManager.this, listener)
		{

			public final void onPreExecute()
			{

			}

			public final void onPostExeute(BaseResponse resp)
			{
				// Success needs a non-null response, ret code 0 and a non-empty token id; anything
				// else goes to the error dialog. The cast below assumes the reply to a
				// ClientInitRequest is a ConfigResponse.
				if (null != resp
						&& resp.getRetCode() == 0
						&& null != resp.getTokenId()
						&& !"".equals(resp.getTokenId()))
				{
					LogUtils.log("StartTask",
							"begSession()", "begSession success");
					ConfigResponse confResp = (ConfigResponse) resp;

					try
					{
						String apkUrl = confResp.getVersionUrl();
						// With a non-empty version URL: ifMust 0 in service mode shows an optional
						// update, and ifMust 1 shows a forced update (service) or a non-cancelable
						// overdue notice (plug-in). Any other combination, such as ifMust 0 in
						// plug-in mode, continues as if there were no update.
						if (null != apkUrl && !"".equals(apkUrl))
						{
							int ifMust = confResp.getIfMust();

							if (0 == ifMust && isService)
							{
								ResourceHelper.init(payActivity.mActivity);
								ResourceHelper.getString("pay_confirm_update");
								SessionManager.showUpdateDialog(
										SessionManager.this, apkUrl, false,
										listener, confResp, isInit);
							}
							else if (1 == ifMust)
							{
								if (isService)
								{
									ResourceHelper.init(payActivity.mActivity);
									ResourceHelper.getString("pay_confirm_update");
									SessionManager.showUpdateDialog(
											SessionManager.this, apkUrl, true,
											listener, confResp, isInit);
								}
								else
								{
									SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
											payActivity.mActivity);
									ResourceHelper.init(payActivity.mActivity);
									dialog.setMessage(ResourceHelper.getString(
													"pay_is_overdue"))
											.setNotCancelable()
											.setPositiveButton(
													new OverdueClickListener(
															this, confResp))
											.show();
								}
							}
							else if (isInit)
							{
								// On the init path the session is completed here, and the listener
								// is reached later through registration or authentication.
								SessionManager.onSessionCreated(
										SessionManager.this, confResp, listener);
							}
							else
							{
								// Outside init the listener is called directly, with no null
								// check, so callers on this path must pass one.
								listener.onAfterBegSession(confResp);
							}

						}
						else
						{

							if (isInit)
							{
								SessionManager.onSessionCreated(
										SessionManager.this, confResp, listener);
							}
							else
							{
								listener.onAfterBegSession(confResp);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					// The event tag is the step name plus the ret code, for example ret code 5
					// gives "beginsession#5", and a null response gives "beginsession#error".
					String code = "error";
					if (resp != null)
					{
						code = resp.getRetCode() + "";
					}
					EventReporter.getInstance(payActivity.mActivity)
							.recordEvent(
									1103,
									"beginsession" + "#"
											+ code);

					String errMsg = resp == null ? null : resp.errorMsg;
					// The fallback network message is written back into the response so that
					// SessionClickListener sees the same text the dialog shows.
					if (TextUtils.isEmpty(errMsg))
					{
						ResourceHelper.init(payActivity.mActivity);
						errMsg = ResourceHelper.getString(
								"pay_network_unconnent");
						if (resp != null) resp.errorMsg = errMsg;
					}
					LogUtils.log("StartTask",
							"begSession()", "begSession fail :"
									+ errMsg);

					// The dialog cannot be cancelled, so the only way forward is its button,
					// handled by SessionClickListener.
					new SingleButtonDialogBuilder(payActivity.mActivity)
							.setMessage(
                            errMsg)
							.setNotCancelable()
							.setPositiveButton(new SessionClickListener(this, resp)).show();
				}
			}
		});
	}

	/**
	 * Fire-and-forget: both callbacks are empty, so the server's answer to ending the session is
	 * ignored.
	 */
	public final void endSession()
	{
		LogUtils.log("StartTask",
				"endSession()", "endSession...");
		EndSessionRequest req = new EndSessionRequest();
		PayManager.getInstance().send(payActivity, req, new RequestCallback()
		{
			public final void onPreExecute()
			{
			}

			public final void onPostExeute(BaseResponse resp)
			{
			}
		});
	}

	/**
	 * A legal key sequence skips the key exchange and begins the session at once; otherwise a
	 * TerminalKeyRequest must succeed first.
	 */
	public final void init(final AfterBegSessionListener afterBegSeesion)
	{
		LogUtils.log("StartTask", "init()", "init start");

		boolean keyChainIsLegal = KeySequenceChecker
				.isLegal();
		LogUtils.log("StartTask", "init()",
				"key seq is lelagal = " + keyChainIsLegal);
		LogUtils.debug(
				"init start key seq is lelagal = " + keyChainIsLegal);

		// The request carries the prime key version, the channel, the key sequence range and the
		// public half and modulus of a newly generated RSA pair. The private half stays in keyPair
		// for the callback to save.
		if (!keyChainIsLegal)
		{
			/** 组装发送请求报文的头信息 **/

			// 主密钥的序号
			int primeKeySeq = DesProxy.getKeyVersion();

			// 渠道
			String channelName = ToolUtils
					.getChannelFromManifest(payActivity.mActivity);

			// 密钥序号范围
			DesProxy.KeySeqPair keySeqRange = DesProxy.getKeySeqPair();
			int begKeySeq = keySeqRange.getBegin();
			int endKeySeq = keySeqRange.getEnd();

			// 生成公私钥
			final DesProxy.RsaKeyPair keyPair = DesProxy.generateKeyPair();
			String publicKey = keyPair.getPublicKey();
			String modulusKey = keyPair.getModulus();

			try
			{
				PackageInfo info = payActivity.mActivity
						.getPackageManager().getPackageInfo(
								payActivity.mActivity.getPackageName(),
								0);
				String realPkgName = info.packageName;
				String expectedPkgName = "com.fentenix.pay.mobile.iapppaysecservice";
				String sdkVersion;
				// Unlike begSession, the service branch here does not set isService to true; only
				// the plug-in branch changes it.
				if (expectedPkgName.equals(realPkgName))
				{
					sdkVersion = "AndroidService_3.3.5_1.0";
				}
				else
				{
					this.isService = false;
					sdkVersion = "AndroidPlug_3.3.5_1.0";
				}

				TerminalKeyRequest req = new TerminalKeyRequest(
						channelName, primeKeySeq, begKeySeq, endKeySeq,
						publicKey, modulusKey, sdkVersion);

				PayManager.getInstance().send(payActivity, req,
						new PayFailOwner(SessionManager.this, afterBegSeesion)
						{
							public void onPreExecute()
							{
							}

							public void onPostExeute(BaseResponse resp)
							{
								// A non-empty updateUrl ends the chain with a forced update
								// (service) or an overdue notice (plug-in). It returns before any
								// cache is cleared or any key is saved, and it passes a null
								// ConfigResponse, so no session continues.
								if (resp != null && resp.getRetCode() == 0)
								{
									LogUtils.log(
											"StartTask", "init()",
											"init SUCCESS");
									HeaderResponse header = (HeaderResponse) resp;

									if (!TextUtils
											.isEmpty(header.updateUrl))
									{
										if (isService)
										{
											// 有升级信息，直接弹出升级框后退出
											ResourceHelper.init(payActivity.mActivity);
											ResourceHelper.getString("pay_important_update");
											SessionManager.showUpdateDialog(
													SessionManager.this,
													header.updateUrl, true,
													afterBegSeesion, null,
													true);
										}
										else
										{
											SingleButtonDialogBuilder dialog = new SingleButtonDialogBuilder(
													payActivity.mActivity);
											ResourceHelper.init(payActivity.mActivity);
											dialog.setMessage(
															ResourceHelper.getString(
																	"pay_is_overdue"))
													.setNotCancelable()
													.setPositiveButton(
															new ImportantUpdateClickListener(
																	this, resp))
													.show();
										}
										return;
									}

									// 清空计费策略缓存
									LogUtils.debug(
											"init resp 清空缓存并初始化");
									// The fee store is cleared and then the marker is written
									// back, so that onSessionCreated finds the cache valid;
									// without the marker it would clear the store again and
									// re-check the user name.
									feePrefs.clear();
									feePrefs.putEncryptedString(
											"local_cache_flag",
											"local_cache_flag");

									// 清空主密钥的缓存文件
									Context ctx = payActivity.mActivity;
									// Old key material is cleared in memory and deleted from
									// storage before the new values are set.
									KeyConfig
											.getInstance()
											.clear();
									KeyConfig
											.getInstance()
											.delete(ctx);

									// 1.default文件
									SharedPreferences sp = ctx
											.getSharedPreferences(
													"pay_default",
													Context.MODE_PRIVATE);
									// Each file is cleared with commit, which writes
									// synchronously, so the files are empty before begSession
									// runs.
									sp.edit().clear().commit();

									// 4.temkey文件
									sp = ctx
											.getSharedPreferences(
													"pay_tmpkeyfile",
													Context.MODE_PRIVATE);
									sp.edit().clear().commit();

									// 5.helpinfo文件
									sp = ctx
											.getSharedPreferences(
													"HelpInfo",
													Context.MODE_PRIVATE);
									sp.edit().clear().commit();

									int receivedKeySeq = DesProxy.getKeyIndex();
									KeyConfig
											.getInstance()
											.setKeySeq(receivedKeySeq);
									KeyConfig
											.getInstance()
											.setClientPrivateKey(
													keyPair.getPrivateKey());
									KeyConfig
											.getInstance()
											.setClientModulusKey(
													keyPair.getModulus());

									// The header's keySeq is the last value set before save2, so
									// it is the one in effect when the keys are saved.
									KeyConfig
											.getInstance()
											.setKeySeq(header.keySeq);
									KeyConfig
											.getInstance()
											.setServerModulusKey(header.serverModulusKey);
									// save2 has to come after all the setters, because the
									// begSession call below reads the server public key and
									// modulus from KeyConfig.
									KeyConfig.getInstance().save2(
											payActivity.mActivity);

									// 组装开始会话请求
									begSession(
											afterBegSeesion,
											true);

								}
								else
								{
									// On failure the listener is never called, so a loading
									// spinner is closed here to stop it from staying on screen.
									if (afterBegSeesion != null
											&& afterBegSeesion instanceof LoadingDialogCallback)
									{
										((LoadingDialogCallback) afterBegSeesion).dismiss();
									}
									String code = "error";
									if (resp != null)
									{
										code = resp.getRetCode() + "";
									}
									String errMsg = resp == null ? null : resp.errorMsg;
									if (TextUtils
											.isEmpty(errMsg))
									{
										ResourceHelper.init(payActivity.mActivity);
										errMsg = ResourceHelper.getString(
												"pay_network_unconnent");
										if (resp != null) resp.errorMsg = errMsg;
									}
									LogUtils.debug(
											"init 返回结果失败 退出 : "
													+ errMsg);
									EventReporter
											.getInstance(
													payActivity.mActivity)
											.recordEvent(
													1103,
													"init" + "#"
															+ code);
									// PayFailClickListener handles the only button of this
									// non-cancelable error dialog.
									new SingleButtonDialogBuilder(
											payActivity.mActivity)
											.setMessage(errMsg)
											.setNotCancelable()
											.setPositiveButton(new PayFailClickListener(
                                                    this)).show();
								}
							}
						});

			}
			catch (PackageManager.NameNotFoundException e1)
			{

				// When the package lookup fails, no request is sent and no listener is notified;
				// the log appends this object's string rather than the exception.
				LogUtils.log("StartTask", "init()",
						"NameNotFoundException" + this.toString());
				return;
			}

			LogUtils.log("StartTask", "init()",
					"init end");
		}
		// 密钥序号合法，直接开始会话
		else
		{
			LogUtils.log("StartTask", "init()",
					"init end");
			begSession(afterBegSeesion, true);
		}
	}

	/**
	 * userId and tokenId come from the session response; cfgVersion is the version compared with
	 * the server's and then sent by fetchConfig.
	 */
	String userId;
	String tokenId;
	String cfgVersion;

	/**
	 * Completes a new session. It stores the ids, checks the fee cache, starts a config refresh on
	 * a version mismatch, then picks registration or authentication.
	 */
	private static void onSessionCreated(final SessionManager session,
										 ConfigResponse confResp, final AfterBegSessionListener listener)
	{
		session.payActivity.isFail2Begsession = false;

		session.userId = confResp.getUserId();
		session.tokenId = confResp.getTokenId();

		LogUtils.debug(
				"建立会话成功  tokenid "
						+ session.tokenId + " userid "
						+ session.userId);

		// The token is copied to the activity so that later requests from that screen can use it.
		session.payActivity.TOKEN_ID = session.tokenId;

		// 检查本地是否存有计费策略缓存文件，如有根据flag标识判断本地数据是否失效
		String localCacheFlag = session.feePrefs.getEncryptedString(
				"local_cache_flag", "");
		// A missing marker reads as "", which makes the cache invalid; the fee store is then
		// cleared and the activity re-checks the local fee user name.
		boolean invalidLocalFee=!"local_cache_flag"
				.equals(localCacheFlag);

		LogUtils.debug(
				"检查本地计费策略是否发生变化  "
						+ invalidLocalFee);
		if (invalidLocalFee)
		{
			LogUtils.debug("清空本地计费策略 ");
			session.feePrefs.clear();
			session.payActivity.isValidLocalFeeUserName();
		}

		// 检查版本信息
		String parmVersion = confResp.getCfgVersion();

		String cfgVersion;
		try
		{
			// A missing stored version reads as "1.0", an exception also gives "1.0", and a null
			// result becomes "0.0".
			cfgVersion = session.prefs.getString(
					"CfgVersion", "1.0");
		}
		catch (Exception e2)
		{
			cfgVersion = "1.0";
		}

		if (null == cfgVersion)
		{
			cfgVersion = "0.0";
		}
		session.cfgVersion = cfgVersion;

		// 启动一个后台线程，更新参数配置信息
		if (!session.cfgVersion.equals(parmVersion)
				&& !TextUtils.isEmpty(parmVersion))
		{

			new Thread()
			{
				@Override
				public void run()
				{
					session.cfgVersion = confResp.getCfgVersion();
					fetchConfig(session);
				};
			}.start();
		}
		// Silent registration runs only when both the open user name and the session user id are
		// empty; otherwise the user is authenticated.
		if (TextUtils.isEmpty(session.payActivity.mOpenUserName) && TextUtils.isEmpty(session.userId))
		{
			LogUtils.debug(
					"静默注册 ");
			userRegisterByFenteNix(session, listener);
		}
		else
		{
			userAuth(session, listener);
		}


	}

	/**
	 * On success the account cache is reset to the new user id with the inactive flag and a zero
	 * amount, and the activity is marked as not logged in. The listener is called on both
	 * outcomes, even with a null response.
	 */
	private static void userRegisterByFenteNix(final SessionManager session, final AfterBegSessionListener listener) {
		LogUtils.log("StartTask",
				"userRegisterByFenteNix()", "userRegister start");

		UserTypeRequest req = new UserTypeRequest();
		req.resetUserType();
		req.resetParamNum();

		// 通过管理器接口来发送请求
		PayManager.getInstance().send(session.payActivity, req, new RequestCallback() {
			public void onPreExecute() {
			}

			public void onPostExeute(BaseResponse resp) {
				if (resp != null && resp.getRetCode() == 0) {
					LogUtils.log("StartTask",
							"userRegisterByFenteNix()", "userRegister SUCCESS");

					AccountResponse aResp = (AccountResponse) resp;
					String login = aResp.getUserId();

					// 保存注册后用户名，清空激活flag,金额
					AccountStore.getInstance().clear(session.payActivity.mActivity);
					AccountStore.getInstance().setActiveFlag(0);
					AccountStore.getInstance().setAmount(0);
					AccountStore.getInstance().setAccount(login);
					AccountStore.getInstance().save(session.payActivity.mActivity);


					session.payActivity.LOGINNAME = "";
					session.payActivity.IFACTIVE = false;
					session.payActivity.mBalance=0;


				} else {
					String code = "error";
					if (resp != null) {
						code = resp.getRetCode() + "";
					}
					EventReporter.getInstance(session.payActivity.mActivity)
							.recordEvent(1103, "userreg" + "#" + code);
					ResourceHelper.init(session.payActivity.mActivity);
					// The toast shows the server's error text, or the network message when there
					// is no response.
					Toast.makeText(session.payActivity.mActivity, resp != null ? resp.getErrorMsg() : ResourceHelper.getString("pay_network_unconnent"), Toast.LENGTH_SHORT).show();
				}
				if (listener != null) {
					listener.onAfterBegSession(resp);
				}
			}
		});

	}

	// 用户鉴权
	private static void userAuth(final SessionManager session,
								 final AfterBegSessionListener listener) {
		// Authenticates with auth type 1 and nameUid when nameUid is set, otherwise with type 2
		// and the session's user id.
		LogUtils.log("StartTask", "userAuth()",
				"userAuth start");

		LoginRequest req = new LoginRequest();
		if (!TextUtils.isEmpty(session.payActivity.nameUid)) {
			Log.e("---","用户鉴权使用名："+session.payActivity.nameUid);
			req.setAuthType(1);
			req.setAuthName(session.payActivity.nameUid);
			LogUtils.debug("用户名登录 ");
		} else {
			req.setAuthType(2);
			req.setAuthName(session.userId);
			LogUtils.debug("静默登录 ");
		}


		// 通过管理器接口来发送请求
		PayManager.getInstance().send(session.payActivity, req, new SessionOwner(session, listener) {
			public void onPreExecute() {
			}

			public void onPostExeute(BaseResponse resp) {
				if (resp != null && resp.getRetCode() == 0) {
					LogUtils.log("StartTask", "userAuth()",
							"userAuth SUCCESS");

					UserInfoResponse uResp = (UserInfoResponse) resp;
					int mBalTmp = 0;
					// A negative balance is ignored: the activity balance is left as it was and
					// the cached amount stays 0.
					if (uResp.balance >= 0) {
						session.payActivity.setmBalance(uResp.balance);
						mBalTmp = uResp.balance;
					}
					// 无论是否激活，都需要清空本地账户信息缓存
					AccountStore.getInstance().clear(session.payActivity.mActivity);
					AccountStore.getInstance().setActiveFlag(uResp.ifActive);
					AccountStore.getInstance().setAmount(mBalTmp);
					LogUtils.debug("用户鉴权成功 是否激活 " + (uResp.ifActive == 1)
							+ " 用户名 " + uResp.loginName
							+ " 金额 " + uResp.balance);

					// An active user takes the server's loginName as LOGINNAME and caches the open
					// user name as the account; an inactive user has both cleared, and save then
					// writes either result.
					if (uResp.ifActive == 1) {//更新成激活用户
						String userId = uResp.loginName;
						session.payActivity.LOGINNAME = userId;
						AccountStore.getInstance().setAccount(session.payActivity.mOpenUserName);
						session.payActivity.IFACTIVE = true;

					} else {//更新成未激活用户
						session.payActivity.LOGINNAME = "";
						AccountStore.getInstance().setAccount("");
						session.payActivity.IFACTIVE = false;
					}
					AccountStore.getInstance().save(session.payActivity.mActivity);

				} else {

					LogUtils.debug("鉴权失败 ");
					String code = "error";
					if (resp != null) {
						code = resp.getRetCode() + "";
					}
					EventReporter.getInstance(session.payActivity.mActivity)
							.recordEvent(1103, "userauth" + "#" + code);
					String errMsg = resp == null ? null : resp.errorMsg;
					if (TextUtils.isEmpty(errMsg)) {
						ResourceHelper.init(session.payActivity.mActivity);
						errMsg = ResourceHelper.getString(
								"pay_network_unconnent");
						if (resp != null) resp.errorMsg = errMsg;
					}
					// The failure dialog cannot be cancelled; AuthFailClickListener receives the
					// response with its message filled in.
					new SingleButtonDialogBuilder(session.payActivity.mActivity)
							.setMessage(
									errMsg)
							.setNotCancelable()
							.setPositiveButton(new AuthFailClickListener(this, resp)).show();

				}
				// Unlike registration, the listener is skipped when the response is null.
				if (listener != null && resp != null) {
					listener.onAfterBegSession(resp);
				}
			}
		});

	}

	/**
	 * 显示强制或非强制升级对话框
	 */
	private static void showUpdateDialog(final SessionManager session, final String url,
										 boolean isMustUpdate, final AfterBegSessionListener listener,
										 final ConfigResponse confResp, final boolean isInit)
	{
		// The optional form downloads on confirm and continues the session on decline. Declining
		// does nothing when the listener or confResp is null, as in init's update path.
		if (!isMustUpdate)
		{
            ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder(session.payActivity.mActivity);
            ResourceHelper.init(session.payActivity.mActivity);
            confirmDialog
					.setMessage(ResourceHelper.getString(
							"pay_client_update")).setNotCancelable()
					.setPositiveButton(new DialogButtonListener()
					{
						@Override
						public void onDlgClick(View v)
						{
							ApkDownloadTask task = new ApkDownloadTask(session.payActivity.mActivity, url);
							task.setCallback(listener);
							task.execute();
						}

					}).setNegativeButton(new DialogButtonListener()
			{
				@Override
				public void onDlgClick(View v)
				{
					if (listener != null && confResp != null)
					{
						if (isInit)
						{
							SessionManager.onSessionCreated(session,
									confResp, listener);
						}
						else
						{
							listener.onAfterBegSession(confResp);
						}
					}
				}
			}).show();


		}
		else
		{
            // The forced form has only the download button, so the session cannot continue from
            // this dialog.
            SingleButtonDialogBuilder singleDialog = new SingleButtonDialogBuilder(session.payActivity.mActivity);
            ResourceHelper.init(session.payActivity.mActivity);
            singleDialog
					.setMessage(ResourceHelper.getString(
							"pay_client_update")).setNotCancelable()
					.setPositiveButton(new DialogButtonListener()
					{
						@Override
						public void onDlgClick(View v)
						{

							ApkDownloadTask task = new ApkDownloadTask(session.payActivity.mActivity, url);
							task.setCallback(listener);
							task.execute();
						}

					}).show();
		}

	}

	/**
	 * 向服务器请求最新配置信息并保存到本地
	 */
	private static void fetchConfig(final SessionManager session)
	{
		// Sends the version chosen in onSessionCreated. On success it saves that version, and it
		// saves the parameters and client version only when the map is non-empty; on failure it
		// reports "config#code" and finishes the host activity.
		LogUtils.log("StartTask",
				"getConfig()", "getConfig start");
		ConfigVersionRequest req = new ConfigVersionRequest();
		req.setCfgVersion(session.cfgVersion);

		PayManager.getInstance().send(session.payActivity, req,
                new RequestCallback()
				{
					public void onPreExecute()
					{
					}

					public void onPostExeute(BaseResponse resp)
					{
						if (resp != null && resp.getRetCode() == 0)
						{
							LogUtils.log(
									"StartTask", "getConfig()",
									"getConfig success");
							CfgParamResponse cResp = (CfgParamResponse) resp;
							session.prefs.putString(
                                    "CfgVersion",
                                    session.cfgVersion);

							Map<String, String> paramMap = cResp
									.getParamMap();
							if (paramMap != null && paramMap.size() > 0)
							{
								session.prefs
										.putAll(paramMap);
								session.prefs.putString(
                                        "client_version",
										"3.3.5_1.0");
							}

						}
						else
						{


							String code = "error";
							if (resp != null)
							{
								code = resp.getRetCode() + "";
							}
							EventReporter
									.getInstance(session.payActivity.mActivity)
									.recordEvent(
											1103,
											"config" + "#"
													+ code);

							session.payActivity.mActivity.finish();
						}
					}
				});
	}

	/**
	 * Receives the result of the start-up chain; the code here calls only the BaseResponse
	 * overload.
	 */
	public static interface AfterBegSessionListener
	{
		public void onAfterBegSession(int confCount);

		public void onAfterBegSession(BaseResponse resp);
	}

	/**
	 * Shows a non-cancelable loading dialog at construction, unless the activity is finishing, and
	 * closes it when either callback arrives while the activity is still alive.
	 */
	public static class LoadingDialogCallback implements AfterBegSessionListener
	{
		private Activity mAct;
		private LoadingAnimDialog mDialog;

		public LoadingDialogCallback(Activity ctx, int dialogTextResId)
		{
			if (ctx != null)
			{
				mAct = ctx;
				mDialog = new LoadingAnimDialog(mAct);
				mDialog.setCancelable(false);
				mDialog.setMessage(ctx.getString(dialogTextResId));
				if (!mAct.isFinishing())
				{
					mDialog.show();
				}
			}
		}

		public LoadingDialogCallback(Activity ctx,
									 String dialogText)
		{
			if (ctx != null)
			{
				mAct = ctx;
				mDialog = new LoadingAnimDialog(mAct);
				mDialog.setCancelable(false);
				mDialog.setMessage(dialogText);
				if (!mAct.isFinishing())
				{
					mDialog.show();
				}
			}
		}

		/**
		 * Does nothing when there is no dialog or it is not showing, so it may be called more than
		 * once, as both init's failure path and the callbacks can reach it.
		 */
		public void dismiss()
		{
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
		}

		public void onAfterBegSession(int confCount)
		{
			if (!mAct.isFinishing())
			{
				this.dismiss();
			}
		}

		public void onAfterBegSession(BaseResponse resp)
		{
			if (!mAct.isFinishing())
			{
				this.dismiss();
			}
		}

	}

}
