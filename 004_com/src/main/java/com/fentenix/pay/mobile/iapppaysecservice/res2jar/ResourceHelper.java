/*
 * Resolves UI resources without Android resource ids: PNG drawables come from the assets
 * "fentenix" folder through a process-wide singleton, while strings and integer ids are read by
 * reflection from public static fields of String_List and Id_List. Lookup failures are logged and
 * become null, an empty string or 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;

public final class ResourceHelper {
	private static ResourceHelper instance;
	private Context appContext;
	private String fentenixDir = "";
	
	private ResourceHelper(Context context) {
		appContext = context;
		fentenixDir = appContext.getFilesDir().getAbsolutePath() + File.separator + "fentenix" + File.separator;
	}
	
	/**
	 * Only the first call's context is stored; later contexts are ignored. Synchronization keeps
	 * concurrent first calls from creating two instances.
	 */
	public static synchronized ResourceHelper getInstance(Context context) {
		if(instance == null)
			instance = new ResourceHelper(context);
		
		return instance;
	}
	
	/**
	 * Return the image from the assets directory
	 * Be careful to avoid OutOfMemoryException
	 */
	public final Drawable getDrawable(String name) {
		Drawable d = null;
		try {
			d =  ResourceHelper.getInstance(appContext).loadDrawable(name);
		} catch(Exception e){
			LogUtil.debug("not found drawable " + name);
		}
		return d;
	}
	
	/**
	 * load a png image from the "fentenix" folder of the assets
	 * */	 
	public final Drawable loadDrawable(String name) {
		Drawable d = null;
		try {
			// Reads assets/fentenix/<name>.png. Any failure is logged and yields null.
			InputStream is = appContext.getAssets().open("fentenix/" + name + ".png");
			d = Drawable.createFromStream(is, name);
			is.close();
		} catch(Exception e) {
			
			LogUtil.debug(e.toString());
		}
		return d;
	}
	
	public static String getString(String name, Object... args){
		try{
			Class<?> cls = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List");
			
			Field field = cls.getField(name);
			// For a static field the object passed to get is ignored, so the field's value is
			// returned and converted to text.
			String value = field.get(field.getName()).toString();
			int replaceIdx = 1;
			if(args != null && args.length>0){
				// replace the %1$s, %2$s ... placeholders in order
				while(value.matches("(\n|.)*%\\d\\$s(\n|.)*") && replaceIdx<=args.length){
					value = value.replaceFirst("%"+replaceIdx+"\\$s", Matcher.quoteReplacement(args[replaceIdx-1].toString()));
					replaceIdx++;
				}
			}
			return value;
		}catch(Exception e){
			LogUtil.debug("not fount string: " + name);
		}
		return "";
	}
	
	public static int getId(String name){
		try{
			Class<?> cls = Class.forName("com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List");
			
			Field field = cls.getField(name);
			// A value that is not numeric throws here and falls through to the 0 result.
			return Integer.parseInt(field.get(field.getName()).toString());
		}catch(Exception e){
			LogUtil.debug("not fount id: " + name);
		}
		return 0;
	}
}
