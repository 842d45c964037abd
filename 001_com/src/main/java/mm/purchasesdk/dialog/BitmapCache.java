/*
 * Holds shared dialog layout sizes as public static fields, plus a static cache of bitmaps read
 * from the app's assets and keyed by asset path. loadBitmap and loadBitmapFromAssets decode an
 * asset once, cache it and return it. If the path is in the list filled by registerScaledImages,
 * the bitmap is first scaled through scaleBitmap and intresizeBitmap. getBitmap only reads the
 * cache. All state is static and shared by every caller; clearCache recycles each cached bitmap
 * and drops the map, which loadBitmapFromAssets recreates on its next call.
 */
package mm.purchasesdk.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.device.LogProxy;

/**
 * manage bitmap
 */
public final class BitmapCache{
	
	// Screen canvas
	public static int					minPadding				= 20;
	public static int					buttonHeight			= 80;
	public static int					headerHeight			= 55;
	public static int					dialogWidth				= 480;
	public static int					dialogHeight			= 280;
	public static int					buttonTextSize			= 20;
	public static int					innerGap				= 5;
	public static int					imagePadding			= 5;
	public static int					iconPadding				= 15;
	public static float					smallButtonHeight		= 40f;
	public static float					largeButtonHeight		= 80f;
	public static Boolean				isLargeScreen			= false;
	/**
	 * Any caller can change these. scaleBitmap reads bitmapScale only when an image is first
	 * decoded, and the cached result is reused after that, so it must be set before the registered
	 * images are loaded.
	 */
	public static float					densityScale			= 1.0f;
	public static float					bitmapScale			    = 1.0f;
	public static float					layoutScale				= 1.0f;
	public static int					sectionSpacing			= 10;
	public static float					textScale		        = 1.0f;
	
	public static int					counter					= 0;
	
	// text configuration
	public static float					smallTextSize			= 16f;
	
	// button
	public static int					buttonTopMargin			= 20;
	public static int					layoutPaddingTop		= 10;
	public static int					layoutPaddingBottom		= 10;
	
	// textsize
	public static float					bodyTextSize			= 16f;
	public static float					subtitleTextSize		= 18f;
	public static float					titleTextSize			= 20f;
	
	/**
	 * Key = image name Content = image
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Asset paths whose bitmaps are scaled on load. The list stays empty until
	 * registerScaledImages runs, so images loaded earlier stay at their decoded size and are
	 * cached that way.
	 */
	private static ArrayList<String>		scaledImageNames	= new ArrayList<String>();
	
	/**
	 * @param appContext
	 * Application Context
	 * @param imageName
	 * @return the cached or loaded bitmap
	 */
	public static Bitmap loadBitmap(Context appContext, String imageName) {
			return loadBitmapFromAssets(appContext, imageName);
	}
	
	/**
	 * get bitmap from cache
	 */
	public static Bitmap getBitmap(String name) {
		Bitmap bitmap;
		bitmap = bitmapCache.get(name);
		// This is a pure cache lookup: a hit is returned as is, and a miss returns null without
		// reading the assets, so an entry has to be filled through loadBitmapFromAssets first.
		if (bitmap != null) {
			return bitmap;
		}
		else{
			if(name.equals("mmiap/image/vertical/logo2.png")){
				bitmap = null;
			}
		}
		if (null == bitmap) {
			return null;
		}

		// resize image
		if (scaledImageNames.contains(name)) {
			Bitmap resized = scaleBitmap(bitmap);
			if (resized != bitmap) {
                bitmap.recycle();
			}
			bitmapCache.put(name, resized);
			return resized;
		}
		// return origin bitmap
		bitmapCache.put(name, bitmap);
		return bitmap;
	}
	
	/**
	 * Load bitmap from assets directory
	 * 
	 * @param appContext
	 *            Application context you want to receive
	 * @param image
	 *            To load bitmap names
	 * @return the bitmap, or null if it could not be read
	 */
	public static Bitmap loadBitmapFromAssets(Context appContext, String image) {
		
		// clearCache sets the map to null, so it is rebuilt here before use.
		if (bitmapCache == null) {
			bitmapCache = new HashMap<String, Bitmap>();
		}
		
		Bitmap bitmap = bitmapCache.get(image);
		if (bitmap != null) {
			return bitmap;
		}

		AssetManager assets = appContext.getAssets();

		try {
			InputStream in = assets.open(image);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// Closing in finally releases the stream even if decoding throws.
				in.close();
			}
			
			// resize image
			if (scaledImageNames.contains(image)) {
				// Only the scaled copy is cached, so later hits skip scaling. The original is
				// recycled only when createBitmap returned a new object, because recycling the
				// returned instance would ruin the cached entry.
				Bitmap resized = scaleBitmap(bitmap);
				if (resized != bitmap) {
                    bitmap.recycle();
				}
				bitmapCache.put(image, resized);
				return resized;
			}
			bitmapCache.put(image, bitmap);
			return bitmap;
			
		} catch (IOException e) {

			// A missing or unreadable asset caches nothing, so a later call tries the asset again.
			LogProxy.logError("ReadImageFile", "read image fail.......");
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Clear cache
	 * 
	 */
	public static void clearCache() {
		if (bitmapCache == null) {
			return;
		}
		
		for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
			Bitmap b = entry.getValue();
			// Entries already recycled elsewhere are skipped and only logged entries are recycled
			// here.
			if (b != null && !b.isRecycled()) {
				LogProxy.logInfo("UIConfig", "bitmap=" + entry.getKey());
				b.recycle();
			}
		}
		bitmapCache.clear();
		bitmapCache = null;
	}
	
	/**
	 * Register bitmap image
	 */
	public static void registerScaledImages() {
		
		// Clearing first stops repeated calls from appending the same paths again. The duplicate
		// button_back.png entry does no harm because the list is only queried with contains.
		if (scaledImageNames.size() != 0) {
			scaledImageNames.clear();
		}

		scaledImageNames.add("mmiap/image/vertical/logo1.png");
		scaledImageNames.add("mmiap/image/vertical/title1_bg.png");
		scaledImageNames.add("mmiap/image/vertical/title2_bg.png");
		scaledImageNames.add("mmiap/image/vertical/button_back.png");
		scaledImageNames.add("mmiap/image/vertical/icon_success.png");
		scaledImageNames.add("mmiap/image/vertical/icon_false.png");
		scaledImageNames.add("mmiap/image/vertical/icon_info.png");
		scaledImageNames.add("mmiap/image/vertical/logo3.png");
		scaledImageNames.add("mmiap/image/vertical/infoline.png");
		scaledImageNames.add("mmiap/image/vertical/logo2.png");
		scaledImageNames.add("mmiap/image/vertical/icon_chifubao.png");

		scaledImageNames.add("mmiap/image/vertical/button_back.png");
		scaledImageNames.add("mmiap/image/vertical/button_back_Press.png");
		scaledImageNames.add("mmiap/image/vertical/button_finishbilling.png");
		scaledImageNames.add("mmiap/image/vertical/button_finishbilling_press.png");
		
		scaledImageNames.add("mmiap/image/vertical/top_button_back.png");
		scaledImageNames.add("mmiap/image/vertical/top_button_back_press.png");
	}
	
	/**
	 * according to the screen scale the bitmap
	 * @param bitMap
	 *            to be scaled
	 * @return bitmap image that scaled
	 */
	private static Bitmap scaleBitmap(Bitmap bitMap) {
		float scaleWidth = 1f;
		float scaleHeigth = 1f;
		// Density above or below 1 scales by bitmapScale on both axes, while exactly 1 returns the
		// input with no copy. For example, with bitmapScale 1.5 a 100x40 image becomes 150x60.
		if (mm.purchasesdk.device.DeviceInfo.density > 1) {
			scaleWidth = bitmapScale;
			scaleHeigth = bitmapScale;
		} else if ((mm.purchasesdk.device.DeviceInfo.density < 1)) {
			scaleWidth = bitmapScale;
			scaleHeigth = bitmapScale;
		} else {
			return bitMap;
		}
		return intresizeBitmap(bitMap, scaleWidth, scaleHeigth);
	}


	/**
	 * change the bitmap size
	 * @param bitmap
	 * @param ratioX
	 * @param ratioY
	 * @return the scaled bitmap, or the original one if it cannot be scaled
	 */
	private static Bitmap intresizeBitmap(Bitmap bitmap, float ratioX, float ratioY) {

		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		Matrix mtx = new Matrix();

		// When both sides exceed one pixel, both axes are scaled. A side of one pixel or less
		// keeps ratio 1 on that axis, so a 200x1 divider with ratio 1.5 becomes 300x1 rather than
		// growing thicker.
		if ((h > 1) && (w > 1)) {
			mtx.postScale(ratioX, ratioY);
			return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		}
		
		if (h <= 1) {
			mtx.postScale(ratioX, 1);
			return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		}
		
		if (w <= 1) {
			mtx.postScale(1, ratioY);
			return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		}
		
		return bitmap;
	}
	
}
