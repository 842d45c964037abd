/*
 * Process-wide singleton that loads drawables by name. It uses DrawableLoader when
 * PublishMode.DEBUG_MODE is true, and otherwise reads PNG files under the app's files directory.
 * The first context passed to getInstance is used for all later loads.
 */
package com.fentenix.ui.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.File;

/**
 * 
 *         加载本地 Drawable 帮助类
 */
public class ImageLoader {

    /**
     * SDCard 上图片资源的文件夹名称
     */
    private static final String RES_PATH_SDCARD = "fentenix_image";
    private static final String TAG = ImageLoader.class.getSimpleName();

    private static ImageLoader instance;
    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Context arguments on
     * later calls are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context);
        return instance;
    }

    /**
     * Returns null when nothing is found. With DEBUG_MODE 0 the drawable comes from
     * DrawableLoader; otherwise a PNG is read from files/fentenix/SDK.
     */
    public final Drawable loadDrawable(String name) {
        Drawable drawable = null;
        if (PublishMode.DEBUG_MODE) {
            drawable = DrawableLoader.getInstance(context).createDrawable(name);
        } else {
            StringBuilder sb = new StringBuilder();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + RES_PATH_SDCARD + File.separator;
            // When files/fentenix/SDK exists, a name such as pay_clear resolves to
            // files/fentenix/SDK/pay_clear.png. When that folder is missing, the prefix becomes
            // empty and the path is just the name plus .png.
            String pathT = context.getFilesDir().getAbsolutePath() + File.separator + "fentenix"
                    + File.separator + "SDK";
            if (!new File(pathT).exists()) {
                LogUtil.log("!!!!图片路径不存在");
                path = "";
            } else {
                path = pathT + File.separator;
            }
            sb.append(path).append(name).append(".png");
            Log.e("@@@@@@@@@@@@", name);
            // A missing file leaves the result null, and createFromPath can also return null for a
            // file it cannot decode.
            if (new File(sb.toString()).exists()) {
                drawable = Drawable.createFromPath(sb.toString());
            } else {
                Log.e("@@@@@@@@@@@@", name + "is not found!!");
            }
        }

        return drawable;
    }

}
