package mm.purchasesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mm.purchasesdk.device.DeviceInfo;

/**
 * Base for the dialogs in this package. Subclasses reuse the protected drawables and bitmaps in
 * their own layouts, as WebViewDialog does with headerBackground, backButtonImage and
 * finishButtonImage.
 */
public class BaseDialog extends Dialog {

	/**
	 * Background shared by the logo strip and the header. It wraps whatever loadBitmapFromAssets
	 * returns, including null when the read fails.
	 */
	protected Drawable		headerBackground;
	
	/**
	 * Nine-patch background for the confirm button's normal state. The touch listener in
	 * createConfirmButtonLayout swaps between this and confirmButtonPressed. It stays null if the
	 * asset cannot be read.
	 */
	protected Drawable		confirmButtonNormal;

	protected Drawable		confirmButtonPressed;

	private Drawable subtitleBackground;
	
	private Context			context;
	
	//品牌
	private Bitmap logoImage;
	
	//离body最近的关闭按钮
	protected Bitmap backButtonImage;

	//点击时离body最近的关闭按钮
	private Bitmap backButtonPressedImage;
	
	//取消按钮
	protected Bitmap finishButtonImage;
	
	//标题的取消按钮
	private Bitmap closeButtonImage;
	
    /**
     * Loads every image the create methods use. Repeated asset paths come back from BitmapCache as
     * the same cached Bitmap, so bitmaps here can be shared with other dialogs and with later
     * calls.
     */
    public BaseDialog(Context context){
    	// The second argument is the theme resource id used to style the dialog window.
    	super(context, 16973829);
    	this.context = context;
    	
    	// Only load image when background unavailable
    	if (headerBackground == null) {
    		// Read with DeviceInfo's context rather than the dialog's own context. A failed read
    		// still produces a drawable, but one around a null bitmap.
    		Bitmap headerBg = BitmapCache.loadBitmapFromAssets(DeviceInfo.getContext(), "mmiap/image/vertical/title1_bg.png");
    		headerBackground = new BitmapDrawable(headerBg);
    	}
    	
    	if (confirmButtonNormal == null) {
            // loadBitmap goes through the same cache as loadBitmapFromAssets, here using the
            // context passed to the constructor.
            Bitmap button_normal = BitmapCache.loadBitmap(context, "mmiap/image/vertical/button1_Confirm.9.png");
            if (button_normal != null) {
            	// The chunk describes the stretchable regions, which the NinePatchDrawable uses
            	// when the button is sized to its layout width.
            	byte[] ninePatchChunk = button_normal.getNinePatchChunk();
            	NinePatch.isNinePatchChunk(ninePatchChunk);
            	confirmButtonNormal = new NinePatchDrawable(button_normal, ninePatchChunk, new Rect(), null);
            }

        }
    	
    	if (confirmButtonPressed == null) {
            // Same steps as for the normal state. The local name is reused, but here it holds the
            // pressed image.
            Bitmap button_normal = BitmapCache.loadBitmap(context, "mmiap/image/vertical/button1_Confirm_Press.9.png");
            if (button_normal != null) {
            	byte[] ninePatchChunk = button_normal.getNinePatchChunk();
            	NinePatch.isNinePatchChunk(ninePatchChunk);
            	confirmButtonPressed = new NinePatchDrawable(button_normal, ninePatchChunk, new Rect(), null);
            }
        }
    	
    	if (subtitleBackground == null) {
    		Bitmap heardBg = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/title2_bg.png");
    		// A missing title2_bg.png leaves subtitleBackground null, and the title bar then gets
    		// no background.
    		if (heardBg != null) {
    			subtitleBackground = new BitmapDrawable(heardBg);
    		}

    	}
    	
    	if (backButtonImage == null) {
    		// WebViewDialog reads this for the back button in its navigation header.
    		backButtonImage = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/top_button_back.png");
    	}

    	if (backButtonPressedImage == null) {
    		backButtonPressedImage = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/button_back_Press.png");
    	}
    	
    	//Init button bitmap
    	if (finishButtonImage == null) {
    		// WebViewDialog reads this for the finish button on the right of its header.
    		finishButtonImage = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/button_finishbilling.png");
    	}
    	
    	if (logoImage == null) {
    		// getBitmap only reads the cache. logoImage is therefore set only if logo2.png was
    		// already loaded elsewhere; otherwise it stays null and createTitleBar leaves the logo
    		// out.
    		logoImage = BitmapCache.getBitmap("mmiap/image/vertical/logo2.png");
    	}
    	
    	if (closeButtonImage == null) {
    		// Same asset as backButtonImage. When that load succeeded, this returns the cached
    		// Bitmap instance already loaded above.
    		closeButtonImage = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/top_button_back.png");
    	}
    	
    }
    
    /**
     * Returns a full-width ImageView with logo1.png centered over the header background. When
     * density is below 1 its height is fixed at 50 pixels; otherwise it wraps the image.
     */
    public View createLogoView(Context appContext)
    {
    	final ImageView imageView = new ImageView(appContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (DeviceInfo.density < 1) {

        	imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50));
        }
        else{
        	imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }
        
        Bitmap logo1 = BitmapCache.loadBitmapFromAssets(DeviceInfo.getContext(), "mmiap/image/vertical/logo1.png");
        imageView.setImageBitmap(logo1);

        imageView.setBackgroundDrawable(headerBackground);
        
        return (View)imageView;
    }
    
    /**
     * Stacks a close button over the logo strip in a RelativeLayout. Neither child has a
     * horizontal rule, so the close button sits at the left edge and is centered only vertically.
     * buttonClickListener receives clicks from the close button only.
     */
    public View createHeaderView(Context appContext, View.OnClickListener buttonClickListener)
    {
        RelativeLayout layout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        final ImageView imageView = new ImageView(appContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        // After the first load, logo1.png comes from the cache, so every header and logo strip
        // shows the same Bitmap object.
        Bitmap logo1 = BitmapCache.loadBitmapFromAssets(DeviceInfo.getContext(), "mmiap/image/vertical/logo1.png");
        imageView.setImageBitmap(logo1);
        imageView.setBackgroundDrawable(headerBackground);
        layout.addView(imageView);
        
        final ImageView closeButton = new ImageView(appContext);
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);

        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageBitmap(closeButtonImage);
        
        // Five pixels of left padding keep the icon off the edge; the back button in
        // createTitleBar uses the same padding.
        closeButton.setPadding(5, 0, 0, 0);
        closeButton.setOnClickListener(buttonClickListener);
        layout.addView(closeButton, closeButtonLayoutParams);
       
        return (View)layout;
    }
    

    public static View createFooterView(Context context) {
        
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lyOuter = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        relativeLayout.setLayoutParams(lyOuter);
        relativeLayout.setPadding(0,0,0,10);
        
        LinearLayout linearLayout = new LinearLayout(context);
        
        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        ly.bottomMargin = 5;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(ly);
       
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView footerImage = new ImageView(context);
        Bitmap footerBitmap = BitmapCache.loadBitmap(context,
		        "mmiap/image/vertical/logo3.png");
		if (footerBitmap != null) {
			footerImage.setImageBitmap(footerBitmap);
		}
		linearLayout.addView(footerImage);

        TextView copyrightText = new TextView(context);
        LinearLayout.LayoutParams ly2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        ly2.leftMargin = 5;
        ly2.gravity = Gravity.CENTER;
        copyrightText.setGravity(Gravity.CENTER);
        copyrightText.setTextColor(Color.BLACK);
        
        copyrightText.setLayoutParams(ly2);
        // bodyTextSize is passed without a unit, so TextView treats it as scaled pixels.
        copyrightText.setTextSize(BitmapCache.bodyTextSize);
        copyrightText.setText("版权所有 示例公司");
        
        linearLayout.addView(copyrightText);
       
        RelativeLayout.LayoutParams ly3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        ly3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
		relativeLayout.addView(linearLayout, ly3);
        
        return (View)relativeLayout;
    }
    
    /**
     * Wraps the caller's Button in a vertical, horizontally centered container with 10-pixel side
     * margins and buttonTopMargin above. It styles the button with white centered text, the
     * confirm background and a pressed look while the finger is down. Declared final, so
     * subclasses get this styling unchanged.
     */
    public final View createConfirmButtonLayout(Button button_normal, android.view.View.OnClickListener listener, String btnText)
	{
    	Context appContext = DeviceInfo.getContext();
    	
		LinearLayout layout = new LinearLayout(appContext);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		layoutParam.leftMargin = 10;
		layoutParam.rightMargin = 10;
		layoutParam.topMargin = BitmapCache.buttonTopMargin;
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		layout.setLayoutParams(layoutParam);
		
		LinearLayout.LayoutParams buttonLayoutParams = null;
		
		button_normal.setGravity(Gravity.CENTER);
		
		// Returning false lets the button keep handling the event, so the click listener still
		// fires. Every action other than ACTION_DOWN, including moves and cancel, restores the
		// normal background.
		button_normal.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(confirmButtonPressed);
				} else {
					v.setBackgroundDrawable(confirmButtonNormal);
				}
				return false;
			}
		});
		
		// Button height depends on density: 40 pixels below 1, wrap content at exactly 1, and 80
		// pixels above 1. On large screens the width is 60 percent of the screen, e.g. a
		// 720-pixel-wide screen gives (int)(720 * 0.6) = 432; otherwise the button fills the row.
		if (DeviceInfo.density < 1) {
			if (BitmapCache.isLargeScreen) {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						(int) (DeviceInfo.screenWidth * 0.6), 40);
			} else {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 40);
			}
		}
		
		if (DeviceInfo.density == 1) {
			if (BitmapCache.isLargeScreen) {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						(int) (DeviceInfo.screenWidth * 0.6), LayoutParams.WRAP_CONTENT);
			} else {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
		
		if (DeviceInfo.density > 1) {
			if (BitmapCache.isLargeScreen) {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						(int) (DeviceInfo.screenWidth * 0.6), 80);
			} else {
				buttonLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 80);
			}
		}
		
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		button_normal.setGravity(Gravity.CENTER);
		
		button_normal.setPadding(0, 8, 0, 12);
		
		button_normal.setText(btnText);
		
		// Unlike the other text sizes in this class, this one is given explicitly in dip.
		button_normal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BitmapCache.buttonTextSize);
		button_normal.setTextColor(Color.WHITE);
		button_normal.setLayoutParams(buttonLayoutParams);
		
		// Starts in the normal state; the touch listener above changes the background afterwards.
		button_normal.setBackgroundDrawable(confirmButtonNormal);
		button_normal.setOnClickListener(listener);
		layout.addView(button_normal);
		return (View)layout;
	}
    
    
    /**
     * Builds the secondary title bar: the back button on the left, and an optional logo plus title
     * text centered over subtitleBackground. When density is below 1 the bar is 30 pixels high;
     * otherwise it wraps its content, with top and bottom padding from BitmapCache.
     */
    public final View createTitleBar(Context context,
	        android.view.View.OnClickListener backClickListener) {

		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams lyFrame;
		
		if (DeviceInfo.density < 1) {
			lyFrame = new LayoutParams(LayoutParams.FILL_PARENT, 30);
		} else {
			lyFrame = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		layout.setPadding(0, BitmapCache.layoutPaddingTop, 0,
				BitmapCache.layoutPaddingBottom);

		layout.setLayoutParams(lyFrame);
		
		Bitmap titleBarBitmap = BitmapCache.loadBitmap(context, "mmiap/image/vertical/title2_bg.png");
		layout.setBackgroundDrawable(subtitleBackground);
		
		ImageView backButton = new ImageView(context);
		LayoutParams lyLeftButton = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lyLeftButton.addRule(RelativeLayout.CENTER_VERTICAL);
		
		backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The back button shows backButtonPressedImage, loaded from button_back_Press.png, in
		// every state.
		backButton.setImageBitmap(backButtonPressedImage);
        
		backButton.setPadding(5, 0, 0, 0);
		backButton.setOnClickListener(backClickListener);
		layout.addView(backButton, lyLeftButton);
		
		// Position in the middle of the title
		LayoutParams lyTitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// CENTER_IN_PARENT centers the logo and title row on the whole bar, regardless of the back
		// button's width.
		lyTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		Context appContext = DeviceInfo.getContext();
        LinearLayout horizontalLayoutLeft = new LinearLayout(appContext);
		  
        horizontalLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
        // logoImage is null unless logo2.png was cached before the constructor ran, so the title
        // can appear on its own.
        if(logoImage != null){
            ImageView logo2Image = new ImageView(appContext);
            LinearLayout.LayoutParams lyLogo2 = new LinearLayout.LayoutParams(
            		LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            logo2Image.setLayoutParams(lyLogo2);
            logo2Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logo2Image.setBackgroundColor(Color.TRANSPARENT);
            logo2Image.setImageBitmap(logoImage);
            horizontalLayoutLeft.addView(logo2Image);
        }

        TextView titleText = new TextView(appContext);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        titleText.setLayoutParams(textLayoutParams);
        titleText.setGravity(Gravity.CENTER);
        // The pay URL must be non-null for equals to be called. The exact string 100000000000
        // selects the first title text, and any other value selects the second.
        String payUrl = DeviceInfo.getPayUrl();
        if (payUrl.equals("100000000000")) {
        	titleText.setText("手机话费支付(自测试)");
		} else {
			titleText.setText("手机话费支付");
		}

        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        titleText.setTextSize(BitmapCache.titleTextSize);
        horizontalLayoutLeft.addView(titleText);
		
		layout.addView(horizontalLayoutLeft, lyTitle);
		
		//用来平衡左侧空间，使两个按钮中间的文字处于正中间
        TextView textReserved = new TextView(context);
        LinearLayout.LayoutParams lyReservedText = new LinearLayout.LayoutParams(
        		0, 0, 1);
        textReserved.setLayoutParams(lyReservedText);
        textReserved.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(textReserved);
		return (View)layout;
	}

    
    @Override
    public void dismiss()
    {
    	super.dismiss();
    }
}
