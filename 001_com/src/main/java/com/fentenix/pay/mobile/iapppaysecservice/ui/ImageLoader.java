/*
 * Loads payment images and text files for the SDK UI. In debug mode images come from
 * ResourceLoader assets; otherwise they come from an SDK folder under the app's private files
 * directory. One shared instance keeps the context it was first created with, and every file path
 * starts from getSdkDir.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.io.File;

/**
 * 加载支付图片
 */
public final class ImageLoader {
	private Context context;
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument, so only the first context ever reaches the
	 * instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the folder path ending in a separator so a file name can be appended directly, or an
	 * empty string when the folder does not exist.
	 */
	private String getSdkDir() {
		StringBuffer path = new StringBuffer();
        path.append(context.getFilesDir().getAbsolutePath());
        path.append(File.separator);
        path.append("fentenix");
        path.append(File.separator).append("SDK");

        File file = new File(path.toString());
        if (!file.exists()) {
        	Logger.warn("!!!!图片路径不存在");
            return "";
        }
        path.append(File.separator);
		return path.toString();
	}

	public String readFileText(String filename) {
		StringBuffer path = new StringBuffer();
		path.append(getSdkDir());
		path.append(filename);
		File file = new File(path.toString());
		if(file.exists()){
			return ToolUtils2.readFileLines(file);
		}else{
			return "";
		}
	}

	/**
	 * 调试模式从资源加载图片，否则从 files/fentenix/SDK/图片名.png 加载
	 */
	public Drawable loadDrawable(String sname) {
		Drawable drawable = null;
		if (PublishMode.DEBUG_MODE) {
			drawable = ResourceLoader.getInstance(context).loadAssetDrawable(sname);
		} else {
			StringBuffer path = new StringBuffer();
			path.append(getSdkDir());
			path.append(sname);
			path.append(".png");
			// For sname "logo" this checks getSdkDir() followed by logo.png. A missing file leaves
			// the returned drawable null.
			File file = new File(path.toString());
			if(file.exists()){
				drawable = Drawable.createFromPath(path.toString());
			}
		}
		return drawable;
	}

}
