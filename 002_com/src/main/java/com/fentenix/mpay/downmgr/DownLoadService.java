/*
 * Runs an Android service that, when started with the check-update action, asks the server on a
 * background thread for the newest SDK package and downloads it. onStartCommand copies the intent
 * extras into public fields and calls checkUpdate, whose thread calls sdkQuery to fill filesize,
 * Md5, version and url from the decrypted reply, then passes them to HttpDownload. A finished or
 * unneeded update, too many counted download failures, or no query attempts left ends with
 * stopSelf.
 */
package com.fentenix.mpay.downmgr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.fentenix.mpay.filemgr.FilesUpdate;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.message.SDKQueryMsgRequest;
import com.fentenix.mpay.message.SDKQueryMsgResponse;
import com.fentenix.mpay.message.YeepayManager;
import com.fentenix.mpay.secmgr.DesProxy;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.secmgr.FileHelper;
import com.fentenix.mpay.secmgr.SDKSec;
import com.fentenix.mpay.tools.LogUtil;
import com.fentenix.mpay.tools.ToolUtils;

/**
 * 
 * 下载服务，检查SDK版本更新
 *
 */
public class DownLoadService extends Service {

	FileHelper fileHelper = new FileHelper();
	FilesUpdate mUpdate = new FilesUpdate();
	/**
	 * Filled from the start intent; appNewVersion is sent in the query and later compared with the
	 * server version.
	 */
	public int appType;
	public String appPlatformID;
	public String appNewVersion;
	public String version;
	/**
	 * Md5, filesize, url and version are overwritten by each successful sdkQuery and read by the
	 * download step in the same loop pass.
	 */
	public String Md5;
	public int filesize;
	public String url;
	public String resolution;
	public String waresid;
	/**
	 * Set to 10 by checkUpdate and decremented at the top of every sdkQuery, so one check makes at
	 * most 10 queries whatever their results.
	 */
	private int queryTimes;
	/**
	 * Static, so counted download failures carry over to later service instances in the same
	 * process; it is not reset here.
	 */
	public static int mRetryCount = 0; //下载失败重试次数
	public static final int MAX_ERROR_RETRY_COUNT = 2; // 错误重试最大次数
	/**
	 * Set once the SDK is current or downloaded; a false value after the loop makes the thread
	 * stop the service.
	 */
	public boolean isFinish = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}

	/**
	 * True only when an active network exists and reports itself available.
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean ret = false;
		ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		
		if(networkInfo != null && networkInfo.isAvailable()){
			ret = true;
		}
		
		return ret;
	}
	

	/**
	 * 从服务器端查询md5，filesize，url等信息 
	 * @param platformid
	 * @param version
	 * @param type
	 * @param resolution
	 * @return int  
	 */
	private int sdkQuery(String platformid,String version,int type,String resolution) {
		// Decremented before any check, so offline or failed attempts also use up the budget.
		queryTimes--;
		SDKQueryMsgRequest req = new SDKQueryMsgRequest();
		// The random seq is sent with the request; reply fields are decrypted using the reply's
		// seq plus one.
		req.seq = EncTool.randomInt();
		req.version = version;
		req.platformid = platformid;
		req.resolution = resolution;
		req.type = type;
		req.appid = waresid;
		req.imei = ToolUtils.getImei(this);
		
		LogUtil.e("随机生成协议请求的密钥编号: "+req.seq,"req key seq: "+req.seq);
		LogUtil.e("请求 seq:"+req.seq,"req seq:"+req.seq);
		LogUtil.e("请求 version:"+req.version,"req version:"+req.version);
		LogUtil.e("请求 platformid:"+req.platformid,"req platformid:"+req.platformid);
		LogUtil.e("请求 type:"+req.type,"req type:"+req.type);
		LogUtil.e("请求 resolution:"+req.resolution,"req resolution:");
		
		// Results: 1 no network, 4 no reply or a field that fails to decrypt or parse, 5 success
		// code with both URLs empty, 0 all fields filled.
		boolean isNet = isNetworkAvailable(SdkMain.getInstance().appContext);
    	if(!isNet)
    	{
    		return 1;
    	}
    	SDKQueryMsgResponse res = YeepayManager.getInstance().sdkQuery(this, req);
    	if(res==null)
    	{
    		return 4;
    	}else {
    		if(res.RetCode==0&&TextUtils.isEmpty(res.gprsurl)&&TextUtils.isEmpty(res.wifiurl))
    		{
    			return 5;
    		}
    		String loc_param = DesProxy.decLocParam(res.filesize, res.seq+1);
    		if(TextUtils.isEmpty(loc_param))
    		{
    			return 4;
    		}
    		// A parse failure maps to -1 and so to code 4.
    		int fileSize = -1;
    		try {
    			fileSize = Integer.parseInt(loc_param);
    		} catch (Exception e) {
    			LogUtil.e(e.toString(), e.toString());
    			fileSize = -1;
			}
    		if(fileSize==-1)
    		{
    			return 4;
    		}
    		filesize = fileSize;
    		loc_param = DesProxy.decLocParam(res.Md5, res.seq+1);
    		if(TextUtils.isEmpty(loc_param))
    		{
    			return 4;
    		}
    		Md5 = loc_param;
    		loc_param = DesProxy.decLocParam(res.version, res.seq+1);
    		if(TextUtils.isEmpty(loc_param))
    		{
    			return 4;
    		}
    		this.version=loc_param;
    		String gprsurl = DesProxy.decLocParam(res.gprsurl, res.seq+1);
    		if(TextUtils.isEmpty(gprsurl))
    		{
    			return 4;
    		}
    		loc_param = DesProxy.decLocParam(res.wifiurl, res.seq+1);
    		if(TextUtils.isEmpty(loc_param))
    		{
    			return 4;
    		}
    		// Joins the decrypted GPRS and Wi-Fi URLs with an ampersand, so a and b become a&b.
    		url = gprsurl+"&"+loc_param;
        }
		
		LogUtil.e("应答 Md5:"+Md5,"rsq Md5:"+Md5);
		LogUtil.e("应答 filesize:"+filesize,"rsq filesize:"+filesize);
		LogUtil.e("应答 url:"+url,"rsp url:"+url);
		LogUtil.e("应答 version:"+this.version,"rsp version:"+this.version);
		return 0;
	}
	
	/**
	 * 联网检查SDK版本更新
	 */
	private void checkUpdate() {

		queryTimes = 10;
		new Thread() {
			public void run() {
				while (!isFinish && queryTimes > 0) {
					
					// Checked before each query: with the limit 2, the pass after the third
					// counted failure stops the service.
					if ( mRetryCount > MAX_ERROR_RETRY_COUNT) {
						LogUtil.e("重试次数已经达到上线，需要退出","exceed max retry times,exit");
						isFinish = false;
						 stopService();
						 return;
					}
					
					int ret = sdkQuery(appPlatformID, appNewVersion, appType, resolution);
					// Codes 1 and 4 wait one second and query again.
					if (ret == 1 || ret == 4) {
						LogUtil.e("sdkQuery出错，1s后重试","sdkQuery error,retry 1s later");
						try {
							//异常休眠
							Thread.sleep(1 * 1000L);
							continue;
						} catch (Exception e) {
							LogUtil.e(e.toString(),e.toString());
						}
					} else if (ret == 5) {
						LogUtil.e("版本是最新的，不需要更新!!","version is newest,no need update");
						isFinish = true;
						stopService();
						return;
					}
					//成功，查看信息
					SDKInfo pub_info = HttpDownload.getDownloadedSDKInfo(appType);
					//判断下载的SDK是不是最新版本
					if (FileHelper.isNewer(version, pub_info.version)){
						LogUtil.e("公共的SDK不是最新版本 需要更新","pub sdk is not newest,need update");
						String tmpver = HttpDownload.getTmpSDKInfo(appType);
						//判断断点续传的SDK是不是最新版本
						if (!tmpver.equals(version)) {
							LogUtil.e("断点续传的SDK不是最新版本 删除!!","transing version is not newest,delete!!");
							SDKSec.pubTmpSDKdestroy(appType);
							//删除临时文件夹
							ret = HttpDownload.getInstance().download(DownLoadService.this,url, filesize, Md5,appType,null);
							if (ret==0) {
								LogUtil.e("断点续传的SDK下载完成","transing sdk downloaded success");
								isFinish = true;
							}else if (ret==1010) {
								LogUtil.e("断点续传的SDK下载完成，但是md5校验失败了，需要再次下载!!","transing sdk downloaded success,but md5 error,restart download ");
								mRetryCount++;
							}else if (ret == 6) {
								LogUtil.e("服务端zip文件不存在，需要再次下载!!","zip on server is not exist,restart download ");
								mRetryCount++;
							}else if (ret ==  7) {
								LogUtil.e("不能连接服务器，有可能url错误，需要再次下载!!","could not connect to server,maybe url is error,restart download");
								mRetryCount++;
							}
							
							 
						}else {
							LogUtil.e("断点续传的SDK是最新版本 继续续传","transing version is newest ,trans continue");
							ret = HttpDownload.getInstance().download(DownLoadService.this,url, filesize, Md5,appType,null);
							if (ret==0) {
								LogUtil.e("断点续传的SDK下载完成","transing sdk downloaded success");
								isFinish = true;
							}else if (ret==1010) {
								LogUtil.e("断点续传的SDK下载完成，但是md5校验失败了，需要再次下载!!","transing sdk downloaded success,but md5 error,restart download ");
								mRetryCount++;
							}else if (ret == 6) {
								LogUtil.e("服务端zip文件不存在，需要再次下载!!","zip on server is not exist,restart download ");
								mRetryCount++;
							}else if (ret ==  7) {
								LogUtil.e("不能连接服务器，有可能url错误，需要再次下载!!","could not connect to server,maybe url is error,restart download");
								mRetryCount++;
							}
						}
					}
					else{
						LogUtil.e("公共的SDK是最新版本 不需要更新","pub sdk is newest,no need update");
						isFinish = true;
					}
					// Unfinished passes wait five seconds before the next query.
					if (!isFinish) {
						try {
							Thread.sleep(5 * 1000L);
						} catch (Exception e) {
							LogUtil.e(e.toString(),e.toString());
						}
						continue;
					}
					// 删除T卡的过期的版本
					if (FileHelper.isNewer(version, appNewVersion)) {
						LogUtil.e("版本需要更新，删除T卡旧的版本","version is newest,delete t card old version");
						FileHelper tmp = new FileHelper();
						tmp.deleteSuffixFile("_"+appNewVersion+"_"+appType+".zip");
					}
					LogUtil.e("公共的SDK是最新版本 或已更新到最新版本，可以停止下载服务","pub sdk is newest,or has updated,stop service");
					stopService();
					break;
				}	
				
				// Reached when the query budget runs out before finishing.
				if (!isFinish) {
					stopService();
				}
			}
		}.start();
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent or action throws, and the empty catch swallows it, so no check starts.
			String strAction = intent.getAction();
			if (strAction.equals("action_check_update")) {
				appPlatformID = intent.getStringExtra("app_platformid");
				appNewVersion = intent.getStringExtra("app_newest_ver");
				// A missing app_type gives -1.
				appType = intent.getIntExtra("app_type", -1);
				resolution=intent.getStringExtra("phone_resolution");
				waresid=intent.getStringExtra("wares_id");
				checkUpdate();
			} 
		} catch (Exception e) {
		}
		
		return START_STICKY_COMPATIBILITY;
	}
	
	private void stopService(){
		LogUtil.e("停止下载服务!!","stop service");
		stopSelf();
	}

	
}
