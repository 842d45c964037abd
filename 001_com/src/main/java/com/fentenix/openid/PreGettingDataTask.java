package com.fentenix.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fentenix.codec.StringCodec;
import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.data.ChargePointInfo;
import com.fentenix.pay.mobile.data.CpInfo;
import com.fentenix.pay.mobile.data.FeeInfo;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.data.TerminalInfo;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.request.AllFeeRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.BeginSessionRequest;
import com.fentenix.pay.mobile.protocol.request.BindRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeOrderRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeParams;
import com.fentenix.pay.mobile.protocol.request.ConfigRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.RegisterRequest;
import com.fentenix.pay.mobile.protocol.request.SignedRequest;
import com.fentenix.pay.mobile.protocol.response.SmsResponse;
import com.fentenix.pay.mobile.protocol.response.BodyParser;
import com.fentenix.pay.mobile.protocol.response.ChargeResult2;
import com.fentenix.pay.mobile.protocol.response.QueryResponse;
import com.fentenix.pay.mobile.protocol.response.ListResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.PayContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.dialog.DialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.request.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SureDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyInfoStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyTool;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomCodeGenerator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreGettingDataTask
{
    /**
     * Created lazily by getInstance and set back to null by endSession3, so the next getInstance
     * call after a session ends builds a new object whose fields start from their defaults.
     */
    private static PreGettingDataTask	instance;
    /**
     * Cashier state object: taken from PayContext at construction and refreshed by
     * initPreGettingData and enterPayHubPGettingData; startPrePay reads its appId and activity,
     * and userAuth writes the balance and login name into it.
     */
    PayHub								payHubInfo;

    /**
     * Identity taken from the first cached account. begSession3 sends the IMSI and chooses silent
     * registration or silent login only when userCert, userName and userAccountKey are all empty;
     * clearAccountAndInit empties all three to force that path.
     */
    String								userCert					= "";
    String								userName					= "";
    String								userAccountKey				= "";
    /**
     * Balance shown in the cashier. getAllFee and userAuth set it from server responses,
     * handAccount adds to it, setAccount replaces it, and showMainDialog copies it into PayHub.
     */
    public int							balance						= 0;
    /**
     * Token from the begin-session response. When it is non-empty but no identity is held,
     * begSession3 picks silent login (loginMode 5) instead of registration, and userAuth sends it
     * as the account. It is reset to empty before a re-handshake on result code 32768.
     */
    private String						tokenId						= "";
    /**
     * Default preference store: holds CfgVersion, the prereading_switch flag and every config
     * entry that getConfig writes.
     */
    PayPreferences						cfgCache;
    /**
     * Preference store "pay_feefile". When it has no "local_cache_flag" entry, begSession3 clears
     * it and records the current user key. enterPayHubPGettingData clears it and writes the flag
     * itself when the user has changed.
     */
    private PayPreferences				feeCache;
    String								cfgVersion;
    /**
     * Set only after a successful begin session; endSession3 sends the end request only when it is
     * true, and the re-init paths on code 32768 reset it.
     */
    private boolean						sessionBegun				= false;
    /**
     * Chooses how userAuth logs in: startPrePay sets 4 on the certificate path, begSession3 sets 5
     * when only a token exists and 6 just before silent registration.
     */
    int									loginMode					= 0;

    /**
     * Static, so it outlives an instance reset by endSession3. It moves from INIT to READY_EXECUTE
     * when a prefetch starts, then to READY_SUCCESS (set only in getAllFee) or READY_FAIL;
     * enterPayHubPGettingData branches on it.
     */
    public static PGettingDataInitStatus	pInitStatus					= PGettingDataInitStatus.STATUS_INIT;
    /**
     * Reset to PAY_INIT on each cashier entry, set to PAY_EXECUTE when prefetched data is reused,
     * and to PAY_SUCCESS or PAY_FAIL by pricing and begSession3. waitPricingFinish blocks on it,
     * and freshJsonPackage acts only on PAY_SUCCESS.
     */
    public static PGettingDataPayStatus		pPayStatus					= PGettingDataPayStatus.STATUS_PAY_INIT;
    /**
     * Keys in the "encode_waresinfo" store: the key sequence used for encryption and the encrypted
     * MD5 of the waresinfo file, written together by saveWaresInfo and read by verifyWaresInfo.
     */
    public static final String			WARESINFO_KEYSEQ			= "waresinfo_keyseq";
    public static final String			WARESINFO_ENCVALUE			= "waresinfo_encvalue";

    /**
     * Created again by each pricing call; it receives the decrypted AppRespKey and AppModKey from
     * a successful charge response.
     */
    public PayPreferences						mTmpHelper;
    public PayPreferences						mWaresInfoHelper;

    /**
     * APK hash from PayHub.getApkHash, or "" when that returns null; it is handed to
     * PayContext.setOrderInfo before the handshake.
     */
    public String						acid						= "";
    /**
     * Day, as yyyy-MM-dd, of the last successful prefetch, set only when getAllFee succeeds. If it
     * equals today, initPreGettingData skips the prefetch; the failure paths of
     * enterPayHubPGettingData null it so that a later call on the same day tries again.
     */
    String								cacheDate					= null;
    String								currentDate					= null;
    private Thread						prePayThread;
    /**
     * PriceVersion read from the cached waresinfo file (0 when the file is missing, has no value
     * or fails to parse). It is sent to the server, and the file is rewritten only when the
     * response reports a different version.
     */
    int									priceVersion;
    /**
     * Built once on the cashier activity and reused by later entries; payClear drops the reference
     * so the next entry builds one on the current activity.
     */
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * A no-argument Handler is bound to the looper of the thread that creates this instance.
     * Message 1 carries the caller's callback and re-runs enterPayHubPGettingData; that is how the
     * three-second poll in the READY_EXECUTE branch is driven.
     */
    private Handler	handler	= new Handler()
							{
								@Override
								public final void handleMessage(android.os.Message msg)
								{
									super.handleMessage(msg);

									switch (msg.what)
									{
										case 1:
											// Uses the payHubInfo stored by the previous entry, so
											// the repeated check runs against the same cashier and
											// the same progress dialog.
											enterPayHubPGettingData((IAccountCallback) msg.obj, payHubInfo);
											break;
									}
								};
							};
    /**
     * Poll budget for a prefetch still in READY_EXECUTE. Starting at 10, each poll decrements it:
     * the polls that leave 9 down to 0 each schedule another check three seconds later, and the
     * one that leaves -1 times out, about thirty seconds after the first entry. The success path
     * sets it back to 10.
     */
    private int			retryCount	= 10;

    /**
     * Goes through getInstance, so calling it also creates the singleton if none exists yet.
     */
    public static void setUserName(String newUserName)
    {
    	PreGettingDataTask.getInstance().userName = newUserName;
    }

    public String GetUserName()
    {
        return userName;
    }

    /**
     * Private, so the only way to obtain an instance is through getInstance.
     */
    private PreGettingDataTask()
    {

        payHubInfo = PayContext.getInstance().getPayActivity();
    }

    public static synchronized PreGettingDataTask getInstance()
    {

        // The method is synchronized, so concurrent first callers share one instance instead of
        // each creating their own.
        if (instance == null)
        {
            instance = new PreGettingDataTask();
        }
        return instance;
    }

    /**
     * 预读展示界面
     * 
     * @param points
     * @param activity
     * @return
     */
    public boolean showMainDialog(int points, Activity activity)
    {

    	// Rebuilds PayHub.payInfo for charge point points from the cached files and shows the
    	// cashier page. It returns false, leaving the caller to take another path, when the file
    	// is missing, fails its digest check, the point is absent, the point uses a configured fee
    	// type, or any exception occurs. mWaresInfoHelper must already have been created by
    	// initPreGettingData.
    	CpInfo cpInfo;
        final int point;
        ListResponse listResponse;
        ArrayList<CpInfo> cpList;
        ArrayList<FeeInfo> feeList;
        ArrayList<PayType> payTypes;
        String resultBody;
        String json;
        String activitylist;
        String activityjson;
        ArrayList activitys;
        try
        {
            cpInfo = new CpInfo();
            point = points;
            listResponse = null;
            cpList = null;
            feeList = null;
            payTypes = null;
            resultBody = null;
            json = null;
            activitylist = null;
            activityjson = null;
            activitys = null;
            LogUtil.e(" init mainUI");
            // 先读取waresinfo
            resultBody = ToolUtils2.readPrivateFile(activity, "waresinfo");
            if (TextUtils.isEmpty(resultBody))
            {
                LogUtil.e("商品信息为空");
                return false;
            }
            else
            {
                // 先校验完整行
                String mdValue = DesProxy.md5Hex(resultBody);
                if (!verifyWaresInfo(mdValue))
                {
                    LogUtil.e("商品信息MD5不一致!");
                    return false;
                }
                // 解析
                json = StringCodec.decode(resultBody);
                try
                {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("Waresinfo"))
                    {
                        JSONArray JSonWaresInfo = jsonObject.getJSONArray("Waresinfo");
                        listResponse = new ListResponse();
                        cpList = ListResponse.parseWaresInfo(JSonWaresInfo);
                    }

                }
                catch (Exception e)
                {
                    LogUtil.e("商品信息抛出异常读取失败, e = " + e.toString());
                    return false;
                }

            }

            // Only the first wares entry is used. If the JSON had no Waresinfo array, cpList is
            // still null here, and the resulting exception is caught by the outer catch, which
            // returns false.
            cpInfo = cpList.get(0);
            // 生成商品信息
            PayHub payhub = PayHub.getInstance();
            // Set to null and then recreated at once, so nothing from an earlier order carries
            // over into this one.
            payhub.payInfo = null;// 清空支付中心信息
            if (payhub.payInfo == null)
            {
                payhub.payInfo = new ChargeResult2();
            }
            payhub.payInfo.setAppId(cpInfo.appId);
            payhub.payInfo.setAppName(cpInfo.appName);
            payhub.payInfo.setWaresName(cpInfo.waresName);
            payhub.payInfo.setWaresDesc(cpInfo.waresDesc);
            payhub.payInfo.setCpName(cpInfo.cpName);
            payhub.payInfo.setChargeType(cpInfo.chargeType);
            payTypes = cpInfo.paytypeList;
            if (payTypes != null && payTypes.size() > 0)
            {
                for (int i = 0; i < payTypes.size(); i++)
                {
                	String payAccountInfo;
                    // Pay accounts of type 15 carry payAccountInfo encrypted with the same fixed
                    // key that getAllFee and saveAllFee use when they write the file; only here is
                    // it decrypted back into the in-memory list.
                    if (payTypes.get(i).getPayAccount() == 15)
                    {
                        payAccountInfo = payTypes.get(i).payAccountInfo;
                        if (payAccountInfo != null)
                        {
                            payAccountInfo = DesProxy.desDecrypt(payAccountInfo, "abcdefghijklmnopqrstuvwx");
                            payTypes.get(i).payAccountInfo = payAccountInfo;
                        }
                    }
                }
            }
            cpInfo.setPaytypeList(payTypes);
            payhub.payInfo.setPayTypes(cpInfo.paytypeList);
            // 充值点处理
            int chargePointsNum = cpInfo.chargePointNum;
            boolean findPoint = false;
            // The loop is bounded by chargePointNum from the data, not by the list size; the first
            // entry whose chargePoint equals points is used.
            for (int i = 0; i < chargePointsNum; i++)
            {
                if (((ChargePointInfo) cpInfo.getChargePointList().get(i)).chargePoint == point)
                {
                    payhub.payInfo.setChargePointName(((ChargePointInfo) cpInfo.getChargePointList().get(i)).chargePointName);
                    payhub.payInfo.setPrice(((ChargePointInfo) cpInfo.getChargePointList().get(i)).price);
                    payhub.payInfo.setFeeInfos(((ChargePointInfo) cpInfo.getChargePointList().get(i)).feeinfoList);
                    findPoint = true;
                    feeList = ((ChargePointInfo) cpInfo.getChargePointList().get(i)).feeinfoList;
                    // Compares each fee type, turned into a string, with every entry in
                    // PayHub.regFeeTypes. One match aborts the whole display, because the log
                    // marks such fee types as contract-type and not to be prefetched.
                    for (String conFee : (ArrayList<String>) payhub.regFeeTypes)
                    {
                        LogUtil.e("配置的计费策略 " + conFee);
                        for (FeeInfo tempInfo : feeList)
                        {
                            if ((tempInfo.feeType + "").equals(conFee))
                            {
                                LogUtil.e(conFee + " 属于契约型计费策略, 不做预读.");
                                return false;
                            }
                        }

                    }

                    break;
                }
            }

            // payInfo is nulled here and in the activity-list failure below, so a failed build
            // leaves no partly filled order in PayHub.
            if (!findPoint)
            {
                LogUtil.e("商品信息不存在");
                PayHub.getInstance().payInfo = null;
                return false;
            }
            // 解析活动公告
            activitylist = ToolUtils2.readPrivateFile(activity, "activitylist");
            // The activity list is optional: a missing or empty file is skipped, while a file that
            // fails to parse fails the whole display.
            if (!TextUtils.isEmpty(activitylist))
            {
                activityjson = StringCodec.decode(activitylist);
                try
                {
                    JSONObject object = new JSONObject(activityjson);
                    if (object.has("ActivityList"))
                    {
                        JSONArray JSonAcitivtyInfo = object.getJSONArray("ActivityList");
                        listResponse = new ListResponse();
                        activitys = ListResponse.parseActivityList(JSonAcitivtyInfo);
                        PayHub.getInstance().payInfo.setActivities(activitys);
                    }

                }
                catch (JSONException e)
                {
                    LogUtil.e("活动公告抛出异常读取失败, e = " + e.toString());
                    PayHub.getInstance().payInfo = null;
                    return false;
                }
            }

            // userName comes from the prefetch; an empty value shows the cashier with no logged-in
            // user.
            if (TextUtils.isEmpty(userName))
            {
                PayHub.getInstance().hasUser = false;
                PayHub.getInstance().loginName = null;
            }
            else
            {
                PayHub.getInstance().hasUser = true;
                PayHub.getInstance().loginName = userName;
            }
            PayHub.getInstance().balance = balance;
            PayHub.getInstance().showPageView();
            LogUtil.e(" show mainUI");
            return true;
        }
        catch (Exception ex)
        {
            LogUtil.e(ex.toString());
            return false;
        }

    }

    // ===================================payty新本地加密======================
    // 根据本地密钥加密key
    private boolean saveWaresInfo(String result)
    {

        // Builds the digest record that verifyWaresInfo checks. Clearing first means a failure
        // below leaves no key sequence, so the next verification finds -1 and rejects the file.
        int randomSeq = 0;
        mWaresInfoHelper.clear();
        randomSeq = DesProxy.runInitKey();
        // 校验密钥
        try
        {
            DesProxy.KeyRange keyRange = DesProxy.getKeyRange();
            int highSeq = keyRange.getHigh();
            if (randomSeq < keyRange.getLow() && randomSeq > highSeq)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        // The digest is encrypted under the freshly initialised key sequence, and that sequence is
        // stored beside it so verifyWaresInfo can decrypt with the same one; it is stored
        // lower-cased, and the comparison ignores case anyway.
        String encValue = DesProxy.encryptLocParam(result, randomSeq);
        if (StringUtils.isEmpty(encValue))
        {
            return false;
        }
        mWaresInfoHelper.setInt(WARESINFO_KEYSEQ, randomSeq);
        mWaresInfoHelper.setString(WARESINFO_ENCVALUE, encValue.toLowerCase());

        return true;
    }

    private boolean verifyWaresInfo(String result)
    {

        // -1 is the default when saveWaresInfo has never completed, or when its record was
        // cleared, and that case is rejected outright.
        int seq = mWaresInfoHelper.getInt(WARESINFO_KEYSEQ, -1);
        String encValue = mWaresInfoHelper.getString(WARESINFO_ENCVALUE, "");
        if (seq == -1)
        {
            return false;
        }
        String desValue = DesProxy.decryptLocParam(encValue, seq);
        if (StringUtils.isEmpty(desValue))
        {
            return false;
        }

        // result is an MD5 hex string, so comparing without regard to case accepts either form of
        // the same digest.
        if (desValue.equalsIgnoreCase(result))
        {
            return true;
        }
        return false;
    }

    // 每次调用都要获得信息
    public void initPreGettingData(final String appId, Activity activity)
    {
        // Runs on each cashier start. Besides possibly starting a prefetch, it sets activity and
        // the three preference stores that every later method here reads.
        this.activity = activity;
        payHubInfo = PayContext.getInstance().getPayActivity();
        cfgCache = new PayPreferences(activity);
        feeCache = new PayPreferences(activity, "pay_feefile");

        mWaresInfoHelper = new PayPreferences(activity, "encode_waresinfo");

        // A prefetch that succeeded today is kept as is; one from an earlier day drops back to
        // INIT so that the checks below run again.
        if (pInitStatus == PGettingDataInitStatus.STATUS_READY_SUCCESS)
        {
            // 判断时间
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = dateformat.format(new Date());
            LogUtil.e("更新预读 判断时间  当前时间:" + currentDate + " 缓存:" + cacheDate);
            if (currentDate.equalsIgnoreCase(cacheDate))
            {
                LogUtil.e("不更新预读");
                return;
            }
            else
            {
                // 继续执行,将init状态取消
                pInitStatus = PGettingDataInitStatus.STATUS_INIT;
                LogUtil.e("更新预读, 修改状态");
            }
        }
        // userCert and userName are nulled here and refilled only from a usable cached account, so
        // a stale user from an earlier run is never sent to getAllFee.
        boolean readyFlag = true;
        userCert = null;
        userName = null;

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = dateformat.format(new Date());
        LogUtil.e("判断时间  当前时间:" + currentDate + " 缓存:" + cacheDate);
        // yyyy-MM-dd resolution means at most one successful prefetch per calendar day in the
        // device's default time zone.
        if (currentDate.equalsIgnoreCase(cacheDate))
        {
            readyFlag = false;
            LogUtil.e("时间问题, 不执行预读");
        }
        // 开关
        if (readyFlag)
        {
            // The switch defaults to "true" when no config has been stored, so prefetching is on
            // until a config entry turns it off.
            String onOff = cfgCache.getString("prereading_switch", "true");
            LogUtil.e("判断开关 :" + onOff);
            if (!"true".equalsIgnoreCase(onOff))
            {
                LogUtil.e("开关问题, 不执行预读");
                readyFlag = false;
            }
        }
        // 网络
        if (readyFlag)
        {
            String netType = ToolUtils2.getNetworkType(activity);
            LogUtil.e("判断网络 :" + netType);
            // Only a network type reported as "2g" (in any case) lets the prefetch go ahead; every
            // other reported type skips it.
            if (!"2g".equalsIgnoreCase(netType))
            {
                LogUtil.e("网络问题, 不执行预读");
                readyFlag = false;
            }
        }
        // 账户
        if (readyFlag)
        {
            IpayAccountApi s = IpayAccountApi.getInstance();
            ArrayList<AccountBean> accountlist = IpayAccountApi.getCachedAccounts(activity);

            LogUtil.e("判断账户");
            // With no cached accounts the prefetch still runs with userName null, and getAllFee
            // then queries by device fingerprint instead of by user name.
            if (accountlist != null && accountlist.size() > 0)
            {
                // 存在可以使用的账户
                // 证书
                LogUtil.e("账户个数" + accountlist.size());
                userCert = accountlist.get(0).getUserDc();
                // An account without a certificate stops the prefetch, because it could not be
                // matched to a user when the cashier opens.
                if (TextUtils.isEmpty(userCert))
                {
                    LogUtil.e("最近账号证书没空, 不执行为");
                    readyFlag = false;
                }
                else
                {
                    userName = accountlist.get(0).getusername();
                    LogUtil.e("有效账户" + userName);
                }
            }
        }
        if (readyFlag)
        {
            // Marked READY_EXECUTE before the asynchronous work starts, so a cashier opened in the
            // meantime waits and polls instead of treating the prefetch as absent.
            pInitStatus = PGettingDataInitStatus.STATUS_READY_EXECUTE;
            LogUtil.e("执行预读当前init状态 " + pInitStatus);
            payHubInfo.hasUser = false;
            payHubInfo.loginName = "";
            payHubInfo.balance = 0;

            // Reloads stored keys into a cleared KeyInfoStore, so KeyTool.isLegalKeySeq in initSdk
            // judges what is on disk now.
            KeyInfoStore.getInstance().clear();
            KeyInfoStore.getInstance().load(activity);
            acid = PayHub.getApkHash(activity);
            if (acid == null)
            {
                acid = "";
            }
            PayContext.getInstance().setOrderInfo(acid);
            // 初始化
            initSdk(new IAccountCallback()
            {
                @Override
                public void onCallBack(int errorResult, String errorMsg)
                {
                    LogUtil.e("init 初始化结果 " + errorResult + " 34950");
                    // Any code other than 34950 marks the prefetch failed; getAllFee is the only
                    // place that can set READY_SUCCESS.
                    if (errorResult != 34950)
                    {
                        pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
                        return;
                    }
                    cfgVersion = cfgCache.getString("CfgVersion", "0.0");
                    if (TextUtils.isEmpty(cfgVersion))
                    {
                        cfgVersion = "0.0";
                    }
                    LogUtil.e("configversion " + cfgVersion);
                    // "0.0" is the value used when no CfgVersion is stored (or it is empty); in
                    // that case config is fetched before the fee list, so prereading_switch and
                    // the other entries exist for later runs.
                    if ("0.0".equalsIgnoreCase(cfgVersion))
                    {

                        IAccountCallback callback = new IAccountCallback()
                        {
                            @Override
                            public void onCallBack(int result, String msg)
                            {
                                if (result == 34950)
                                {
                                    LogUtil.e("config成功 " + result);
                                    getAllFee(appId);
                                }
                                else
                                {
                                    LogUtil.e("config失败 " + result);
                                    pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
                                }
                            }
                        };
                        getConfig(callback);
                    }
                    else
                    {
                        LogUtil.e("不走cofig");
                        getAllFee(appId);
                    }

                }
            }, true);
        }
        else
        {
            pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
        }

    }

    // 进入收银台时根据预读状态处理, 判断用户
    public void enterPayHubPGettingData(IAccountCallback callback, PayHub payHubInfo)
    {
        // The cashier passed in replaces the stored one, so the progress dialog and the polling
        // below use its activity.
        this.payHubInfo = payHubInfo;
        pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;

        // INIT here means no prefetch was started (or a stale one was reset), so the caller gets
        // 2183 straight away and takes the normal path.
        if (PGettingDataInitStatus.STATUS_INIT == pInitStatus)
        {
            LogUtil.e("不做预读");
            callback.onCallBack(2183, null);
            cacheDate = null;
            return;
        }
        LogUtil.e("进入收银台预读状态 " + pInitStatus);
        // The dialog is built once and reused by polling re-entries, each of which calls show
        // again until a final branch dismisses it.
        if(progressDialog== null)
        {
        	 progressDialog = new ProgressDialog(payHubInfo.activity);
				progressDialog.setMessage("正在连接支付中心，请稍候...");
				progressDialog.setCancelable(false);
        }
			progressDialog.show();
        if (pInitStatus == PGettingDataInitStatus.STATUS_READY_SUCCESS)
        {
            LogUtil.e("预读成功了");
            // 判断用户
            boolean readyFlag = true;
            IpayAccountApi api = IpayAccountApi.getInstance();
            ArrayList<AccountBean> accountlist = null;
            accountlist = IpayAccountApi.getCachedAccounts(payHubInfo.activity);
            // The prefetched data is reused only when the most recent cached account still matches
            // the user it was fetched for. Example: prefetch for "alice", first cached account
            // "ALICE" gives the same user (case is ignored); "bob" gives a changed user; no
            // accounts, while userName is set, also counts as changed.
            if (accountlist != null && accountlist.size() > 0)
            {
                LogUtil.e("有账户");
                String name = accountlist.get(0).getusername();
                LogUtil.e("最近账户 " + name);
                if (name != null && !name.equalsIgnoreCase(userName))
                {
                    readyFlag = false;
                }
            }
            else if (!TextUtils.isEmpty(userName))
            {
                readyFlag = false;
                LogUtil.e("没账户");
            }
            LogUtil.e("是相同用户么 " + readyFlag + " loginName " + userName + " 账户数量 " + accountlist.size());
            if (readyFlag)
            {
            	retryCount =10;
                // 用户未变
                pPayStatus = PGettingDataPayStatus.STATUS_PAY_EXECUTE;
                progressDialog.dismiss();
                callback.onCallBack(34950, null);
                return;
            }
            else
            {
            	 progressDialog.dismiss();
                LogUtil.e("用户已经变了");
                // 清空
                if (feeCache == null)
                {
                    feeCache = new PayPreferences(activity, "pay_feefile");
                }
                feeCache.clear();
                feeCache.setString("local_cache_flag", "local_cache_flag");
                LogUtil.e("清空本地计费策略");
                callback.onCallBack(2183, null);
            }
        }
        else if (pInitStatus == PGettingDataInitStatus.STATUS_READY_EXECUTE)
        {
            LogUtil.e("预读正在执行中");
            // Each entry while the prefetch runs uses one retry; see retryCount for the timing of
            // roughly thirty seconds.
            retryCount--;
            if (retryCount < 0)
            {
            	LogUtil.e("预读超时");
            	// Forced to READY_FAIL so that a getAllFee response arriving later can still
            	// overwrite it, while this cashier already moves on with 2183.
            	pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
            	  cacheDate = null;
                 progressDialog.dismiss();
                // 执行时间过长
                callback.onCallBack(2183, null);
            }
            else
            {
            	// Re-posts the same callback through the handler so this method runs again on the
            	// handler's thread after three seconds.
            	Message msg =new Message();
            	msg.what = 1;
            	msg.obj = callback;
            	 handler.sendMessageDelayed(msg,3000);
            	 LogUtil.e("延迟三秒发送");
            }
        }
        else
        {// 失败了
            // Covers READY_FAIL and any other status; cacheDate is nulled so the next
            // initPreGettingData call the same day may retry.
            LogUtil.e("预读是失败的");
            pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
            cacheDate = null;
            progressDialog.dismiss();
            callback.onCallBack(2183, null);
        }
    }

    public void startPrePay()
    {
        // An earlier pre-pay thread is stopped before a new one starts; any exception from stop is
        // only logged.
        if (prePayThread != null)
        {
            try
            {
                prePayThread.stop();
            }
            catch (Exception e)
            {
                LogUtil.e(e.toString());
            }
        }

        prePayThread = new Thread()
        {
            @SuppressWarnings("deprecation")
			public void run()
            {

                // Login results are translated to 34950 or 2183 and given to a PricingCallback
                // built on this instance.
                final String appId = payHubInfo.appId;
                final IAccountCallback callback = new PricingCallback(PreGettingDataTask.this);
                IpayAccountApi s = IpayAccountApi.getInstance();
                ArrayList<AccountBean> accountlist = IpayAccountApi.getCachedAccounts(payHubInfo.activity);
                if (accountlist != null && accountlist.size() > 0)
                {
                    // Only the most recent cached account is used; its certificate decides between
                    // certificate login and silent registration or login.
                    userCert = accountlist.get(0).getUserDc();
                    userName = accountlist.get(0).getusername();
                    if (!TextUtils.isEmpty(userCert))
                    {
                        // 执行自动登陆
                        LogUtil.e("自动登录");
                        final String loginCert = userCert;
                        IAccountCallback callback2 = new IAccountCallback()
                        {
                            @Override
                            public final void onCallBack(int errorResult, String errorMsg)
                            {
                                if (errorResult == 34950)
                                {
                                    callback.onCallBack(34950, errorMsg);
                                }
                                else
                                {
                                    callback.onCallBack(2183, null);
                                }
                            }
                        };

                        // loginMode 4 makes userAuth send the certificate, encrypted with the
                        // session key, once begSession3 succeeds; flag false makes initSdk go on
                        // into the session.
                        loginMode = 4;
                        userCert = loginCert;
                        initSdk(callback2, false);
                    }
                    else
                    {
                        LogUtil.e("预读 静默注册, 静默登录");
                        // 执行注册
                        clearAccountAndInit(new IAccountCallback()
                        {
                            @Override
                            public final void onCallBack(int errorResult, String errorMsg)
                            {

                                if (errorResult == 34950)
                                {
                                    callback.onCallBack(34950, null);
                                }
                                else
                                {
                                    callback.onCallBack(2183, null);
                                }
                            }
                        });
                    }
                }
                else
                {
                    clearAccountAndInit(new IAccountCallback()
                    {
                        @Override
                        public final void onCallBack(int errorResult, String errorMsg)
                        {
                            if (errorResult == 34950)
                            {
                                callback.onCallBack(34950, null);
                            }
                            else
                            {
                                callback.onCallBack(2183, null);
                            }
                        }
                    });
                }
            }

        };

        prePayThread.start();
    }

    public void pricing(PayHub payHubInfo)
    {
    	final PayHub tempInfo = payHubInfo;
        // Must run after a successful begSession3, because the user key and the response keys use
        // that session's random key. Order data comes from the PayHub singleton; the argument is
        // used only for its activity and onPayFailed.
        mTmpHelper = new PayPreferences(activity, "pay_tmpkeyfile");

        ChargeOrderRequest request = new ChargeOrderRequest();
        request.setAppId(PayHub.getInstance().appId);
        request.setWaresId(PayHub.getInstance().waresId);
        request.setQuantity(PayHub.getInstance().quantity);
        request.setPrice(PayHub.getInstance().price);
        request.setExOrderNo(PayHub.getInstance().exOrderNo);
        request.setSignValue(PayHub.getInstance().signValue);
        request.setPricingResult(PayHub.getInstance().pricingResult);
        request.setCpPrivateInfo(PayHub.getInstance().cpPrivateInfo);
        if (!TextUtils.isEmpty(PayHub.getInstance().notifyUrl))
        {
            request.setNotifyUrl(PayHub.getInstance().notifyUrl);
        }

        if (!TextUtils.isEmpty(PayHub.getInstance().acid))
        {
            request.setAcid(PayHub.getInstance().acid);
        }
        // The IMSI is preferred and the ICCID is the fallback; with neither, no user key is sent.
        if (!TextUtils.isEmpty(ToolUtils2.getImsi(activity)))
        {
            request.setUserKey(DesProxy.desEncrypt(ToolUtils2.getImsi(activity), OpenIdManager.getInstance()
                    .getRANDOM_KEY()));
        }
        else if (!TextUtils.isEmpty(ToolUtils2.getIccid(activity)))
        {
            request.setUserKey(DesProxy.desEncrypt(ToolUtils2.getIccid(activity), OpenIdManager.getInstance()
                    .getRANDOM_KEY()));
        }
        RequestManager.getInstance();
        // Returned synchronously; null counts as failure and ends here without showing the error
        // dialog.
        ChargeResult2 result = RequestManager.charge(activity, request);
        if (result == null)
        {
            pPayStatus = PGettingDataPayStatus.STATUS_PAY_FAIL;
            return;
        }
        if (0 == result.getResultCode())
        {

            // These keys arrive encrypted with the session random key and are stored decrypted in
            // pay_tmpkeyfile.
            String sece = result.getRespKey();
            String seces = result.getModKey();
            if (!TextUtils.isEmpty(sece))
            {
                String decSecTemp = DesProxy.desDecrypt(sece, OpenIdManager.getInstance().getRANDOM_KEY());
                mTmpHelper.setString("AppRespKey", decSecTemp);
            }
            if (!TextUtils.isEmpty(seces))
            {
                String decSecTemp = DesProxy.desDecrypt(seces, OpenIdManager.getInstance().getRANDOM_KEY());
                mTmpHelper.setString("AppModKey", decSecTemp);
            }
            // payInfo must already exist, normally built by showMainDialog, since only these three
            // fields are filled from the charge result.
            PayHub.getInstance().payInfo.transId = result.transId;
            PayHub.getInstance().payInfo.payToken = result.payToken;
            PayHub.getInstance().payInfo.syncMode = result.syncMode;

            ArrayList<PayType> payTypes = result.getPayTypes();

            Iterator<PayType> iterator;
            PayType payInfo;
            String pAInfo = "";
            iterator = payTypes.iterator();
            // Only the first type-15 pay account is decrypted with the session key; if its
            // payAccountInfo is null it becomes "".
            while (iterator.hasNext())
            {
                payInfo = iterator.next();
                if (payInfo.getPayAccount() == 15)
                {
                    if (payInfo.payAccountInfo != null)
                    {
                        pAInfo = DesProxy.desDecrypt(payInfo.payAccountInfo, OpenIdManager.getInstance()
                                .getRANDOM_KEY());
                    }
                    payInfo.payAccountInfo = pAInfo;
                    break;
                }
                result.setPayTypes(payTypes);
            }

            // 将paytype保存下来
            saveAllFee(payTypes, tempInfo.activity);
            pPayStatus = PGettingDataPayStatus.STATUS_PAY_SUCCESS;

        }
        else
        {
            pPayStatus = PGettingDataPayStatus.STATUS_PAY_FAIL;
        }

        // Any non-success result shows a dialog whose confirm button calls onPayFailed on the
        // cashier.
        if (pPayStatus != PGettingDataPayStatus.STATUS_PAY_SUCCESS)
        {
            new SureDialog(tempInfo.activity).setMessage("系统忙,请稍后再试.")
                    .setSureListener(new DialogButtonListener()
            {

                @Override
                public void onDlgClick(View view)
                {
                    LogUtil.e(" pricing fail");
                    tempInfo.onPayFailed();

                }
            }).show();
        }
    }

    // 清空账户信息后重新初始化
    private void clearAccountAndInit(final IAccountCallback listener)
    {
        // 部分值清空
        userCert = null;
        // With all three identity fields empty, begSession3 sends the encrypted IMSI and then
        // registers or logs in silently.
        userName = null;
        userAccountKey = null;
        initSdk(listener, false);
    }

    /**
     * 初始化请求
     * 
     * @param callback
     * @param flag 为true时初始化后直接回调, 否则继续建立会话
     */
    final void initSdk(final IAccountCallback callback, final boolean flag)
    {
        // With flag true it stops after the key handshake; with false it continues into
        // begSession3. Results reach callback as 34950 or 2183.
        LogUtil.e("StartTask", "init()", "init start");
        Activity activity2 = activity;

        // A legal stored key sequence skips the handshake; otherwise one is done with the server
        // before going on.
        boolean isLegalKeySeq = KeyTool.isLegalKeySeq();
        LogUtil.e("StartTask", "init()", "key seq is lelagal = " + isLegalKeySeq);
        LogUtil.e("init start key seq is lelagal = " + isLegalKeySeq);
        if (!isLegalKeySeq)
        {
            int initKeySeq = DesProxy.getInitSeq();
            String imsi = ToolUtils2.getDeviceFingerprint(activity);
            DesProxy.KeyRange keyRange = DesProxy.getKeyRange();
            int loSeq = keyRange.getLow();
            int hiSeq = keyRange.getHigh();
            final DesProxy.ClientRsaKeys clientRsaKeys = DesProxy.getClientRsaKeys();
            String clientExponentKey = clientRsaKeys.getSecond();
            String clientModulusKey = clientRsaKeys.getThird();
            try
            {
                // Carries the device fingerprint, the initial key sequence, the allowed sequence
                // range, the client RSA exponent and modulus, and the client version string.
                SignedRequest request = new SignedRequest(imsi, initKeySeq, loSeq, hiSeq, clientExponentKey,
                        clientModulusKey, "AndroidPlug_3.2.72");

                OpenIdManager.getInstance().init(activity, request,
                        new DialogCallback()
                        {

                            @Override
                            public final void onResponse(BaseResponse result)
                            {

                                // A failure gets a default network error message when the server
                                // gave none, and ends with 2183.
                                if (result == null || result.getResultCode() != 0)
                                {
                                    // 返回结果失败
                                    LogUtil.e("init 返回结果失败 退出");
                                    if (TextUtils.isEmpty(result.errorMessage))
                                    {
                                        ResourceLoader.init(activity);
                                        result.errorMessage = ResourceLoader.getString("pay_network_unconnent" , new Object[0]);
                                    }
                                    LogUtil.e(result.errorMessage);
                                    callback.onCallBack(2183, null);
                                    return;
                                }
                                else
                                {
                                    BodyParser resp = (BodyParser) result;

                                    LogUtil.e("init resp 清空缓存并初始化");
                                    // All stored keys are replaced: a new key sequence, the client
                                    // private key and modulus, and the server public key and
                                    // modulus from the response, then saved.
                                    KeyTool.clearAllKeys(activity);// 清除并初始化
                                    int keySeq = DesProxy.runInitKey();
                                    LogUtil.e("keyseq " + keySeq);
                                    KeyInfoStore.getInstance().setKeySeq(keySeq);
                                    KeyInfoStore.getInstance().setClientPrivateKey(clientRsaKeys.getFirst());
                                    KeyInfoStore.getInstance().setClientModulusKey(clientRsaKeys.getThird());
                                    KeyInfoStore.getInstance().setServerPublicKey(resp.serverPublicKey);
                                    KeyInfoStore.getInstance().setServerModulusKey(resp.serverModulusKey);
                                    // 保存时写成功状态
                                    KeyInfoStore.getInstance().save2(activity);

                                }

                                // Reloaded so the in-memory store matches what save2 just wrote
                                // before begSession3 reads the server keys.
                                KeyInfoStore.getInstance().load(activity);
                                if (flag)
                                {
                                    callback.onCallBack(34950, null);
                                }
                                else
                                {
                                    begSession3(callback);
                                }
                            }
                        });

            }
            catch (Exception e)
            {
                // Only logged; the callback is not called in this case, so a prefetch waiting on
                // it stays READY_EXECUTE until enterPayHubPGettingData runs out of retries.
                LogUtil.e(e.toString());
            }
            return;
        }
        else
        {
            if (flag)
            {
                callback.onCallBack(34950, null);
            }
            else
            {
                begSession3(callback);
            }
        }

    }

    public void saveAllFee(ArrayList<PayType> payTypes, Activity activity)
    {
        // An empty or null list leaves the file as it is.
        if (payTypes != null && !payTypes.isEmpty())
        {

            String resultBody = ToolUtils2.readPrivateFile(activity, "waresinfo");
            if (TextUtils.isEmpty(resultBody))
            {
                return;
            }
            else
            {
                // 校验
                String mdValue = DesProxy.md5Hex(resultBody);
                // The file is patched only after its current digest checks out, so a changed or
                // unrecorded file is never rewritten.
                if (!verifyWaresInfo(mdValue))
                {
                    return;
                }
                // 解析
                String json = StringCodec.decode(resultBody);
                try
                {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("Waresinfo"))
                    {
                        JSONArray waresinfo = jsonObject.getJSONArray("Waresinfo");
                        JSONObject object = waresinfo.getJSONObject(0);

                        // Type-15 entries with info are copied with the info encrypted under the
                        // fixed key, so the caller's list keeps the plain value; other entries are
                        // added as they are.
                        ArrayList<PayType> newPayTypes = new ArrayList<PayType>();
                        for (int i = 0; i < payTypes.size(); i++)
                        {
                            if (payTypes.get(i).getPayAccount() == 15 && payTypes.get(i).payAccountInfo != null)
                            {
                                String enSecTemp = DesProxy.desEncrypt(payTypes.get(i).payAccountInfo,
                                        "abcdefghijklmnopqrstuvwx");

                                PayType payType = new PayType();
                                payType.ifSplit = payTypes.get(i).ifSplit;
                                payType.amount = payTypes.get(i).amount;
                                payType.discount = payTypes.get(i).discount;
                                payType.ifPrimary = payTypes.get(i).ifPrimary;
                                payType.ifSplit = payTypes.get(i).ifSplit;
                                payType.payAccount = payTypes.get(i).payAccount;
                                payType.payAccountDesc = payTypes.get(i).payAccountDesc;
                                payType.payAccountInfo = enSecTemp;

                                newPayTypes.add(payType);
                            }
                            else
                            {
                                newPayTypes.add(payTypes.get(i));
                            }

                        }

                        // Only the first wares object's pay type list and count are replaced;
                        // every other field stays as read.
                        JSONArray paytypeList = toJsonArray(newPayTypes);
                        object.put("PaytypeList", paytypeList);
                        object.put("PaytypeNum", newPayTypes.size());
                        waresinfo.put(0, object);
                        jsonObject.put("Waresinfo", waresinfo);
                        // CRLF is stripped before writing, and the digest is taken of exactly the
                        // written text, so showMainDialog's check matches.
                        String encode = StringCodec.encode(jsonObject.toString());
                        encode = encode.replace("\r\n", "");
                        // The file is written before the digest is saved; if saveWaresInfo then
                        // fails, the file no longer passes verifyWaresInfo and showMainDialog will
                        // return false.
                        ToolUtils2.writeFlagFile(encode, "waresinfo", this.activity);
                        // 更新des
                        if (!saveWaresInfo(DesProxy.md5Hex(encode)))
                        {
                            LogUtil.e("预读payty替换保存失败");
                        }
                        LogUtil.e("预读payty替换保存成功");
                    }

                }
                catch (Exception e)
                {
                    LogUtil.e("预读payty替换保存失败, e = " + e.toString());
                    return;
                }

            }

        }
        else
        {
            LogUtil.e("paytype schema");
            return;
        }

    }

    private static JSONArray toJsonArray(ArrayList<PayType> PayTypeList)
    {

        // A null or empty list yields an empty array.
        JSONArray pl = new JSONArray();
        if (PayTypeList == null || PayTypeList.isEmpty())
            return pl;
        PayType payTypeItem = null;
        try
        {
            JSONObject pt = null;
            for (int i = 0; i < PayTypeList.size(); i++)
            {
                payTypeItem = PayTypeList.get(i);
                pt = new JSONObject();
                if (payTypeItem != null)
                {
                    // -1 and empty strings mean not set, and those keys are left out; a null item
                    // becomes an empty object at its index.
                    if (payTypeItem.payAccount != -1)
                    {
                        pt.put("PayAccount", payTypeItem.payAccount);
                    }
                    if (!TextUtils.isEmpty(payTypeItem.payAccountDesc))
                    {
                        pt.put("PayAccountDesc", payTypeItem.payAccountDesc);
                    }
                    if (payTypeItem.amount != -1)
                    {
                        pt.put("Amount", payTypeItem.amount);
                    }
                    if (payTypeItem.discount != -1)
                    {
                        pt.put("Discount", payTypeItem.discount);
                    }
                    if (payTypeItem.ifSplit != -1)
                    {
                        pt.put("IfSplit", payTypeItem.ifSplit);
                    }
                    if (payTypeItem.ifPrimary != -1)
                    {
                        pt.put("IfPrimary", payTypeItem.ifPrimary);
                    }
                    if (!TextUtils.isEmpty(payTypeItem.payAccountInfo))
                    {
                        pt.put("PayAccountInfo", payTypeItem.payAccountInfo);
                    }
                }
                // Entries are written by index, so the array order follows the list order.
                pl.put(i, pt);
            }
        }
        catch (Exception e)
        {
        }
        // Any exception is swallowed, and the entries built so far are returned.
        return pl;
    }

    // 获取所有费用
    public void getAllFee(final String appId)
    {

        // The cached version is sent so the server response can be compared with it.
        priceVersion = 0;
        String userKey = "";
        String resultBody = ToolUtils2.readPrivateFile(activity, "waresinfo");
        if (!TextUtils.isEmpty(resultBody))
        {
            String json = StringCodec.decode(resultBody);
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("PriceVersion"))
                {
                    priceVersion = jsonObject.getInt("PriceVersion");
                }
            }
            catch (JSONException e2)
            {
                priceVersion = 0;
            }
        }
        LogUtil.e("get all fee priceVersion " + priceVersion);
        // Sent as is (unlike in pricing): IMSI first, ICCID as fallback, empty when neither
        // exists.
        if (!TextUtils.isEmpty(ToolUtils2.getImsi(activity)))
        {
            userKey = ToolUtils2.getImsi(activity);
        }
        else if (!TextUtils.isEmpty(ToolUtils2.getIccid(activity)))
        {
            userKey = ToolUtils2.getIccid(activity);
        }
        AllFeeRequest requestGet = new AllFeeRequest(appId, priceVersion, userKey);

        // Query mode 1 with the device fingerprint when there is no user; mode 0 with the user
        // name otherwise.
        if (TextUtils.isEmpty(userName))
        {
            // 无账户
            requestGet.setQueryMode(1);
            requestGet.setQueryKey(ToolUtils2.getDeviceFingerprint(activity));
            LogUtil.e("get all fee 方式  1 terminalId " + ToolUtils2.getDeviceFingerprint(activity));
        }
        else
        {
            requestGet.setQueryMode(0);
            requestGet.setQueryKey(userName);
            LogUtil.e("get all fee 方式  0 userName " + userName);
        }
        OpenIdManager.getInstance().appPricing(activity, requestGet, new DialogCallback()
        {
            @Override
            public void onResponse(BaseResponse paramT)
            {
                String json;

                // Every failure path sets READY_FAIL; only the full success path below sets
                // READY_SUCCESS and records the day.
                if (paramT == null || paramT.getStatus() != 0)
                {
                    pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
                    LogUtil.e("get all fee fail");
                    return;
                }
                else
                {
                    ListResponse listResponse = (ListResponse) paramT;
                    try
                    {
                        ArrayList<CpInfo> cpList = listResponse.getCpList();
                        String encryValue;
                        // For each wares entry, the first type-15 account has its info decrypted
                        // and encrypted again with the fixed key, and it is written back into the
                        // raw response JSON at the same indexes i and j, which relies on cpList
                        // being in the same order as the Waresinfo array.
                        if (cpList != null)
                        {
                            for (int i = 0; i < cpList.size(); i++)
                            {
                                CpInfo info = cpList.get(i);
                                ArrayList<PayType> payList = info.getPaytypeList();
                                PayType type;
                                for (int j = 0; j < payList.size(); j++)
                                {
                                    type = payList.get(j);
                                    if (type.getPayAccount() == 15)
                                    {
                                        encryValue = type.payAccountInfo;
                                        if (encryValue != null)
                                        {
                                            encryValue = DesProxy.desDecrypt(encryValue,
                                                    "abcdefghijklmnopqrstuvwx");
                                            encryValue = DesProxy.desEncrypt(encryValue,
                                                    "abcdefghijklmnopqrstuvwx");
                                        }
                                        type.payAccountInfo = encryValue;

                                        JSONObject waresObject = listResponse.body.getJSONArray("Waresinfo")
                                                .getJSONObject(i);
                                        JSONObject object = waresObject.getJSONArray("PaytypeList").getJSONObject(
                                                j);
                                        object.put("PayAccountInfo", encryValue);
                                        break;
                                    }

                                }

                                info.setPaytypeList(payList);
                            }
                            listResponse.setCpList(cpList);

                        }
                        // The balance is taken even when the price version is unchanged and the
                        // file is kept.
                        balance = listResponse.balance;
                        // Example: cached version 3 and response version 3 leave the file alone;
                        // response version 4 rewrites the file with PriceVersion 4 and the patched
                        // Waresinfo, then records its digest.
                        if (priceVersion != listResponse.priceVersion)
                        {
                            LogUtil.e("get all fee version " + listResponse.priceVersion);
                            File dir = activity.getDir("waresinfo", Context.MODE_PRIVATE);
                            if (dir != null && dir.exists())
                            {
                                dir.delete();
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("PriceVersion", listResponse.priceVersion);
                            jsonObject.put("Waresinfo", listResponse.body.getJSONArray("Waresinfo"));

                            if (jsonObject.toString() != null)
                            {
                                encryValue = StringCodec.encode(jsonObject.toString());
                                encryValue = encryValue.replace("\r\n", "");
                                ToolUtils2.writeFlagFile(encryValue, "waresinfo", activity);
                                // Digest of the encoded text without CRLF, matching what
                                // showMainDialog hashes when it reads the file back.
                                String mdValue = DesProxy.md5Hex(encryValue);
                                // 更新des
                                if (!saveWaresInfo(mdValue))
                                {
                                    pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
                                    LogUtil.e("get all fee 失败");
                                    return;
                                }
                            }
                        }

                        // The activity list is written only when the response has activities, so
                        // an older list on disk stays in place otherwise.
                        if (listResponse.activityNum > 0)
                        {
                            File dir = activity.getDir("activitylist", Context.MODE_PRIVATE);
                            if (dir != null && dir.exists())
                            {
                                dir.delete();
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ActivityNum", listResponse.activityNum);
                            jsonObject.put("ActivityList", listResponse.body.getJSONArray("ActivityList"));

                            if (jsonObject.toString() != null)
                            {
                                encryValue = StringCodec.encode(jsonObject.toString());
                                encryValue = encryValue.replace("\r\n", "");
                                ToolUtils2.writeFlagFile(encryValue, "activitylist", activity);
                            }
                        }

                    }
                    catch (JSONException e)
                    {
                        LogUtil.e("waresinfo and activityList save fail");
                        pInitStatus = PGettingDataInitStatus.STATUS_READY_FAIL;
                        LogUtil.e("get all fee 失败");
                        return;
                    }
                    // Reached only after both files were written without error; cacheDate is set
                    // to the day used by initPreGettingData's checks.
                    pInitStatus = PGettingDataInitStatus.STATUS_READY_SUCCESS;
                    LogUtil.e("get all fee 成功");
                    // 预读成功时间
                    cacheDate = currentDate;
                    LogUtil.e("预读成功 记录时间 " + cacheDate);
                }
            }
        });

    }

    // 与服务器交互
    private void begSession3(final IAccountCallback callback)
    {
        LogUtil.e("StartTask", "begSession()", "begSession start");
        // A new random session key on every call, so anything encrypted with it (IMSI,
        // certificate, pricing user key, response keys) is valid only for this session.
        OpenIdManager.getInstance().setRANDOM_KEY(RandomCodeGenerator.generate());

        BeginSessionRequest request = new BeginSessionRequest();
        request.setDeviceFingerprint(ToolUtils2.getDeviceFingerprint(activity));

        String serverExponentKey = KeyInfoStore.getInstance().getServerPublicKey();
        String serverModulusKey = KeyInfoStore.getInstance().getServerModulusKey();
        // The session key is signed with the server public key and modulus stored by initSdk.
        String signature = DesProxy.signBeginMsg(OpenIdManager.getInstance().getRANDOM_KEY(), serverExponentKey,
                serverModulusKey);
        request.setSign(signature);

        TerminalInfo params = new TerminalInfo();

        // With no identity the encrypted IMSI is sent, or the placeholder "NOIMSI" encrypted the
        // same way, under request login mode 4; with any identity field set the mode is 3 and no
        // IMSI is sent.
        if (TextUtils.isEmpty(userCert) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(userAccountKey))
        {
            LogUtil.e("begsession 无账户需传imsi");
            // 传imsi
            String imsi = ToolUtils2.getImsi(activity);
            if (TextUtils.isEmpty(imsi))
            {
                imsi = "NOIMSI";
                String encImsi = DesProxy.desEncrypt(imsi, OpenIdManager.getInstance().getRANDOM_KEY());
                params.setImsi(encImsi);
            }
            else
            {
                String encImsi = DesProxy.desEncrypt(ToolUtils2.getImsi(activity), OpenIdManager.getInstance()
                        .getRANDOM_KEY());

                params.setImsi(encImsi);
            }
            request.setLoginMode(4);
        }
        else
        {
            LogUtil.e("begsession 有账户不用传imsi");
            request.setLoginMode(3);

        }

        params.setOsType("2");
        params.setTerminalType("0");
        params.setClientVersion("AndroidPlug_3.2.72");

        request.setTerminalInfo(params);
        OpenIdManager.getInstance().begSession(activity, request, new DialogCallback()
        {
            @Override
            public final void onResponse(final BaseResponse t)
            {

                // Success requires result code 0 and a non-empty user id; anything else goes to
                // the error branch.
                if (t != null && t.getResultCode() == 0 && null != ((LoginResponse) t).getUserId()
                        && !"".equals(((LoginResponse) t).getUserId()))
                {
                    sessionBegun = true;
                    OpenIdSTask.getInstance().payHubHasBegSession = true;

                    LogUtil.e("StartTask", "begSession()", "begSession success");
                    final LoginResponse res = (LoginResponse) t;

                    String userId = null;
                    tokenId = res.getTokenId();

                    userId = res.getUserId();
                    // The user id from the response is what is stored as the token id, and
                    // freshJsonPackage later puts it into requests.
                    OpenIdManager.getInstance().setTOKEN_ID(userId);
                    LogUtil.e("建立会话成功");

                    // A missing flag means the fee store was not last reset for this user; it is
                    // cleared and then marked with the flag and the user key ("nul" when there is
                    // no user name).
                    boolean ifUserChanged = !"local_cache_flag".equals(feeCache.getString(
                            "local_cache_flag", ""));
                    LogUtil.e("检查本地计费策略是否发生变化  " + ifUserChanged);
                    if (ifUserChanged)
                    {
                        LogUtil.e("清空本地计费策略 ");
                        feeCache.clear();
                        LogUtil.e("检查本地计费策略");
                        String key = userName;
                        if (TextUtils.isEmpty(key))
                        {
                            key = "nul";
                        }
                        LogUtil.e("本地计费策略用户key: " + key);
                        String value = feeCache.getString(key, "");
                        LogUtil.e("本地计费策略用户value: " + value);
                        if (!key.equals(value))
                        {
                            // 用户已经换了 清空
                            LogUtil.e("用户已经换了, 清空");
                            feeCache.clear();
                            // 复位标志位,复位用户
                            feeCache.setString("local_cache_flag", "local_cache_flag");
                            feeCache.setString(key, key);
                            LogUtil.e("复位标志位,复位用户");
                        }
                    }
                    // cfgVersion
                    String cfgVersionFromServer = res.getCfgVersion();
                    try
                    {
                        // Defaults to "1.0" here, unlike the "0.0" default in initPreGettingData.
                        cfgVersion = cfgCache.getString("CfgVersion", "1.0");
                    }
                    catch (Exception e)
                    {
                        cfgVersion = "1.0";
                    }
                    if (cfgVersion == null)
                    {
                        cfgVersion = "0.0";
                    }
                    // A different, non-empty server version starts a background config fetch with
                    // the server version, which getConfig stores on success; login goes on without
                    // waiting for it.
                    if (!cfgVersion.equals(cfgVersionFromServer)
                            && !TextUtils.isEmpty(cfgVersionFromServer))
                    {
                        new Thread()
                        {
                            public void run()
                            {
                                cfgVersion = res.getCfgVersion();
                                IAccountCallback cfgCallback = new IAccountCallback()
                                {
                                    @Override
                                    public final void onCallBack(int errorResult, String errorMsg)
                                    {

                                    }
                                };
                                getConfig(cfgCallback);
                            }
                        }.start();
                    }

                    // No identity and no token leads to silent registration (loginMode 6), which
                    // replaces userAuth.
                    if (TextUtils.isEmpty(userCert) && TextUtils.isEmpty(userName)
                            && TextUtils.isEmpty(userAccountKey) && TextUtils.isEmpty(tokenId))
                    {
                        LogUtil.e("静默注册 ");
                        loginMode = 6;
                        userRegisterByFenteNix(callback);
                        return;
                    }
                    // No identity but a token leads to silent login (loginMode 5); with an
                    // identity, loginMode stays as the caller set it.
                    if (TextUtils.isEmpty(userCert) && TextUtils.isEmpty(userName)
                            && TextUtils.isEmpty(userAccountKey) && !TextUtils.isEmpty(tokenId))
                    {
                        LogUtil.e("静默登录");
                        loginMode = 5;
                    }
                    LogUtil.e("用户登录     两种登录方式");
                    userAuth(callback);

                }
                else
                {
                    if (t != null)
                    {
                        String.valueOf(t.getResultCode());
                    }
                    if (TextUtils.isEmpty(t.errorMessage))
                    {
                        ResourceLoader.init(activity);
                        t.errorMessage = ResourceLoader.getString("pay_network_unconnent",new Object[0]);
                    }
                    Toast.makeText(activity, t.errorMessage, Toast.LENGTH_SHORT)
                            .show();

                    // 32768 clears and deletes the stored keys and the token, then restarts from
                    // initSdk, which runs the handshake again before a new session.
                    if (t.getResultCode() == 32768)
                    {
                        KeyInfoStore.getInstance().clear();
                        KeyInfoStore.getInstance().deleteKeyFile(activity);
                        tokenId = "";
                        initSdk(callback, false);
                    }
                    else
                    {
                        new BaseResponse().setRetCode(-1);
                        // Any other failure marks pricing failed and reports 2183.
                        pPayStatus = PGettingDataPayStatus.STATUS_PAY_FAIL;

                        callback.onCallBack(2183, null);
                    }
                }

            }
        });
    }

    // 获取配置
    private void getConfig(final IAccountCallback callback)
    {
        LogUtil.e("StartTask", "getConfig()", "getConfig start");
        ConfigRequest request = new ConfigRequest();
        // Sends the version currently held in cfgVersion, and on success stores that same value as
        // CfgVersion.
        request.setCfgVersion(cfgVersion);
        OpenIdManager.getInstance().getConfig(activity, request, new DialogCallback()
        {
            @Override
            public final void onResponse(BaseResponse t)
            {
                if (t != null && t.getResultCode() == 0)
                {
                    LogUtil.e("StartTask", "getConfig()", "getConfig success");
                    QueryResponse resp = (QueryResponse) t;
                    cfgCache.setString("CfgVersion", cfgVersion);
                    Map<?, ?> configMap = resp.getConfigMap();
                    if (configMap != null && configMap.size() > 0)
                    {
                        for (Map.Entry<?, ?> entry : configMap.entrySet())
                        {
                            // Every config entry is stored as a string pair; client_version is
                            // stamped only when the map has entries.
                            cfgCache.setString((String) entry.getKey(), (String) entry.getValue());
                        }
                        cfgCache.setString("client_version", "3.2.72");
                    }
                    // An empty config map still counts as success.
                    callback.onCallBack(34950, null);
                    return;
                }
                callback.onCallBack(2183, null);
            }
        });
    }

    public static void handAccount(int amount1)
    {
        Log.e("yyy", "hamount " + getInstance().balance);
        // Adds to the current balance; for example, 500 plus -200 gives 300.
        getInstance().balance = getInstance().balance + amount1;

    }

    public static void setAccount(int amount1)
    {

        // Replaces the balance outright, unlike handAccount.
        getInstance().balance = amount1;
        Log.e("yyy", " amount " + getInstance().balance);
    }

    // 静默注册
    private void userRegisterByFenteNix(final IAccountCallback listener)
    {

    	RegisterRequest request ;
        LogUtil.e("StartTask", "userRegisterByFenteNix()", "userRegister start");

        request = new RegisterRequest();
        // The register type is set to 0 only for loginMode 6, the value begSession3 sets just
        // before calling this.
        request.prepare();

        if (loginMode == 6)
        {
            request.setRegisterType(0);
        }

        OpenIdManager.getInstance().userRegister(activity, request, new DialogCallback()
        {
            @Override
            public final void onResponse(BaseResponse t)
            {

                // The callback gets 34950 without a user name, since no userAuth runs on this
                // path.
                if (t != null && t.getResultCode() == 0)
                {
                    LogUtil.e("StartTask", "userRegisterByFenteNix()", "userRegister SUCCESS");
                    listener.onCallBack(34950, null);
                }
                else if (t.getResultCode() == 32768)
                {
                    // As in begSession3, 32768 marks the session as not begun and restarts from
                    // initSdk.
                    sessionBegun = false;
                    OpenIdSTask.getInstance().payHubHasBegSession = false;

                    initSdk(listener, false);

                }
                else
                {
                    // Other failures end the session, which also sets the singleton to null,
                    // before reporting 2183.
                    endSession3();
                    listener.onCallBack(2183, null);
                }

            }
        });
    }

    // 用户登录: 证书登录或静默登录
    private void userAuth(final IAccountCallback callback)
    {
        LogUtil.e("StartTask", "userAuth()", "userAuth start");
        UserAuthRequest request = new UserAuthRequest();
        // Mode 4 sends the certificate encrypted with the session key; loginMode 5 sends the token
        // under request mode 2; any other loginMode sends neither.
        if (loginMode == 4)
        {
            request.setLoginMode(4);
            request.setAccount(DesProxy.desEncrypt(userCert, OpenIdManager.getInstance().getRANDOM_KEY()));
            LogUtil.e("证书登陆 ");
        }
        else if (loginMode == 5)
        {
            request.setLoginMode(2);
            request.setAccount(tokenId);
            LogUtil.e("静默登陆 ");
        }
        OpenIdManager.getInstance().userAuth(activity, request, new DialogCallback()
        {
            @Override
            public final void onResponse(BaseResponse t)
            {
                if (t != null && t.getResultCode() == 0)
                {
                    LogUtil.e("StartTask", "userAuth()", "userAuth SUCCESS");
                    SmsResponse res = (SmsResponse) t;
                    // A negative balance in the response leaves the stored balances unchanged.
                    if (res.balance >= 0)
                    {
                        payHubInfo.setBalance(res.balance);
                        balance = res.balance;
                    }
                    PayContext.getInstance().accountInfo = res.accountInfo;
                    // Only userNameFlag 1 shows the user name in the cashier.
                    if (res.userNameFlag == 1)
                    {
                        payHubInfo.loginName = res.userName;
                        payHubInfo.hasUser = true;
                    }
                    else
                    {
                        payHubInfo.loginName = "";
                        payHubInfo.hasUser = false;
                    }
                    // Silent login stops here with no user name and stores no certificate.
                    if (loginMode == 5)
                    {
                        callback.onCallBack(34950, null);
                        return;
                    }
                    String encCert = res.encryptedCert;
                    String name = res.userName;
                    // The returned certificate is decrypted with the session key and cached under
                    // the user name, so the next startPrePay finds it and takes the certificate
                    // login path.
                    if (!TextUtils.isEmpty(encCert))
                    {
                        String cert = DesProxy.desDecrypt(encCert, OpenIdManager.getInstance().getRANDOM_KEY());
                        AccountCacheHelper.getInstance().addOrUpdateAccount(activity, name, "", cert);
                    }
                    callback.onCallBack(34950, name);
                    return;
                }
                // 32768 marks the session as not begun and restarts from initSdk; other failures
                // report 2183.
                if (t.getResultCode() == 32768)
                {
                    sessionBegun = false;
                    OpenIdSTask.getInstance().payHubHasBegSession = false;
                    initSdk(callback, false);
                    return;
                }
                callback.onCallBack(2183, null);
            }
        });
    }

    final void endSession3()
    {

        LogUtil.e("StartTask", "endSession()", "endSession...");
        // Without a begun session nothing happens, so repeated calls send at most one end request.
        if (sessionBegun)
        {
            sessionBegun = false;
            // Dropping the singleton means the next getInstance creates a new object; this
            // object's state is not used again through getInstance.
            instance = null;
            EndSessionRequest request = new EndSessionRequest();
            OpenIdManager.getInstance().endSession(activity, request, new DialogCallback()
            {

                @Override
                public void onResponse(BaseResponse paramT)
                {

                }
            });
        }
    }

    public boolean waitPricingFinish()
    {
        // Blocks the calling thread. Any status other than PAY_EXECUTE on entry returns true at
        // once.
        if (pPayStatus == PGettingDataPayStatus.STATUS_PAY_EXECUTE)
        {
            int waitCount = 0;
            int maxWaitCount = 20;
            // Polls once a second for at most 20 counted waits. Example: pricing ends with success
            // after 3.5 s, the fifth check sees PAY_SUCCESS, and after a 100 ms pause the method
            // returns true at about 4.1 s.
            while (waitCount < maxWaitCount)
            {
                if (pPayStatus == PGettingDataPayStatus.STATUS_PAY_EXECUTE)
                {
                    try
                    {
                        Thread.sleep(1000);
                        waitCount++;
                    }
                    catch (InterruptedException e)
                    {
                    }
                    continue;
                }
                else if (pPayStatus == PGettingDataPayStatus.STATUS_PAY_SUCCESS)
                {
                    // Short pause before returning true on success.
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    return true;
                }
                else
                {
                    return false;
                }

            }

            // Still PAY_EXECUTE after 20 waits counts as failure.
            return false;
        }
        else
        {
            return true;
        }
    }

    public void freshJsonPackage(BaseRequest req)
    {
        // Requests are changed only after pricing succeeded; otherwise they go out unchanged.
        if (PGettingDataPayStatus.STATUS_PAY_SUCCESS == pPayStatus)
        {
            // Commands 1 and 769 keep their own token id; every other command gets the session
            // token id.
            if (1 != req.commandId && 769 != req.commandId)
            {
                req.tokenId = OpenIdManager.getInstance().getTOKEN_ID();
            }
            ChargeParams param;
            BindRequest paramB;
            AccountRequest paramA;
            // For commands 513, 533 and 547 an empty payToken is filled from the priced order, so
            // PayHub.payInfo must still be set.
            if (513 == req.commandId)
            {
                paramB = (BindRequest) req;
                if (TextUtils.isEmpty(paramB.payToken))
                {
                    paramB.payToken = PayHub.getInstance().payInfo.payToken;
                }
                return;
            }
            if (533 == req.commandId)
            {
                paramA = (AccountRequest) req;
                if (TextUtils.isEmpty(paramA.payToken))
                {
                    paramA.payToken = PayHub.getInstance().payInfo.payToken;
                }
                return;
            }
            if (547 == req.commandId)
            {
                param = (ChargeParams) req;
                if (TextUtils.isEmpty(param.payToken))
                {
                    param.payToken = PayHub.getInstance().payInfo.payToken;
                }
                return;
            }
        }

    }

    public void payClear()
    {
    	// The next enterPayHubPGettingData builds a new dialog on the cashier activity passed to
    	// it then.
    	progressDialog =null;
    	
    }
}
