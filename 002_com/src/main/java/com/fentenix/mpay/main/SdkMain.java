/*
 * Connects a host app to a payment implementation, which comes either from the app's own class
 * path or from a downloaded main.jar loaded through DexClassLoader. init tries the app's class
 * loader first. startInit checks the arguments and picks a storage root. It then compares the
 * bundled, downloaded and installed package versions and copies the newest forward, and loadInit
 * instantiates PayProxy and sets state to 2. When nothing is installed, DownLoadService is started
 * and message 1 makes pub2Appsdk retry the install every five seconds. One shared instance holds
 * the contexts, the loaded IPayManager and the status fields, and the path helpers need the
 * appContext that startInit assigns.
 */
package com.fentenix.mpay.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.fentenix.mpay.downmgr.DownLoadService;
import com.fentenix.mpay.downmgr.HttpDownload;
import com.fentenix.mpay.downmgr.SDKInfo;
import com.fentenix.mpay.filemgr.FilesUpdate;
import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.secmgr.FileHelper;
import com.fentenix.mpay.secmgr.SDKSec;
import com.fentenix.mpay.tools.Constants;
import com.fentenix.mpay.tools.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

/**
 * @功能 主要用来与app交互
 */
public class SdkMain {
    /**
     * Screen type of the package actually loaded. It is the requested mSdkType, or the other
     * orientation when startInit falls back to it, and stays -1 until a package is installed for
     * loading.
     */
    public int mActSdkType = -1;

    public Context appContext;
    public IPayManager m_IPayManager;
    public IPayResultCallback m_iAppCallbackListener;

    private Activity actContext;

    private SdkHandler mHandler = new SdkHandler();
    public String mParamUrl;
    private FilesUpdate update = new FilesUpdate();
    private String mCurDowningVer;
    private DexClassLoader dexLoader = null;
    private static SdkMain m_SdkMain;
    private int state = 0; // 用于标志 整个sdk运行的状态, 0=初始化还未完成,1=正在更新,2=初始化完成,可以进行付款动作,3=异常
    private int timeCount = 0; // 计数
    private static final int TIMECOUNT = 20;
    public static boolean isCharge = false; // 是否是充值
    public static boolean isCpCharge = false; // cp 调起的充值
    public static boolean isMini = false; // 是否是mini版
    public static boolean isMainEntry = false; // 是否由3.3.5入口 com.fentenix.mpay.main.SDKApi 调起
    private ProgressDialog m_pDialog;

    /**
     * Creates the instance lazily. Because the method is synchronized, two threads calling it at
     * the same moment still receive the same object.
     */
    public static synchronized SdkMain getInstance() {
        if (m_SdkMain == null) {
            m_SdkMain = new SdkMain();
        }
        return m_SdkMain;
    }

    /**
     * 被app调用   付款处理
     */
    public void startPay(Activity actContext, String orderParamUrl, IPayResultCallback callback) {
        // These fields are read later by loadStartPay, which reports through the callback and
        // opens the payment activity with the stored activity.
        this.m_iAppCallbackListener = callback;
        this.mParamUrl = orderParamUrl;
        this.actContext = actContext;
        /**
         * 付款前的动画
         */
        m_pDialog = new ProgressDialog(actContext);
        final Handler handler = new Handler();
        // 轮询jar包加载状态的任务，此处只创建，不投递
        Runnable r = new Runnable() {
            public void run() {
                if (state == 2) {   // 已经加载jar
                    m_pDialog.dismiss();
                    handler.removeCallbacks(this);
                    loadStartPay();
                } else if (state == 3 || timeCount > TIMECOUNT) {   // 出现异常
                    m_pDialog.dismiss();
                    timeCount = 0;
                    handler.removeCallbacks(this);
                    alertError(SdkMain.this.actContext, "jar包加载异常!");
                    LogUtil.e("########" + "jar包加载异常", "########" + "jar load error");
                    LogUtil.sendLog();    // 上面所有日志发送
                } else {
                    handler.postDelayed(this, 1000);
                    timeCount++;
                }
            }
        };
        // 直接调用paymanageractivity
        Intent intent = new Intent(this.actContext, PayManagerActivity.class);
        // Opens PayManagerActivity straight away, whatever state currently holds.
        actContext.startActivity(intent);
        isFirstEntry = true;
        LogUtil.e("调试模式，开始建立回话!!", "debug mode ,start beginsession");
    }

    /**
     * Sends the update-check action to DownLoadService with the version it should compare against,
     * plus screen type, platform id, resolution and ware id. The version is empty or null when no
     * installed package was found. actContext must already be set.
     */
    private void startService(String appVersion) {
        LogUtil.e("下载服务未启动，现在启动开始下载!", "download service not started,start it");
        Intent intent = new Intent(this.actContext, DownLoadService.class);
        intent.putExtra("app_newest_ver", appVersion);
        intent.putExtra("app_type", mSdkType);
        intent.putExtra("app_platformid", platformID);
        intent.putExtra("phone_resolution", phoneResolution);
        intent.putExtra("wares_id", mWaresID);
        intent.setAction("action_check_update");
        actContext.startService(intent);
    }

    private void alertError(Activity actContext, String strInfo) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(actContext);
        dlgBuilder.setMessage(strInfo);
        dlgBuilder.setTitle("提示信息");
        // A null listener is enough here, because an AlertDialog button dismisses the dialog after
        // it is clicked.
        dlgBuilder.setPositiveButton("确定", null);
        dlgBuilder.setCancelable(false);
        dlgBuilder.show();
    }

    /**
     * Configures and shows the dialog created in startPay, so m_pDialog must not be null when this
     * runs.
     */
    private void updateContext(Activity actContext, String strInfo) {
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage(strInfo);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);
        m_pDialog.show();
    }

    /**
     * 检查接入是否合法,判断方式: 中间件(内置sdk)存在，检查app和中间件的sdkType，赋值SD_PATH
     */
    private boolean checkValid(Activity actContext, int sdkType) {
        // Type 2, which startInit only logs as allowed, is rejected here with a dialog. For
        // example, sdkType 1 with a bundled type of 0 fails the next check, while a bundled type
        // of -1 lets any valid type through.
        if (sdkType != 0 && sdkType != 1) {
            alertError(actContext, "横竖屏类型参数sdkType只能为0或者1");
            return false;
        }
        int innerType = update.getInnerType(actContext.getApplicationContext());
        LogUtil.e("内置zip文件横竖屏类型：" + innerType +
                        "(-1 为没有内置版本,0为横屏的内置版本，1为竖屏的内置版本)"
                , "inner zip screentype：" + innerType);
        if (innerType != sdkType && innerType != -1) {
            alertError(actContext, "内置SDK横竖屏类型与init横竖屏参数不符");
            return false;
        }
        // Any outcome of the storage checks returns true; only the screen-type checks can fail.
        // The internal files directory is used unless external storage is usable with at least 10
        // MB free. appContext must already be assigned, which startInit does before calling this.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Constants.SD_PATH = appContext.getFilesDir().getAbsolutePath() + File.separator;
            LogUtil.e("无T卡,SDK根目录路径改为: " + Constants.SD_PATH, "");
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_CHECKING)) {
                LogUtil.e("T卡未准备好,请稍后再试!", "T卡未准备好,请稍后再试!");
                Constants.SD_PATH = appContext.getFilesDir()
                        .getAbsolutePath() + File.separator;
            } else if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_SHARED)) {
                LogUtil.e("没有检测到T卡或者您的T卡为存储模式!", "没有检测到T卡或者您的T卡为存储模式!");
                Constants.SD_PATH = appContext.getFilesDir()
                        .getAbsolutePath() + File.separator;
            } else if (!isAvaiableSpace(10)) {
                LogUtil.e("T卡空间不能小于10MB!", "T卡空间不能小于10MB!");
                Constants.SD_PATH = appContext.getFilesDir()
                        .getAbsolutePath() + File.separator;
            } else {
                Constants.SD_PATH = Environment
                        .getExternalStorageDirectory().getPath()
                        + File.separator;
            }
        }
        LogUtil.e("有T卡，T卡SDK根目录为: " + Constants.SD_PATH
                , "T card sdk folder: " + Constants.SD_PATH);
        return true;
    }

    /**
     * 被app调用  初始化
     */
    public void init(Activity actContext, int type, String platformId, String specialDebugUrl) {
        // Any exception here, such as the class not being on the app's class path or the cast
        // failing, leaves m_IPayManager as it was.
        LogUtil.initEnv(actContext, type, platformId, specialDebugUrl);
        final Context mContext = actContext.getApplicationContext();
        try {
            Class<?> clazz = mContext.getClassLoader().loadClass("com.fentenix.pay.api.android.PayProxy");
            m_IPayManager = (IPayManager) clazz.newInstance();
            LogUtil.e("调试模式,直接调用代码!!!!!!!!!!!!!!!!!!!!!", "debug mode!!!!!!!!!!!!!!");
        } catch (Exception ex) {
            LogUtil.e("调试模式,直接调用代码抛出异常!!!" + ex.toString(), "debug mode error!!!!!!!  init");
        }
        mSdkType = type;
        // The call is forwarded only when an in-app implementation was found. In that case
        // startInit later goes straight to loadInit and skips all package handling.
        if (m_IPayManager != null)
            m_IPayManager.init(actContext, platformId, type, specialDebugUrl);
    }

    /**
     * 被app调用  初始化
     */
    public void init(Activity actContext, int type, String platformId) {
        // Passes a null debug URL to the full overload.
        init(actContext, type, platformId, null);
    }

    public int mSdkType = 0;// 用于标志是横竖屏 0=横屏 1=竖屏
    /**
     * Passed to IPayManager.init when the package loads, and to the download service as wares_id.
     */
    public String mWaresID;

    /**
     * 被app调用  判读是否需要更新!
     */
    public void startInit(Activity actContext, int type, String wareId) {
        // state moves from 0 to 1 at once. It only reaches 2 in loadInit, or 3 when loadJar
        // throws.
        state = 0;
        LogUtil.e("开始执行， 初始状态0", "");
        appContext = actContext.getApplicationContext();
        this.actContext = actContext;
        this.mWaresID = wareId;
        this.mSdkType = type;
        state = 1;
        LogUtil.e("状态改为更新状态1", "");

        // An empty ware ID and a type outside 0 to 2 are only logged here; the method carries on.
        if (TextUtils.isEmpty(mWaresID)) {
            LogUtil.e("waresID 不能为空！", "");
        }
        if (mSdkType != 0 && mSdkType != 1 && mSdkType != 2) {
            LogUtil.e("mSdkType 只能传 0、1、2三个值", "");
        }
        // 用于检查init中的参数是否合法(T卡空间是否足，内置的sdk的横竖屏是否与接口一致)
        if (!checkValid(actContext, type)) {
            return;
        }
        // 首先判断m_IPayManager是否存在，存在直接调用init
        if (m_IPayManager != null) {
            LogUtil.e("dexLoader 已经存在，直接加载", "dexloader exist,load it");
            loadInit();
            return;
        }
        // The platform id names the directory under the files dir that the path helpers build, so
        // it must not be empty.
        if (TextUtils.isEmpty(platformID)) {
            platformID = "fentenix";
        }
        // 检测本地SDK包是否存在，若存在则检查PUB_SDK和APP_SDK的更新状态

        // 生成加密密钥
        makeEncIndex(mSdkType);

        // The bundled version stays empty when the app carries no bundled package, which
        // getInnerType reports as -1.
        String tmpInnerVersion;
        if (update.getInnerType(appContext) == -1)
            tmpInnerVersion = "";
        else
            tmpInnerVersion = update.getInnerVersion(appContext);

        int sdkState = SDKSec.getSDKState();
        // When SDKSec reports state 1, the installed package is destroyed before its version is
        // read.
        if (sdkState == 1) {
            SDKSec.appSDKdestroy();
        }
        LogUtil.e("检查APP_SDK版本状态:" + sdkState, "check APP_SDK state:" + sdkState);
        String tmpAppSDKVersion = SDKSec.getAppSdkVersion();

        // 取不到APP_SDK版本号而jar包存在时，清除掉APP_SDK
        File tmpFile = new File(HttpDownload.getDownloadedSDKInfo(mSdkType).path);
        // A jar that exists without a readable version is treated as a partial install and
        // removed, so it is not loaded.
        if (TextUtils.isEmpty(tmpAppSDKVersion) && tmpFile.exists()) {
            SDKSec.appSDKdestroy();
        }

        boolean isPubSdkIn = SDKSec.isPubSdkValid(HttpDownload.getDownloadedSDKInfo(mSdkType));
        // An invalid downloaded package is deleted. sdkInfo is then read again below, so its
        // version reflects the deletion.
        if (!isPubSdkIn) {
            LogUtil.e("PUB_SDK无效，删除", "PUB_SDK is not valid ,delete");
            SDKSec.pubSDKdestroy(mSdkType);
        }

        SDKInfo sdkInfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
        String tmpPubSDKVersion;
        if (TextUtils.isEmpty(sdkInfo.version))
            tmpPubSDKVersion = "";
        else
            tmpPubSDKVersion = sdkInfo.version;

        LogUtil.e("INNER_SDK版本:" + tmpInnerVersion, "INNER_SDK version:" + tmpInnerVersion);
        LogUtil.e("APP_SDK版本:" + tmpAppSDKVersion, "APP_SDK version:" + tmpAppSDKVersion);
        LogUtil.e("PUB_SDK版本:" + tmpPubSDKVersion, "PUB_SDK version:" + tmpAppSDKVersion);
        // 判断那个包是最新的版本
        compareVersion(tmpInnerVersion, tmpAppSDKVersion, tmpPubSDKVersion);
        String appsdkversion = SDKSec.getAppSdkVersion();
        LogUtil.e("加载之前检查APP_SDK版本" + appsdkversion, "before load,check APP_SDK version" + appsdkversion);
        // With an installed version the package loads at once. The download service is still
        // started when it is not running, so a newer package can be fetched; mCurDowningVer keeps
        // the version for later restarts.
        if (!TextUtils.isEmpty(appsdkversion)) {
            // 加载init接口
            mActSdkType = mSdkType;
            LogUtil.e("APP_SDK版本有效,可以加载!", "APP_SDK is valid,start load it");
            loadInit();
            // 判断是否需要更新包
            if (!isServiceStart(appContext)) {
                mCurDowningVer = appsdkversion;
                startService(appsdkversion);
            }
        } else {
            // 检查其他版本的sdk
            boolean isNeedLoadOrder = false;
            // Falls back to the other orientation: type 0 tries 1, and any other type tries 0.
            int tmpOtherSdkType = 0;
            if (mSdkType == 0) {
                tmpOtherSdkType = 1;
            } else {
                tmpOtherSdkType = 0;
            }
            LogUtil.e("该类型的sdk找不到，尝试T卡上的其他类型的sdk包!", "the type of this screentype is not exist,try other type");

            SDKInfo otherSDKInfo = HttpDownload.getDownloadedSDKInfo(tmpOtherSdkType);
            if (otherSDKInfo != null) {
                File tmpOtherFile = new File(otherSDKInfo.path);
                if (!TextUtils.isEmpty(otherSDKInfo.version) && tmpOtherFile.exists()) {
                    LogUtil.e("找到其他类型的sdk包!", "find other type sdk");
                    // Copies the other type's downloaded package into the working dir. If the copy
                    // fails, the working dir is destroyed so a half-copied set of files is not
                    // found on the next start.
                    isNeedLoadOrder = update.updateWorkDir(appContext, "", tmpOtherSdkType);
                    if (!isNeedLoadOrder) {
                        // APP_SDK不存在 , 销毁app目录下,防止文件删除不彻底,下次启动检测app目录下虽然有sdk包,但缺少某个文件
                        SDKSec.appSDKdestroy();
                    } else {
                        mActSdkType = tmpOtherSdkType;
                        LogUtil.e("APP_SDK版本可用,可以加载!", "APP_SDK valid,start load");
                        loadInit();
                    }
                } else {
                    LogUtil.e("其他类型的sdk包也找不到!", "other sdk is not exist!!");
                }
            }

            // 调用下载Service
            if (!isServiceStart(appContext)) {
                mCurDowningVer = appsdkversion;
                startService(appsdkversion);
                LogUtil.e("开始循环检查是否更新完成!", "check updated success regularly");
            } else {
                LogUtil.e("下载服务已启动!", "download service has started");
                LogUtil.e("开始循环检查是否更新完成!", "check updated success regularly");
            }
            // 5秒后再取加载启动init
            if (!isNeedLoadOrder) {
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                state = 1;
            }
        }
    }

    /**
     * 加载初始化
     */
    public void loadInit() {
        // startInit会检测PUB_SDK和APP_SDK版本号
        // 对APP_SDK版本号进行检查，存在则调用loadInit加载，否则开始下载解压PUB_SDK包
        LogUtil.d("aaa", "AAAA");
        // Reuses an existing implementation. Otherwise the DexClassLoader is built once and kept
        // in dexLoader, and PayProxy is instantiated from it.
        if (m_IPayManager == null) {
            LogUtil.d("aaa", "BBBB");
            if (dexLoader != null)
                m_IPayManager = loadJar(dexLoader);
            else {
                dexLoader = getDexLoader();
                m_IPayManager = loadJar(dexLoader);
            }
        }
        LogUtil.d("aaa", "CCCC");
        // When loadJar fails, the method returns here. state stays as it was, or 3 if loadJar set
        // it.
        if (m_IPayManager == null) {
            LogUtil.d("aaa", "DDDDDDD");
            return;
        }

        // state becomes 2, meaning ready to pay, only after init returns. An exception from init
        // leaves it unchanged.
        m_IPayManager.init(actContext, mWaresID);
        LogUtil.e("开始调用应用init接口!!", "start call init interface");
        state = 2;

    }

    private void loadStartPay() {
        // Without an implementation, the app's callback receives code 1011 with empty strings, and
        // the collected logs are sent.
        if (m_IPayManager == null) {
            m_iAppCallbackListener.onPayResult(1011, "", "");
            LogUtil.e("########" + "loadStartPay m_IPayManager为空", "########" + "loadStartPay m_IPayManager is empty");
            LogUtil.sendLog();    // 上面所有日志发送
            return;
        }
        Intent intent = new Intent(actContext, PayManagerActivity.class);
        actContext.startActivity(intent);
    }

    /**
     * jar包加载
     */
    private IPayManager loadJar(DexClassLoader cLoader) {
        // Any exception, whether a missing class, a failed instantiation or a failed cast, yields
        // null and sets state to 3.
        IPayManager mIPayManager = null;
        try {
            Class<?> clazz = cLoader.loadClass("com.fentenix.pay.api.android.PayProxy");
            if (clazz != null) {
                mIPayManager = (IPayManager) clazz.newInstance();
            }
        } catch (Exception ex) {
            mIPayManager = null;
            LogUtil.e("加载MAIN_CLASS异常!! " + ex.toString(), "load MAIN_CLASS error   loadJar()");
            state = 3; // 出现异常,用于停止轮询
        }

        return mIPayManager;
    }

    /**
     * With platformID p, the jar is <filesDir>/p/SDK/main.jar. Optimized dex goes into the app's
     * private dex dir, and the SDK dir is the native library path. The app class loader is the
     * parent, so IPayManager resolves to the app's own class and the cast in loadJar can succeed.
     */
    private DexClassLoader getDexLoader() {
        String mainPath = getMainPath();
        String SDKPath = mainPath + "SDK";
        String JarPath = mainPath + "SDK" + File.separator
                + "main.jar";
        LogUtil.e("Jar" + "Path = " + JarPath, null);
        dexLoader = new DexClassLoader(JarPath,
                appContext.getDir("dex", 0).getAbsolutePath(), SDKPath,
                appContext.getClassLoader());
        return dexLoader;
    }

    public boolean isFirstEntry = true;

    /**
     * Runs on the worker thread started by SdkHandler. It installs the downloaded package once
     * that package is valid and its zip exists. If the package is valid but the zip is missing, or
     * updateWorkDir fails, nothing is rescheduled and polling ends.
     */
    private void pub2Appsdk() {
        boolean isNeedLoadOrder;
        isNeedLoadOrder = SDKSec.isPubSdkValid(HttpDownload.getDownloadedSDKInfo(mSdkType));
        LogUtil.e("循环检查是否更新完成: " + isNeedLoadOrder, "check pub updated success regularly: " + isNeedLoadOrder);

        if (isNeedLoadOrder) {
            SDKInfo pkgInfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
            // 确定zip包存在的情况
            if (new File(update.getPubzipPath(mSdkType)).exists()) {
                try {
                    isNeedLoadOrder = update.updateWorkDir(appContext, pkgInfo.version, mSdkType);
                    if (!isNeedLoadOrder) {
                        return;
                    }
                    // 拷贝app完成以后再重置mSdkType的值
                    mActSdkType = mSdkType;
                    loadInit();
                } catch (Exception ex) {
                    LogUtil.e(ex.toString(), ex.toString());
                    return;
                }
            }
        } else {
            // While the invalid branch runs, polling goes on only while the service's retry count
            // is below 2, restarting the service if it stopped. For example, at a count of 2 no
            // message is posted and state stays 1.
            LogUtil.e("重试次数: 第 " + DownLoadService.mRetryCount + " 次", "retry:  " + DownLoadService.mRetryCount + " time");
            if (DownLoadService.mRetryCount < 2) {
                if (!isServiceStart(appContext)) {
                    LogUtil.e("下载服务未启动，启动服务开始下载!", "download service has not started,start download");
                    startService(mCurDowningVer);
                }
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            }
        }
    }

    /**
     * The key index is kept per orientation under FileConfig: type 0 uses the horizontal entry and
     * any other type uses the vertical one. When none is stored, EncTool creates and saves one.
     * Otherwise it loads the stored index into ENC_INDEX.
     */
    public void makeEncIndex(int sdkTyoe) {
        FileHelper fh = new FileHelper();
        boolean flag;
        String str = "";
        if (sdkTyoe == 0) {
            flag = TextUtils.isEmpty(fh.getEncIndex("FileConfig", "h_sdcard_encindex", ""));
            str = "横屏的加密密钥   ";
        } else {
            flag = TextUtils.isEmpty(fh.getEncIndex("FileConfig", "v_sdcard_encindex", ""));
            str = "竖屏的加密密钥   ";
        }

        // 没取到key的index,创建一个key的index.
        if (flag) {
            int index = EncTool.setEncIndex();
            LogUtil.e("密钥编号的类型为:" + str + "保存T卡加密的密钥编号:" + index, "save t card key index:" + index);
            EncTool.saveSDcardEncIndex(index, sdkTyoe);
        } else {
            EncTool.getSDcardEncIndex(sdkTyoe);
            LogUtil.e("密钥编号的类型为:" + str + "获取T卡加密的密钥编号:" + EncTool.ENC_INDEX, "get t card key index:" + EncTool.ENC_INDEX);
        }
    }

    /**
     * 判断是否更新
     *
     * @param navVer     内置版本号
     * @param appsdkVer  应用安装版本
     * @param puzSdkVer  应用下载版本
     */
    private void compareVersion(String navVer, String appsdkVer, String puzSdkVer) {
        // Whether the bundled package is newer than the downloaded one is decided by
        // FileHelper.isNewer. The bundled type, not mSdkType, picks which download area is
        // replaced. A failed copy destroys that area again, so no partial package is left there.
        boolean bResult = FileHelper.isNewer(navVer, puzSdkVer);
        if (bResult) { // INNER_SDK 比 PUB_SDK 新，拷贝到T卡
            LogUtil.e("INNER_SDK 比 PUB_SDK 新，拷贝到T卡!", "INNER_SDK is newer then PUB_SDK, copy to t card");
            SDKSec.pubSDKdestroy(update.getInnerType(appContext));
            if (!update.updatePub(appContext, update.getInnerType(appContext))) {
                SDKSec.pubSDKdestroy(update.getInnerType(appContext));
                LogUtil.e("INNER_SDK 拷贝到 PUB_SDK 失败!", "INNER_SDK copy to PUB_SDK failed");
            } else {
                LogUtil.e("INNER_SDK 拷贝到 PUB_SDK 成功!", "INNER_SDK copy to PUB_SDK success");
            }
        }
        // The downloaded info is read again here, so a package just copied from the bundle is
        // compared with the installed version. Failure is only logged; the caller re-reads the
        // installed version afterwards.
        SDKInfo pkgInfo = HttpDownload.getDownloadedSDKInfo(mSdkType);
        bResult = FileHelper.isNewer(pkgInfo.version, appsdkVer);
        if (bResult) { // PUB_SDK 比 APP_SDK 新
            LogUtil.e("PUB_SDK 比 APP_SDK 新,拷贝到app", "PUB_SDK is newer then APP_SDK,copy to app");
            // 拷贝PUB_SDK到APP_SDK
            try {
                bResult = update.updateWorkDir(appContext, pkgInfo.version, mSdkType);
                if (!bResult) {
                    LogUtil.e("PUB_SDK 更新到 APP失败!", "PUB_SDK update to app failed");
                    return;
                }
                LogUtil.e("PUB_SDK 拷贝到 APP_SDK 成功!", "PUB_SDK copy to APP_SDK success");
            } catch (Exception ex) {
                LogUtil.e(ex.toString(), ex.toString());
                return;
            }
        }
    }

    /**
     * 判断下载服务是否启动
     */
    private boolean isServiceStart(Context context) {
        // Scans the running services and compares class names case-insensitively with
        // DownLoadService. It returns false when no entry matches.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < list.size(); i++) {
            ActivityManager.RunningServiceInfo rsi = list.get(i);
            if (DownLoadService.class.getName().equalsIgnoreCase(rsi.service.getClassName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * shared instance. Messages posted by pub2Appsdk therefore go back to that looper, not to the
     * worker thread.
     */
    final class SdkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    new Thread() {
                        @Override
                        public void run() {
                            // The worker gets its own Looper so pub2Appsdk can create Handlers.
                            // The quit runnable is queued after anything pub2Appsdk posted there,
                            // so those run first, and then the thread ends.
                            Looper.prepare();
                            pub2Appsdk();
                            final Looper looper = Looper.myLooper();
                            new Handler().post(new Runnable() {
                                public void run() {
                                    looper.quit();
                                }
                            });
                            Looper.loop();
                        }
                    }.start();
                }
                break;
            }
        }
    }

    /**
     * Builds <filesDir>/<platformID>/SDK one level at a time, since mkdir creates only the last
     * directory, and returns it with a trailing separator.
     */
    public String getSDKPath() {
        String packagePath = appContext.getFilesDir().getAbsolutePath() + File.separator + platformID;
        File realDir = new File(packagePath);
        if (!realDir.exists()) {
            realDir.mkdir();
        }
        packagePath = packagePath + File.separator + "SDK";

        realDir = new File(packagePath);
        if (!realDir.exists()) {
            realDir.mkdir();
        }

        packagePath += File.separator;

        return packagePath;
    }

    public String getTmpSDKPath() {
        String packagePath = appContext.getFilesDir().getAbsolutePath() + File.separator + platformID;
        File realDir = new File(packagePath);
        if (!realDir.exists()) {
            realDir.mkdir();
        }
        // Same layout as getSDKPath, but the directory is SDK_tmp and the returned path is
        // absolute.
        packagePath = packagePath + File.separator + "SDK_tmp";
        realDir = new File(packagePath);
        if (!realDir.exists()) {
            realDir.mkdir();
        }
        packagePath = realDir.getAbsolutePath();
        packagePath += File.separator;

        return packagePath;
    }

    public String getMainPath() {
        // Returns <filesDir>/<platformID>/ with a trailing separator. getDexLoader appends SDK to
        // it.
        String packagePath = appContext.getFilesDir().getAbsolutePath() + File.separator + platformID;
        File realDir = new File(packagePath);
        if (!realDir.exists()) {
            realDir.mkdir();
        }

        packagePath += File.separator;

        return packagePath;
    }

    /**
     * Used as the directory name in every path helper and sent to the download service.
     */
    public String platformID = "fentenix";
    /**
     * Fixed value, sent to the download service as phone_resolution.
     */
    private String phoneResolution = "320*480";

    /**
     * 判断T卡可用容量，单位MB，输入值大于实际值，返回false
     */
    public static boolean isAvaiableSpace(int sizeM) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(sdcard);

        // Both factors are long, so the product cannot overflow int. For example, 5000 free blocks
        // of 4096 bytes give 20,480,000 bytes, which floors to 19 MB. A request of 10 then returns
        // true and a request of 20 returns false.
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        long mSize = blocks * blockSize / (1024 * 1024);

        LogUtil.e("T卡有效空间为: " + mSize + "MB", "T card leave space is: " + mSize + "MB");
        if (sizeM > mSize) {
            return false;
        }
        return true;
    }
}
