/*
 * Loads the drawable named resId. It first tries a PNG of that name in the files directory of the
 * context held by PayConfig. It falls back to DrawableLoader.createDrawable when that file is
 * missing or cannot be decoded.
 */
package com.fentenix.ui.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentenix.core.PayConfig;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;

import java.io.File;

public final class FileDrawableLoader {
	public static Drawable loadDrawable(String resId) {
		Drawable drawable = null;
		Context context = PayConfig.getInstance().getContext();
		StringBuilder sb = new StringBuilder();
		String fPath = PayConfig.getInstance().getContext().getFilesDir()
				.getAbsolutePath()
				+ "/" + resId + ".png";
		sb.append(fPath);
		if (new File(sb.toString()).exists()) {
			drawable = Drawable.createFromPath(sb.toString());
		}
		if (drawable == null) {
			drawable = DrawableLoader.getInstance(context).createDrawable(resId);
		}
		return drawable;
	}
}
