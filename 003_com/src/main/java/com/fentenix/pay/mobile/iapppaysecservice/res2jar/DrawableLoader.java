/*
 * Supplies drawables, strings and integer ids to the UI by key. When PublishMode.DEBUG_MODE is
 * set, drawables are decoded from PNG assets under "fentenix/"; otherwise they come from
 * ImageLoader. Strings and ids are read by reflection from public fields of String_List and
 * Id_List. Each lookup catches its own exceptions, logs them, and returns null, an empty string or
 * 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.fentenix.mpay.ifmgr.PublishMode;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.ui.res.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;

public class DrawableLoader {

    private static final String logTag = DrawableLoader.class.getSimpleName();
    private Context context;
    private String baseDir = "";
    private static DrawableLoader instance;
    private DrawableLoader(Context ctx){
        this.context = ctx;
        baseDir = ctx.getFilesDir().getAbsolutePath()+File.separator+"fentenix"+File.separator;
    }

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public synchronized static DrawableLoader getInstance(Context ctx){
        if (instance == null){
            instance = new DrawableLoader(ctx);
        }
        return instance;
    }

    /**
     * In debug mode the key maps to the asset "fentenix/<key>.png"; any exception is logged and
     * null is returned.
     */
    public Drawable loadDrawable(String key) {
        Drawable d = null;
        try {
            if (PublishMode.DEBUG_MODE) {
                d = getInstance(context).createDrawable(key);
            }else{
                d = ImageLoader.getInstance(context).loadDrawable(key);
            }
        } catch (Exception e) {
            LogUtil.log("not found drawable " + key);
        }
        return d;
    }

    public Drawable loadNinePatchDrawable(String key){
        Drawable d = null;
        try {
            if (PublishMode.DEBUG_MODE) {
                d = getInstance(context).createNinePatch(key);
            }else{
                d = ImageLoader.getInstance(context).loadDrawable(key);
            }
        } catch (Exception e) {
            LogUtil.log("not found drawable " + key);
        }
        return d;
    }

    /**
     * The nine-patch chunk taken from the decoded bitmap supplies the stretch areas, and padding
     * is an empty Rect; returns null if "<key>.9.png" is missing or fails to decode.
     */
    private Drawable createNinePatch(String drawableName){
        NinePatchDrawable ninePatchDrawable = null;
        try {
            InputStream is = context.getAssets().open("fentenix/" + drawableName + ".9.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            byte[] chunk = bitmap.getNinePatchChunk();
            ninePatchDrawable = new NinePatchDrawable(bitmap,chunk,new Rect(),null);
        }catch (Exception e){
            LogUtil.log(e.toString());
        }
        return ninePatchDrawable;
    }

    public Drawable createDrawable(String drawableName){
        InputStream is = null;
        Drawable d = null;
        try {
            is = context.getAssets().open("fentenix/"+drawableName+".png");
            d = Drawable.createFromStream(is, drawableName);
            is.close();
        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
        return d;
    }

    /**
     * Reads the public field named key on String_List as text and fills positional placeholders
     * from formatArgs; an unknown key or any error yields an empty string.
     */
    public static String getString(String key,Object... formatArgs){
	    try {
	        Class clazz = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List");
	        Field id = clazz.getField(key);
	        String value = id.get(id.getName()).toString();
	
	        // replace the positional placeholders %1$s, %2$s, ... in order
	        if (formatArgs != null && formatArgs.length > 0){
	            Integer nIndex = null;
	            int length = formatArgs.length;
	            // Each pass replaces the first "%n$s", with n = i + 1, by formatArgs[i], and stops
	            // when no single-digit placeholder is left or the arguments run out; e.g. "Paid
	            // %1$s of %2$s" with ("5", "10") gives "Paid 5 of 10".
	            for (int i = 0; value.matches("(\n|.)*%\\d\\$s(\n|.)*") && i < length;i++){
	                nIndex = i + 1;
	                // quoteReplacement keeps any '$' or '\' in an argument literal instead of
	                // treating it as a group reference.
	                value = value.replaceFirst("%"+(nIndex)+"\\$s",Matcher.quoteReplacement(formatArgs[i].toString()));
	            }
	        }
	        return value;
	    } catch (Exception e) {
	        LogUtil.log("not fount string: " + key);
	    }
	    return "";
    }

    /**
     * Parses the named Id_List field's text as an int; a missing field or non-numeric value gives
     * 0.
     */
    public static int getId(String id) {
        try {
            Class clazz = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List");
            Field idField = clazz.getField(id);
            return Integer.parseInt(idField.get(idField.getName()).toString());
        } catch (Exception e) {
            LogUtil.log("not fount id: " + id);
        }
        return 0;
    }
}
