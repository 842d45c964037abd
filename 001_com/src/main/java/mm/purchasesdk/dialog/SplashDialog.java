/*
 * Shows a full-screen, non-cancelable splash dialog whose background image follows the display
 * rotation and which dismisses itself after three seconds. The constructor registers an
 * accelerometer listener. Each sensor event reads the display rotation, writes the static
 * BitmapCache.isLargeScreen flag through applyOrientation and rebuilds the layout. show loads both
 * images once, sets the layout, schedules DismissTask and registers the listener again; onStop
 * unregisters it.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import mm.purchasesdk.device.DeviceInfo;

/**
 * @see - splash.
 * <p>
 * <li>show splash layout {@link #show()}
 *
 */
public final class SplashDialog extends BaseDialog {

	
	/**
	 * 背景图
	 */
	private Drawable portraitBackground = null;
	/**
	 * Loaded from splash_h.jpg and used when BitmapCache.isLargeScreen is true; it stays null if
	 * loading fails, leaving the layout without a background.
	 */
	private Drawable landscapeBackground = null;
	
	/**
	 * mContext.
	 */
	private Context context = null ;
	/**
	 * Copy of BitmapCache.isLargeScreen taken on each layout build.
	 */
	boolean landscape ;
	/**
	 * Set to 0 at construction and again on every orientation update.
	 */
	int totalState ;
	SensorManager sensorManager ;
	Sensor gSensor ;
	SensorEventListener gSensorListener ;
	Display display ;
	int handleState ;
	
	/**
	 * create {@link SplashDialog} instance
	 *
	 * @param context
	 */
	public SplashDialog(Context context) {
		super(context);
		this.context = context ;
        // The cast throws ClassCastException unless the context is an Activity.
        setOwnerActivity((Activity)context);
        totalState = 0 ;
        handleState = 0 ;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	
		//得到窗口管理器
		WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
			
	        // 实时获取手机方向变化
	        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	        gSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        // Sensor values are never read; an accelerometer event only triggers a re-check of the
	        // display rotation.
	        gSensorListener = new SensorEventListener() {

	            @Override
	            public void onSensorChanged(SensorEvent event) {

	                switch (event.sensor.getType()) {

	                case Sensor.TYPE_ACCELEROMETER:
	                    final float[] values = event.values;
	                    // Without debug, rotations 0 and 2 give true and 1 and 3 give false; with
	                    // debug enabled the mapping is swapped, so rotation 0 gives false.
	                    if(!DeviceInfo.isDebugEnabled() ){
	                    	switch(display.getOrientation()){
		                    	case 0://正向	                    		
		                    		applyOrientation(true);
		                    		break;
		                    	case 1://横向
		                    		applyOrientation(false);
		                    		break;
		                    	case 2://反向
		                    		applyOrientation(true);
		                    		break;
		                    	case 3://反向
		                    		applyOrientation(false);
		                    		break;
	                    	}
	                    }else{
	                    	switch(display.getOrientation()){
		                    	case 0://正向	                    		
		                    		applyOrientation(false);
		                    		break;
		                    	case 1://横向
		                    		applyOrientation(true);
		                    		break;
		                    	case 2://反向
		                    		applyOrientation(false);
		                    		break;
		                    	case 3://反向
		                    		applyOrientation(true);
		                    		break;
	                    	}
	                    }
	                }
	            }

	            @Override
	            public void onAccuracyChanged(Sensor sensor, int accuracy) {
	            }

	        };
	        // The listener is registered here and again in show, so rebuilds can start before the
	        // dialog is shown and continue until onStop.
	        sensorManager .registerListener(gSensorListener, gSensor,
	                SensorManager.SENSOR_DELAY_GAME);
	}
	
	
	/**
	 * The flag goes into the static field shared through BitmapCache because buildLayout reads
	 * that field, not the argument. A new layout is set on every sensor event, even when the
	 * rotation has not changed.
	 */
	final void applyOrientation(boolean flag) {
        BitmapCache.isLargeScreen = flag;
        setContentView(buildLayout());
        totalState = 0;
    }

	/**
	 * Show splash layout.
	 * 
	 * @categories UI
	 * @return void
	 */
	@Override
	public final void show() {
		

		// Bitmaps load only on the first show; later calls reuse the stored drawables.
		if (portraitBackground == null) {
			Bitmap bmp = BitmapCache.loadBitmap(context, "mmiap/image/vertical/splash_v.jpg");
			if (bmp != null) {
				portraitBackground = new BitmapDrawable(bmp);
			}
		}
		if (landscapeBackground == null) {
			Bitmap bmp = BitmapCache.loadBitmap(context, "mmiap/image/vertical/splash_h.jpg");
			if (bmp != null) {
				landscapeBackground = new BitmapDrawable(bmp);
			}
		}
		this.setContentView(buildLayout());
		// Back presses cannot close the dialog, so the posted DismissTask is its only built-in
		// exit. new Handler() binds to the calling thread's looper, so show must run on a looper
		// thread such as the UI thread; the dismissal fires 3000 ms later.
		setCancelable(false);
		(new Handler()).postDelayed(new DismissTask(), 3000);
		sensorManager.registerListener(gSensorListener, gSensor,
				SensorManager.SENSOR_DELAY_GAME);
		
		super.show();
		

	}

	class DismissTask implements Runnable {
		public void run() {
			dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering stops sensor callbacks from rebuilding the layout of a stopped dialog.
		sensorManager.unregisterListener(gSensorListener);
	}
	
	/**
	 * Both branches return a vertical LinearLayout that fills its parent; only the background
	 * differs, chosen by the shared landscape flag.
	 */
	private View buildLayout() {
		
		this.landscape = BitmapCache.isLargeScreen;
		if (this.landscape)
	    {
	      LinearLayout layout = new LinearLayout(this.context);
	      LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	      layout.setOrientation(LinearLayout.VERTICAL);
	      layout.setLayoutParams(layoutParams);
	      layout.setBackgroundDrawable(this.landscapeBackground);
	      return layout;
	    }
	    LinearLayout layout = new LinearLayout(this.context);
	    LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	
	    LayoutParams mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setLayoutParams(layoutParams);
	    layout.setBackgroundDrawable(this.portraitBackground);
	    
	    return layout;
	}
}
