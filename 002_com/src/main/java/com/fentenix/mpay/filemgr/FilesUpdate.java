/*
 * Copies the SDK zip bundled in the app's assets out to external storage, records it as the
 * downloaded SDK for an app type, and later extracts the recorded zip into a temporary directory
 * that is then swapped in for the working SDK directory. The asset is the first root-level ".zip"
 * whose name starts with the platform ID. Its version is the second "_"-separated field of that
 * name and its type is the third. updateWorkDir relies on an SDKInfo path having been stored, for
 * example by updatePub. It ends by calling SDKSec.updateFilesInfo with the caller's version key.
 */
package com.fentenix.mpay.filemgr;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.fentenix.mpay.downmgr.HttpDownload;
import com.fentenix.mpay.downmgr.SDKInfo;
import com.fentenix.mpay.main.SdkMain;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.secmgr.FileHelper;
import com.fentenix.mpay.secmgr.SDKSec;
import com.fentenix.mpay.tools.Constants;
import com.fentenix.mpay.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilesUpdate {
	private static final int MAX_QUERY_COUNT = 10;
	/**
	 * Builds sdkPath+dirName/version/name, creating each missing directory level and finally an
	 * empty file. It returns the full file path, or null if creating the file throws. dirName is
	 * appended without a separator, so sdkPath must end with one.
	 */
	private String createPubFile(String sdkPath,String dirName,String version,String name){

        String tmpFileDir = sdkPath + dirName;
        File tmpFile = new File(tmpFileDir);
        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }

        tmpFileDir = tmpFileDir + File.separator + version;
        tmpFile = new File(tmpFileDir);

        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }

        tmpFile = new File(tmpFileDir + File.separator + name);
        if(!tmpFile.exists()){
            try{
                tmpFile.createNewFile();
            }catch(IOException e){
            	LogUtil.e(e.toString(),e.toString());
                return null;
            }
        }
        return tmpFileDir + File.separator + name;
    }

	public boolean updatePub(Context context,int apptype){
		String innerversion = getInnerVersion(context);
		String filename = getInnerFileName(context);
		String fileversion = "";

		SDKInfo sdkInfo = HttpDownload.getDownloadedSDKInfo(apptype);
		File downFile = new File(sdkInfo.path);
        
		// The stored record is reused when its file name matches the asset zip and its file
		// exists; it is only restamped with this apptype. Otherwise the new record takes the
		// asset's inner version.
		if(sdkInfo.filename.equalsIgnoreCase(filename) && downFile.exists()){
			sdkInfo.apptype = apptype;
			HttpDownload.setDownloadedSDKInfo(sdkInfo);
			return true;
		}else{
			fileversion = innerversion;
		}	
		String platformID = SdkMain.getInstance().platformID;
		// The target is the same path that createPubFile builds from SD_PATH, the hidden
		// directory, platformID and the file name.
		String mFilePath = Constants.SD_PATH+".baidu_proxy"+File.separator+platformID+File.separator+filename;

		File file = new File(mFilePath);
		// An existing copy may still be mid-write, so the loop polls once a second until its
		// length reaches the asset size, for at most 10 tries. If the size never grows, count
		// reaches 10 and the method returns false. Either way this branch leaves the SDKInfo
		// record unchanged.
		if(file.exists()){
			int count = 0;
			while(file.length()< getInnerFileSize(context) && count < MAX_QUERY_COUNT){
				try {
					count++;
					Thread.sleep(1000);
				} catch (Exception e) {
					LogUtil.e(e.toString(), e.toString());
				}
			}
			
			if(count>= MAX_QUERY_COUNT ){
				return false;
			}
			
			return true;
		}else{
			this.createPubFile(Constants.SD_PATH,".baidu_proxy",platformID,filename);
		}
		
		// If the asset can't be opened the stream is null, the read below throws, and the catch
		// returns false.
		InputStream pubZIPStream = getInnerZipStream(context);
		FileOutputStream outComStream = null;
	    boolean ret=false;
	     try {
	    	 //output zip file
	    	 outComStream = new FileOutputStream(mFilePath);
	    	  int size = 0;
	          byte[] buf = new byte[1444];
	          while ((size =pubZIPStream.read(buf)) != -1) {
	        	  outComStream.write(buf, 0, size);
	          } 
	          String md5 = EncTool.md5TextFile(new File(mFilePath));
	          // The record is saved only when a non-empty MD5 is obtained; an empty hash leaves
	          // ret false.
	          if (!TextUtils.isEmpty(md5)) {
		          SDKInfo sdkInfo1 = new SDKInfo();
		          sdkInfo1.apptype = apptype;
		          sdkInfo1.filename = filename;
		          sdkInfo1.md5 = md5;
		          sdkInfo1.path = mFilePath;
		          sdkInfo1.version = fileversion;
		          HttpDownload.setDownloadedSDKInfo(sdkInfo1);
		          ret = true;
	          }
	     } catch (Exception e) {
	    	  LogUtil.e(e.toString(), e.toString());
	    	  ret = false;
	     }finally{
	    	 // A failure while closing either stream turns an otherwise successful copy into
	    	 // false.
	    	 try {
	    		 if(outComStream != null){
					 outComStream.close();
	    		 }
	    		 if(pubZIPStream != null){
	    			 pubZIPStream.close();
	    		 }
			} catch (IOException e) {
				LogUtil.e(e.toString(), e.toString());
				ret = false;
			}
	    	 
	     }
		return ret;
	}
	
	public boolean updateWorkDir(Context context,String versionKey,int apptype){
		LogUtil.e("更新APP SDK", "update app sdk");
		String mTmpFilePath = getTmpFilePath(context);
		String mFilePath = getFilePath(context);
		
		SDKInfo sdkInfo = HttpDownload.getDownloadedSDKInfo(apptype);
		File zipPath = new File(sdkInfo.path);
		LogUtil.e("getzipPath = "+sdkInfo.path, null);
		if (!zipPath.exists()) {
			LogUtil.e("公共的SDK不存在", "pub sdk is not exist");
	        return false;
	    }else{
	    	//解析zip
	    	LogUtil.e("开始解压公共的SDK...", "extract pub sdk");
	    	Long start_t = System.currentTimeMillis();
	    	// Extracts the zip recorded for apptype into main path + "SDK_tmp"; an extraction
	    	// failure stops here before any directory is renamed.
	    	boolean exzipFlag = ZIPTool.zip2dir(zipPath,mTmpFilePath);
	    	if (!exzipFlag) {
	    		LogUtil.e("解压公共的SDK不存在", "pub zip is not exist");
				return false;
			}
	    	Long end_t = System.currentTimeMillis();
	    	LogUtil.e("解压完成 消耗时间:"+(end_t-start_t), "extract success total time:"+(end_t-start_t));
	    }
		
		File shouldRenameOldFile = new File(mFilePath);
		File shouldRenameNewFile = new File(mTmpFilePath);
		//新文件转正
		if(!shouldRenameOldFile.exists()){
			// Dropping the last 4 characters turns ".../SDK_tmp" into ".../SDK". The swap
			// therefore expects getFilePath to name that same directory.
			if(!shouldRenameNewFile.renameTo(new File(mTmpFilePath.substring(0, mTmpFilePath.length()-4)))){
			    LogUtil.e("newFile 文件夹重命名失败", "newFile rename error");
		        return false;
			}
		}else{
			//老文件改名为old文件
			if(!shouldRenameOldFile.renameTo(new File(mFilePath+"_old"))){
				LogUtil.e("oldFile文件夹重命名失败", "oldFile rename error");
				return false;
			}
			//新文件改名
			if(!shouldRenameNewFile.renameTo(new File(mTmpFilePath.substring(0, mTmpFilePath.length()-4)))){
				LogUtil.e("newFile 文件夹重命名失败", "newFile rename error");
				new File(mFilePath+"_old").renameTo(shouldRenameOldFile);
				return false;
			}
			//删除旧文件
			File dirberForNewFile = new File(mFilePath+"_old");
			// "_old" is deleted only after the new directory is in place.
			FileHelper.delete(dirberForNewFile);
		}
		
		int verifyRet = SDKSec.updateFilesInfo(versionKey);
		// Only a result of 0 counts as success; by this point the directories have already been
		// swapped.
		if (verifyRet == 0) {
			return true;
		}else {
			return false;
		}
	}
	
	private String getTmpFilePath(Context context){
		// Main path + "SDK_tmp", with both levels created. The main path must end with a
		// separator, because the name is appended directly.
		String mTmpFilePath = null;
		mTmpFilePath = SdkMain.getInstance().getMainPath();
		File tmpFile = new File(mTmpFilePath);
		if(!tmpFile.exists()){
	        tmpFile.mkdirs();
	    }
	    mTmpFilePath = mTmpFilePath +"SDK_tmp";
		tmpFile = new File(mTmpFilePath);
		if(!tmpFile.exists()){
	        tmpFile.mkdirs();
	    }
		return mTmpFilePath;
	}
	
	private String getFilePath(Context context){
		// Drops the SDK path's last character, for example a trailing separator: ".../SDK/"
		// becomes ".../SDK".
		int index = SdkMain.getInstance().getSDKPath().length();
		String path = SdkMain.getInstance().getSDKPath().substring(0, index-1);
		return path;
	}
	public String getPubzipPath(int apptype){
	    FileHelper fileHelper = new FileHelper(apptype);
	    
	    // apptype 0 reads "h_zip_path", and any other value reads "v_zip_path"; both default to
	    // "".
	    if(apptype == 0)
	    	return fileHelper.getValue("h_zip_path","");
		else
			return fileHelper.getValue("v_zip_path","");
	}
	/**
	 * 内置zip 版本号
	 * @param context
	 */
	public String getInnerVersion(Context context){
		String zipFileName = getInnerFileName(context);
		// Takes the second field, so a name like "P1_2.0_1.zip" gives "2.0". A name with no "_"
		// throws inside the try and leaves "".
		String[]inArray = zipFileName.split("_");
		String version ="";
		try{
			version = inArray[1];
		}catch (Exception e) {
			LogUtil.e(e.toString(),e.toString());
		}
		LogUtil.e("内置zip文件版本："+version,  "inner zip version："+version);
		return version;

	}
	/**
	 * 内置zip 文件大小
	 * @param context
	 */
	public int getInnerFileSize(Context context){
		int size = 0;
		AssetManager am = context.getAssets();  
		InputStream pubZIPStream = null;
		try {
			pubZIPStream = am.open(getInnerFileName(context));
			// The size is taken from available() on a freshly opened stream; it stays 0 if the
			// asset can't be opened.
			size = pubZIPStream.available();
		} catch (IOException e) {
			LogUtil.e(e.toString(), e.toString());
		} finally {
			if(pubZIPStream != null){
				try {
					pubZIPStream.close();
				} catch (IOException e) {
					LogUtil.e(e.toString(), e.toString());
				}
			}
		}	
		LogUtil.e("内置版本文件大小:"+size, "inner file size:"+size);
		return size;
		
	}
	/**
	 * 获得内置文件是竖屏还是横屏
	 * @param context
	 */
	public int getInnerType(Context context){
		String zipFileName = getInnerFileName(context);
		String[]inArray = zipFileName.split("_");
		int type = -1;
		try {
			// Takes the third field minus its last 4 characters (".zip"), so "P1_2.0_1.zip" gives
			// 1. A missing field or a non-numeric value leaves -1.
			type = Integer.parseInt(inArray[2].substring(0, inArray[2].length()-4));
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
		}
		return type;
	}
	/*
	 * 获取内置版本zip文件名
	 */
	public  String getInnerFileName(Context context){
		String zipFileName = "";
		String[] fileNames;
		AssetManager am = context.getAssets();  
		try {
			fileNames = am.list("");
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
			return zipFileName;
		}
		// The first match in the order that list("") returns wins. The method returns "" if
		// nothing matches or the listing fails.
		for(int i=0;i<fileNames.length;i++){
			if(fileNames[i].endsWith(".zip") && fileNames[i].startsWith(SdkMain.getInstance().platformID)){
				zipFileName = fileNames[i];
				break;
			}
		}
		return zipFileName;
	}
	/**
	 * 获取内置SDK zip 流
	 * @param context
	 * @return
	 */
	public  InputStream  getInnerZipStream(Context context){
		AssetManager am = context.getAssets();  
		
		InputStream pubZIPStream = null;
		try {
			pubZIPStream = am.open(getInnerFileName(context));
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
		}
		return pubZIPStream;
	}
}
