/*
 * Downloads an SDK zip package over HTTP, picking one of two URLs by network type, checking the
 * URL and reading a platform id and version from the zip file name before writing to a ".tmp"
 * file. When the caller reports completion, the file's MD5 is checked and the ".tmp" suffix is
 * dropped to put it in place. The shared instance keeps the current SDKInfo, local path, start
 * time and one Downloader per URL string, so download must run before downLoad_File_Finish, which
 * reads all of these. The static helpers persist pending and finished package details through
 * FileHelper, under keys prefixed "h_" for apptype 0 and "v_" for apptype 1.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.secmgr.FileHelper;
import com.fentenix.mpay.secmgr.SDKSec;
import com.fentenix.mpay.tools.Constants;
import com.fentenix.mpay.tools.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpDownload {
	/**
	 * Created lazily on the first getInstance call and then returned to every caller.
	 */
	private static HttpDownload mHttpDownload;
	public Downloader downloader;
	private String localFile;
	/**
	 * Keyed by the full two-part URL string passed to download, not by the chosen half, so a
	 * repeat call with the same string reuses its Downloader.
	 */
	private Map downloaders = new HashMap();
	/**
	 * One SDKInfo is reused across calls, and download fills its fields step by step.
	 */
	private SDKInfo sdkInfo = new SDKInfo();
	public IDownLoad downLoadCallBack = null;
	private Long startTime;

	public static HttpDownload getInstance() {
		if (mHttpDownload == null) {
			mHttpDownload = new HttpDownload();
		}
		return mHttpDownload;
	}

	/**
	 * zip文件下载结束
	 * @param url
	 * @param complete_size
	 * @param fileSize
	 * @return 0:成功  -2:未下载完成  1010:md5校验失败  -1:改名失败
	 */
	public int downLoad_File_Finish(String url, int complete_size, int fileSize) {
		int result = -1;
		// A partial download returns -2 and leaves the stored state untouched so downloading can
		// continue.
		if (complete_size == fileSize) {
			// 说明下载完成 可以在数据库中删除下载信息了
			Downloader d = (Downloader) downloaders.get(url);
			d.delete();// 数据库中免除下载信息
			
			LogUtil.e("文件下载成功!!", "file downloaded success");
			LogUtil.e("开始校验文件的md5!!", "check md5");
			String md5 = EncTool.md5TextFile(new File(localFile));
			// The comparison ignores case, so an upper-case and a lower-case hex digest of the
			// same bytes match.
			if (md5.compareToIgnoreCase(sdkInfo.md5) != 0) {				
				// md5校验失败 报错
				LogUtil.e("文件的md5校验失败!!", "md5 checked error");
				SDKSec.pubTmpSDKdestroy(sdkInfo.apptype);
				return 1010;
			} else {
				// Pending keys are cleared first, then the old finished keys (which also rebuilds
				// the enc index), and only then are the new finished details written.
				HttpDownload.clearTmpSDKInfo(sdkInfo.apptype);
				HttpDownload.clearDownloadedSDKInfo(sdkInfo.apptype);
				HttpDownload.setDownloadedSDKInfo(sdkInfo);
				LogUtil.e("文件的md5校验成功，更新配置信息", "md5 checked success,update config");
				Long endTime = System.currentTimeMillis();
				LogUtil.e("下载完成， 总耗时: " + (endTime - startTime)
						+ "毫秒", "download success， total time: "
						+ (endTime - startTime) + "milliseconds");
				LogUtil.e("临时文件改名为正式文件", "tmp file renamed success");
				// The stored path in sdkInfo already lacks ".tmp", so the saved details point at
				// the name this rename produces.
				if (modifyFileName(localFile)) {
					LogUtil.e("修改成功，pub sdk生效", "modify success,pub sdk success");
					result = 0;
				} else {
					result = -1;
					LogUtil.e("临时的sdk是有效的,但修改文件名失败!!", "tmp sdk is valid,but rename error");
					SDKSec.pubTmpSDKdestroy(sdkInfo.apptype);
				}
			}
		} else {
			LogUtil.e("未下载完成 继续下载!!", "has not downloaded success,continue");
			result = -2;
		}
		return result;
	}

	/**
	 * 下载操作
	 * 
	 * @param context 上下文
	 * @param str_url 下载地址 含有GPRS和WIFI两种地址，以&分隔
	 * @param length 文件大小
	 * @param md5 md5
	 * @param apptype 横竖屏类型
	 * @return -1:下载失败 0:下载成功
	 */
	public int download(Context context, String str_url, int length, String md5, int apptype, IDownLoad idownLoad) {
		startTime = System.currentTimeMillis();
		LogUtil.e("开始下载zip文件", "start download zip");
		String newurl;
		downLoadCallBack = idownLoad;
		// This value is replaced by the prefix parsed from the zip name in
		// getPlatformIDAndVersion.
		sdkInfo.platformID = SdkMain.getInstance().platformID;
		// 1、判断横竖屏
		sdkInfo.apptype = apptype;
		// 2、检查url
		newurl = getCurDownLoadUrl(str_url);
		if (TextUtils.isEmpty(newurl)) {
			LogUtil.e("URL无效,缺少一种类型URL!!", "url is not valid");
			return -1;
		}
		LogUtil.e("选择的URL = " + newurl, "URL = " + newurl);
		LogUtil.e("下载 检查URL", "check url");
		if (!checkURL(newurl)) {
			LogUtil.e("URL 无效!!", "url is not valid");
			return -1;
		}
		// 3、检查url的平台和版本
		LogUtil.e("下载 检查URL的版本和平台", "check url version and platform");
		
		String zipFileName = getLastString(newurl);
		sdkInfo.filename = zipFileName;// 文件名
		
		if (!getPlatformIDAndVersion(zipFileName)) {
			LogUtil.e("平台id或版本号获取失败!!!", "platform id is error,or get version error");
			return -1;
		}		
		// 4、通过url创建临时文件
		LogUtil.e("创建文件和文件夹", "create folder and file");
		// No separator is added between Constants.SD_PATH and ".baidu_proxy", so the folder lands
		// wherever plain string concatenation puts it.
		localFile = createFolder(Constants.SD_PATH, ".baidu_proxy",
				sdkInfo.platformID, zipFileName);
		// 5、下载
		downloader = (Downloader) downloaders.get(str_url);
		if (downloader == null) {
			downloader = new Downloader(str_url, localFile, 1, context);
			downloaders.put(str_url, downloader);
		}
		sdkInfo.md5 = md5;
		// Version and md5 are saved as pending before the transfer starts, and they stay under the
		// pending keys until a successful finish clears them.
		setTmpSDKInfo(sdkInfo);// 设置临时信息
		downloader.getDownloaderInfors(length);
		return downloader.download();
	}

	/**
	 * 根据指定的路径，创建文件夹
	 * 
	 * @param fatherFolderPath 父目录的路径
	 * @param sonFolderPath 文件夹名称
	 * @param platformName 平台名称
	 * @param zipname ZIP文件名
	 * @return
	 */
	private String createFolder(String fatherFolderPath, String sonFolderPath,
			String platformName, String zipname) {
		String tmpFolder = "";
		String tmpFile = "";
		// 1、创建.baidu_proxy文件夹
		tmpFolder = fatherFolderPath + sonFolderPath;
		File file = new File(tmpFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		// 2、创建平台文件夹
		tmpFolder = tmpFolder + File.separator + platformName;
		file = new File(tmpFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		// 3、保存下载的地址和文件名字
		tmpFile = tmpFolder + File.separator + zipname;
		// The final path without ".tmp" is recorded, while the method returns the ".tmp" path that
		// receives the bytes.
		sdkInfo.path = tmpFile;
		// 4、创建文件
		tmpFile = tmpFile + ".tmp";
		file = new File(tmpFile);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtil.e(e.toString(), e.toString());
				// On failure null is returned and download stores it in localFile.
				return null;
			}
		}
		return tmpFile;
	}

	/**
	 * 修改文件名字
	 * 
	 * @param str_file
	 * @return
	 */
	private boolean modifyFileName(String str_file) {
		File old = new File(str_file);
		// Drops the last four characters, so it works only on a path ending in ".tmp".
		File newF = new File(str_file.substring(0, str_file.length()
				- ".tmp".length()));
		return old.renameTo(newF);
	}

	/**
	 * URL的有效性检查
	 * 
	 * @param str_url
	 * @return
	 */
	private boolean checkURL(String str_url) {
		if (TextUtils.isEmpty(str_url)) {
			return false;
		}
		if (str_url.startsWith("http://") == false && str_url.startsWith("https://") == false) {
			return false;
		}
		if (str_url.endsWith(".zip") == false) {
			return false;
		}
		return true;
	}

	/**
	 * 当前网络类型
	 * 
	 * @return wifi=false,wap=true
	 */
	public boolean isWap() {
		ConnectivityManager connManager = (ConnectivityManager) SdkMain
				.getInstance().appContext.getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// With no active network the result is null and the method reports wap, so any connection
		// other than wifi selects the first URL.
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if ((activeNetInfo != null)
				&& (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			return false;
		}
		return true;

	}

	/**
	 * 得到当前的URL
	 * 
	 * @param url
	 * @return
	 */
	public String getCurDownLoadUrl(String url) {
		// String.split drops trailing empty parts, so "a&" gives one element and "a&b&c" gives
		// three; both return "" and download stops.
		String[] tmp = url.split("&");
		if (tmp.length != 2) {
			return "";
		}
		if (isWap()) {
			LogUtil.e("当前网络为：GPRS", "network:gprs");
			return tmp[0];
		}
		LogUtil.e("当前网络为：wifi", "network:wifi");
		return tmp[1];
	}

	/**
	 * 获取URL的名字
	 * 
	 * @param urlStr URL
	 * @return 返回名字 结尾的.zip
	 */
	public static String getLastString(String urlStr) {
		String hName = "";
		String[] getFileSpilt;
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			LogUtil.e(e.toString(), e.toString());
			return null;
		}
		// getFile keeps any query string, but checkURL has already required the URL to end in
		// ".zip".
		getFileSpilt = (url.getFile()).split("/");
		// For "/dl/P1_2.0.zip" the parts are "", "dl" and "P1_2.0.zip", and the last is taken.
		hName = getFileSpilt[getFileSpilt.length - 1];
		return hName;
	}

	/**
	 * 
	 * @param zipFileName ZIP文件名
	 * @return true:成功 false：失败
	 */
	private boolean getPlatformIDAndVersion(String zipFileName) {
		// Strips four characters, relying on checkURL having required the ".zip" ending.
		String zipName = zipFileName.substring(0, zipFileName.length()
				- ".zip".length());
		if (zipName.contains("_")) {
			// "P1_2.0_beta" yields platformID "P1" and version "2.0"; any further parts are
			// ignored.
			String tmp[] = zipName.split("_");
			sdkInfo.platformID = tmp[0];
			sdkInfo.version = tmp[1];
			return true;
		}
		return false;
	}

	/**
	 * 获取横竖屏的临时信息
	 * 
	 * @param apptype 横竖屏类型
	 * @return
	 */
	public static String getTmpSDKInfo(int apptype) {
		// Both known apptypes default to "" when the key is absent, and an unknown apptype also
		// returns "".
		String szret = "";
		FileHelper fh = new FileHelper(apptype);
		if (apptype == 0) {
			szret = fh.getValue("h_tmp_version", "");
		} else if (apptype == 1) {
			szret = fh.getValue("v_tmp_version", "");
		} else {
			LogUtil.e("获取临时信息失败,横竖屏类型出错!!", "get tmp version error,h/v type error");
		}
		return szret;
	}

	/**
	 * 设置横竖屏的临时信息
	 * 
	 * @param sdk SDK信息
	 */
	public static void setTmpSDKInfo(SDKInfo sdk) {
		FileHelper fh = new FileHelper(sdk.apptype);
		if (sdk.apptype == 0) {
			fh.put("h_tmp_version", sdk.version);
			fh.put("h_tmp_md5", sdk.md5);
			return;
		} else if (sdk.apptype == 1) {
			fh.put("v_tmp_version", sdk.version);
			fh.put("v_tmp_md5", sdk.md5);
			return;
		} else {
			LogUtil.e("设置临时信息失败,横竖屏类型出错!!", "set tmp version error,h/v type error");
		}
	}

	/**
	 * 清除横竖屏的临时信息
	 * 
	 * @param apptype 横竖屏类型
	 */
	public static void clearTmpSDKInfo(int apptype) {
		// Unlike the setters, this FileHelper is built without the apptype.
		FileHelper fh = new FileHelper();
		if (apptype == 0) {
			fh.clearKey("h_tmp_version");
			fh.clearKey("h_tmp_md5");
			return;
		} else if (apptype == 1) {
			fh.clearKey("v_tmp_version");
			fh.clearKey("v_tmp_md5");
			return;
		} else {
			LogUtil.e("清除临时信息失败,横竖屏类型出错!!", "clear tmp version error,h/v type error");
		}
	}

	/**
	 * 获取横竖屏的已经下载完成的信息
	 * 
	 * @param apptype 横竖屏类型
	 * @return
	 */
	public static SDKInfo getDownloadedSDKInfo(int apptype) {
		SDKInfo sdk = new SDKInfo();
		FileHelper fh = new FileHelper(apptype);
		if (apptype == 0) {
			sdk.version = fh.getValue("h_downloaded_version", "");
			sdk.md5 = fh.getValue("h_downloaded_md5", "");
			sdk.path = fh.getValue("h_zip_path", "");
			sdk.filename =fh.getValue("h_zip_filename", "");
			return sdk;
		} else if (apptype == 1) {
			sdk.version = fh.getValue("v_downloaded_version", "");
			sdk.md5 = fh.getValue("v_downloaded_md5", "");
			sdk.path = fh.getValue("v_zip_path", "");
			sdk.filename =fh.getValue("v_zip_filename", "");
			return sdk;
		} else {
			LogUtil.e("获取信息失败,横竖屏类型出错!!", "get downloaded version error,h/v type error");
			// An unknown apptype gives null rather than an empty SDKInfo, so callers must check
			// before reading fields.
			return null;
		}
	}

	/**
	 * 设置横竖屏的已经下载完成的信息
	 * 
	 * @param sdk SDK信息
	 */
	public static void setDownloadedSDKInfo(SDKInfo sdk) {
		FileHelper fh = new FileHelper(sdk.apptype);
		if (sdk.apptype == 0) {
			fh.put("h_downloaded_version", sdk.version);
			fh.put("h_downloaded_md5", sdk.md5);
			fh.put("h_zip_path", sdk.path);
			fh.put("h_zip_filename", sdk.filename);
			return;
		} else if (sdk.apptype == 1) {
			fh.put("v_downloaded_version", sdk.version);
			fh.put("v_downloaded_md5", sdk.md5);
			fh.put("v_zip_path", sdk.path);
			fh.put("v_zip_filename", sdk.filename);
			return;
		} else {
			LogUtil.e("设置信息失败,横竖屏类型出错!!", "set downloaded version error,h/v type error");
		}
	}

	/**
	 * 清除横竖屏的已经下载完成的信息
	 * 
	 * @param apptype 横竖屏类型
	 */
	public static void clearDownloadedSDKInfo(int apptype) {
		FileHelper fh = new FileHelper();
		if (apptype == 0) {
			fh.clearKey("h_downloaded_version");
			fh.clearKey("h_downloaded_md5");
			fh.clearKey("h_zip_path");
			fh.clearKey("h_zip_filename");	
			// The enc index key is removed as well, and makeEncIndex is then called for the same
			// orientation.
			fh.clearKey("h_sdcard_encindex");
			SdkMain.getInstance().makeEncIndex(0);
			return;
		} else if (apptype == 1) {
			fh.clearKey("v_downloaded_version");
			fh.clearKey("v_downloaded_md5");
			fh.clearKey("v_zip_path");
			fh.clearKey("v_zip_filename");
			fh.clearKey("v_sdcard_encindex");	
			SdkMain.getInstance().makeEncIndex(1);
			return;
		} else {
			LogUtil.e("清除信息失败,横竖屏类型出错!!", "clear downloaded version error,h/v type error");
		}
	}
}
