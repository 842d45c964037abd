/*
 * Shows a title-less dialog that cannot be cancelled with the back key and asks for a phone number
 * and an SMS authorization code before a purchase continues. show() loads the nine-patch
 * backgrounds on first use and builds a vertical stack of rows inside a ScrollView. The request
 * button checks the phone number, disables itself, starts a SignThread and a countdown thread; the
 * sign outcome comes back through signResultHandler to onSignResult. Confirm checks both inputs
 * and calls sidSign_PAD. Success posts to resultHandler and Cancel posts to closeHandler, and both
 * stop the countdown by zeroing the static AuthCodeHandler.countdown. An SMS content observer is
 * registered from construction and paired with onStart/onStop.
 */
package mm.purchasesdk.auth2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.vo.SignView;

import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.dialog.BaseDialog;
import mm.purchasesdk.dialog.BitmapCache;
import mm.purchasesdk.sms.SmsObserver;

/**
 * 计费请求前的手机验证码授权界面
 * 
 */
public final class PhoneAuthDialog extends BaseDialog{

	//控件id
	private static final int ID_PHONE_INPUT = 0;
	/**
	 * These ids are matched by the switches in clickListener and focusSwitchListener, so each must
	 * stay distinct. ID_DEVICE_INPUT is only assigned with setId and is not switched on.
	 */
	private static final int ID_CODE_INPUT = 1;
	private static final int ID_DEVICE_INPUT = 2;
	private static final int ID_CODE_REQUEST_BUTTON = 3;
	private static final int ID_AUTH_CODE_LOGIN = 4;
	private static final int ID_CANCEL = 5;
	
	//倒计时消息
	private static final int COUNT_DOWN = 30001;
	/**
	 * The countdown thread in startCountdown sends COUNT_DOWN to countdownHandler once per second
	 * while AuthCodeHandler.countdown is positive, then sends COUNT_DOWN_COMPLETE once.
	 */
	private static final int COUNT_DOWN_COMPLETE = 30002;

	/**
	 * Travels as msg.obj in both outgoing messages. On cancel its result code is set to 222 and
	 * its result map to null before it is posted.
	 */
	ResultDispatcher purchaseCallback;//请求到计费回调类
	
	/**
	 * Receives only the cancel message, which has what = 5.
	 */
	Handler closeHandler;//关闭butten触发handler
	
	/**
	 * Receives only the success message from signSid, which has what = DeviceInfo.initCode and
	 * arg1 = 0.
	 */
	Handler resultHandler;
	
	//处理来自收到短信消息的Handler
	private Handler innerHandler;
	
	private SmsObserver observer;
	/**
	 * Keeps registration and unregistration paired, so the constructor and onStart never register
	 * the same observer twice and onStop never unregisters one that is not registered.
	 */
	private boolean observerRegistered = false;
	
	/**
	 * The button it updates is attached in startCountdown. It is created in the constructor so it
	 * is ready before any tick is sent.
	 */
	AuthCodeHandler countdownHandler;//处理等待时间显示的Handler
	
	//手机验证码授权界面布局包
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	
	private Drawable dialogBackground;//授权界面背景图片
	
	private EditText phoneInput;//输入手机号输入框
	
	/**
	 * Refreshed from BitmapCache.isLargeScreen on every show(). Both branches build the same row
	 * order.
	 */
	private Boolean useScrollView = false;//是否使用Scrollveiw显示
	
	private Drawable phoneInputBackground = null;//输入手机号背景
	private Drawable phoneInputBackgroundAlt = null;
	
	private Drawable deviceNameBackground = null;//手机信息背景
	
	/**
	 * Filled in show() from android.os.Build.DEVICE, or from defaultDeviceName when that is null.
	 * createDeviceNameRow reads it afterwards.
	 */
	String deviceName; //手机名称
	private final String defaultDeviceName="我的设备";//缺省设备名称
	
	EditText codeInput;//手机授权码输入框
	private TextView deviceNameView;
	
	private Drawable codeButtonBackground = null;//获取手机授权码背景
	private Drawable codeButtonPressedBackground = null;//获取手机授权码按下时背景
	
	private Drawable codeInputBackground = null;
	private Drawable codeInputBackgroundAlt = null;
	
	private Button cancelButton;//取消按钮
	private Button confirmButton;//确定按钮
	private Button requestCodeButton;//触发获取手授权码按钮
	
	private int editPadding = 5;//输入框填白
	private int editTextSize = 20;//输入文字字体大小
	
	private int hintPaddingTop = 25;//提示文本填白上
	private int hintPaddingLeft = 15;//提示文本填白左
	private int hintPaddingBottom = 20;//提示文本填白下
	private int hintPaddingRight = 15;//提示文本填白右
	
	private int layoutPadding = 5;//布局填白
	
	/**
	 * Public and static, so a change affects every instance. It is used only when
	 * DeviceInfo.density >= 1; lower densities use a fixed 50 px height.
	 */
	public static int confirmButtonHeight = 60;//确定按钮高度
	public static int buttonPadding = 15;//按钮填白
	private int buttonSideMargin = 5;//按钮边外补白
	private int requestButtonPadding = 10;//触发获取手机授权码填白长度
	private int requestButtonTextSize = 15;//触发获取手机授权码文字大小
	
	private int labelPaddingH = 10;//文字描述水平补白
	private int labelPaddingV = 5;//文字描述垂直补白
	private int labelTextSize = 16;//文字描述文字大小
	private int labelRightMargin = 3;//文字描述右外补白
	
	private TextView tipView;//布局底部提示信息
	private int dividerTopMargin = 20;//水平分割线上外补白
	private int dividerBottomMargin = 10;//水平分割线下外补白
	private int tipTextSize = 15;//提示信息文字大小
	
	/**
	 * The context is cast to Activity twice, so passing any other Context throws
	 * ClassCastException. The SMS observer is registered immediately, before the dialog is shown.
	 */
	public PhoneAuthDialog(Context context, ResultDispatcher purchaseCallback,
			Handler resultHandler, Handler closeHandler) {
		
		super(context);
		
		this.setOwnerActivity((Activity)context);
		// requestFeature has to run before any content is set, and show() calls setContentView
		// later, so this must stay in the constructor.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// The shared DeviceInfo context is replaced when it is unset or refers to a different
		// activity (a reference comparison), so later view creation through
		// DeviceInfo.getContext() uses this owner activity.
		if(DeviceInfo.getContext() == null || (Activity)DeviceInfo.getContext() != this.getOwnerActivity())
			DeviceInfo.setContext(context);
		
		this.resultHandler = resultHandler;
		this.closeHandler = closeHandler;
		this.purchaseCallback = purchaseCallback;
		
		countdownHandler = new AuthCodeHandler(this);
		
		//用加载收件箱短信的handler对象实例化收件箱加载对象
		innerHandler = new Handler()
		{
			@Override
		    public void handleMessage(Message msg)
		    {
				switch(msg.what){
				case 1:
					Object message = msg.obj;
					break;
				}
				super.handleMessage(msg);
		    }
			
		};
		//建立内容查询对象，并注册到ContentResolver中
		observer = new SmsObserver(innerHandler,(Activity)context);
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"),true,observer);
		observerRegistered = true;
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Registers again only when onStop removed the observer, for example when the dialog is
		// shown again after being stopped.
		if(!observerRegistered){
			getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms/"),true,observer);
			observerRegistered = true;
		}
	}
	
	@Override
	protected void onStop(){
		// Unregisters before super.onStop(). Dismissing from cancel or success therefore also
		// stops SMS notifications.
		if(observerRegistered){
			getContext().getContentResolver().unregisterContentObserver(observer);
			observerRegistered = false;
		}
		super.onStop();
	}
	
	@Override
	public final void show(){
		
		// Each drawable is cached in a field, so it loads only once across repeated show() calls.
		// If the bitmap comes back null, the field stays null and the load is tried again on the
		// next show.
		if(dialogBackground == null){
			Bitmap backgroundImgBitmap;
			backgroundImgBitmap = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/bg.png");
			if(backgroundImgBitmap != null){
				dialogBackground =new BitmapDrawable(backgroundImgBitmap);
			}
		}
		
		if(phoneInputBackgroundAlt == null){//加载输入框背景图片
			Bitmap phoneBG = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/editbg.9.png");
			if(phoneBG != null){
				// The chunk comes from the bitmap's nine-patch data. The empty Rect passed below
				// gives the drawable zero padding, so the views' own setPadding calls decide the
				// insets.
				byte[] chunk = phoneBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(phoneBG, chunk ,new Rect(), null);
				phoneInputBackgroundAlt = np_drawable;
			}
		}
		if(codeInputBackgroundAlt == null){//加载输入框背景图片
			Bitmap phoneBG = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/editbg.9.png");
			if(phoneBG != null){
			byte[] chunk = phoneBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(phoneBG, chunk ,new Rect(), null);
				codeInputBackgroundAlt = np_drawable;
			}
		}
		if(phoneInputBackground == null){//加载输入手机号背景图片
			Bitmap phoneInfoBG = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
			if(phoneInfoBG != null){
			byte[] chunk = phoneInfoBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(phoneInfoBG, chunk ,new Rect(), null);
				phoneInputBackground = np_drawable;
			}
		}
		if(codeInputBackground == null){//加载输入手机授权码背景图片
			Bitmap codeBG = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
			if(codeBG != null){
			byte[] chunk = codeBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(codeBG, chunk ,new Rect(), null);
				codeInputBackground = np_drawable;
			}
		}
		if(deviceNameBackground == null){//加载手机名称背景图片
			Bitmap deviceBG = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/editbg.9.png");
			if(deviceBG != null){
			byte[] chunk = deviceBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(deviceBG, chunk ,new Rect(), null);
				deviceNameBackground = np_drawable;
			}
		}
		
		if(codeButtonBackground == null){//加载获取手机授权码背景图片
			Bitmap codeBGNormal = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/get_verificationcode.9.png");
			if(codeBGNormal != null){
			byte[] chunk = codeBGNormal.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(codeBGNormal, chunk ,new Rect(), null);
				codeButtonBackground = np_drawable;
			}
		}
		
		if(codeButtonPressedBackground == null){//加载获取手机授权码按下时背景图片
			Bitmap codeBGFocus = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/get_verificationcode_press.9.png");
			if(codeBGFocus != null){
			byte[] chunk = codeBGFocus.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				NinePatchDrawable np_drawable = new NinePatchDrawable(codeBGFocus, chunk ,new Rect(), null);
				codeButtonPressedBackground = np_drawable;
			}
		}
		
		// Build.DEVICE can be null on some builds, so the default label keeps the device row from
		// showing nothing.
		if ( android.os.Build.DEVICE==null) {
				deviceName = defaultDeviceName;
		}else {
			deviceName = android.os.Build.DEVICE;
		}
		
		useScrollView = BitmapCache.isLargeScreen;//判断是否采用ScrollView显示
		
		if (useScrollView) {//大屏幕ScrollView显示授权界面
			contentLayout = new LinearLayout(DeviceInfo.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(layoutParams);
			// The order of calls matters beyond layout. createPhoneRow sets phoneInput,
			// createAuthCodeRow sets codeInput and requestCodeButton, and createTipRow sets
			// tipView. The validation and listener code dereferences all of these, so it only
			// works after show() has run.
			contentLayout.addView(this.createLogoView(DeviceInfo.getContext()));
			
			TextView hint = createHintView();
			contentLayout.addView(hint);
			
			contentLayout.addView(this.createPhoneRow());
			contentLayout.addView(this.createDeviceNameRow());
			contentLayout.addView(this.createAuthCodeRow());
			
			TextView divider = this.createDividerView();
			contentLayout.addView(divider);
			contentLayout.addView(createTipRow(DeviceInfo.getContext()));
			contentLayout.addView(this.createButtonRow());
			contentLayout.addView(createFooterView(DeviceInfo.getContext()));
			
			scrollView = new ScrollView(DeviceInfo.getContext());
			LinearLayout.LayoutParams lpfw = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			scrollView = new ScrollView(DeviceInfo.getContext());
			scrollView.setLayoutParams(lpfw);
			// Fill-viewport stretches the content to the full dialog height when it is shorter
			// than the screen, so the background covers the whole area.
			scrollView.setFillViewport(true);
			scrollView.setBackgroundDrawable(dialogBackground);
			scrollView.addView(contentLayout);
			setContentView(scrollView);
		} else {
			//创建布局
			contentLayout = new LinearLayout(DeviceInfo.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.addView(this.createLogoView(DeviceInfo.getContext()));
			
			TextView hint = createHintView();
			contentLayout.addView(hint);
			
			//添加手机号码填写
			contentLayout.addView(this.createPhoneRow());
			//添加设备名称
			contentLayout.addView(this.createDeviceNameRow());
			//添加授权码
			contentLayout.addView(this.createAuthCodeRow());
			//分割线
			TextView divider = this.createDividerView();
			contentLayout.addView(divider);
			
			contentLayout.addView(createTipRow(DeviceInfo.getContext()));
			
			contentLayout.addView(this.createButtonRow());
			contentLayout.addView(createFooterView(DeviceInfo.getContext()));
			
			scrollView = new ScrollView(DeviceInfo.getContext());
			LinearLayout.LayoutParams lpfw = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			scrollView = new ScrollView(DeviceInfo.getContext());
			scrollView.setLayoutParams(lpfw);
			scrollView.setFillViewport(true);
			scrollView.setBackgroundDrawable(dialogBackground);
			scrollView.addView(contentLayout);
			
			setContentView(scrollView);
		}
		
		// With back-key cancel off, the dialog is normally left through the cancel or confirm
		// paths, which post a message to a handler.
		setCancelable(false);
		
		super.show();
	}
	
	/**创建水平分割线
	 * @return
	 */
	private TextView createDividerView(){
		
		// A 2-pixel-high, full-width view whose background is line.png, spaced by dividerTopMargin
		// above and dividerBottomMargin below.
		TextView divider = new TextView(DeviceInfo.getContext());//背景图
		LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,2);
		lineLP.setMargins(0, dividerTopMargin, 0, dividerBottomMargin);
		divider.setLayoutParams(lineLP);
		BitmapDrawable lineDrawable = new BitmapDrawable(BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/line.png"));
		divider.setBackgroundDrawable(lineDrawable);
		
		return divider;
	}
	
	/**创建顶部提示文字
	 * @return
	 */
	private TextView createHintView(){
		
		RelativeLayout.LayoutParams paramItems = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
		TextView hint = new TextView(DeviceInfo.getContext());
		hint.setLayoutParams(paramItems);
		hint.setText("请输入您的手机号,短信验证码,用以取得设备授权");
		hint.setTextSize(BitmapCache.smallTextSize);
		hint.setTextColor(0xFF818181);
		hint.setPadding(hintPaddingLeft, 
				hintPaddingTop, hintPaddingRight, hintPaddingBottom);
		
		return hint;
	}
	
	/**创建输入手机号码栏
	 * @return
	 */
	private View createPhoneRow(){
		//创建布局
		LinearLayout input_row = new LinearLayout(DeviceInfo.getContext());
		RelativeLayout.LayoutParams lpfw = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Every input row uses the same top spacing from BitmapCache plus 5 px side margins, so
		// the rows line up vertically.
		lpfw.topMargin = BitmapCache.sectionSpacing;//行间距
		lpfw.leftMargin = 5;//左间距
		lpfw.rightMargin = 5;//右间距
		//设置布局填白
		input_row.setPadding(layoutPadding, 
				layoutPadding, layoutPadding, layoutPadding);
		input_row.setLayoutParams(lpfw);
		input_row.setOrientation(LinearLayout.HORIZONTAL);
		//添加图标说明文字
		input_row.addView(this.createLabel("手 机 号 码 :"));
		
		Drawable _normalBG = phoneInputBackground;//获取背景色
		//创建输入框
		EditText edit = new EditText(DeviceInfo.getContext());
		edit.setId(ID_PHONE_INPUT);
		
		RelativeLayout.LayoutParams layoutParams;//设置布局样式
		// On screens with density below 1 the field is pinned to 30 px high; otherwise it wraps
		// its content.
		if (DeviceInfo.density<1) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 30);
		}else {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		edit.setLayoutParams(layoutParams);
		// Shares focusSwitchListener with codeInput, which uses this view's id to move focus
		// between the two fields.
		edit.setOnTouchListener(focusSwitchListener);
		// Numeric input class, so the soft keyboard shows digits.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入框类型
		edit.setCursorVisible(true);//光标出现
		edit.setSingleLine();//按回车后不会换行
		edit.setFocusableInTouchMode(true);//强制获得焦点
		edit.setPadding(//设置填白,四边填白同样大小
				editPadding, 
				editPadding, 
				editPadding, 
				editPadding);
		edit.setTextSize(editTextSize);//设置字体大小
		edit.setBackgroundDrawable(_normalBG);//设置背景色
		phoneInput= edit;//将输入框对象赋给属性phoneInput
		input_row.addView(edit);//添加到输入框的布局中
		
		return input_row;
	}

	/**创建显示手机名栏
	 * @return
	 */
	private View createDeviceNameRow(){
		//创建布局
		LinearLayout input_row = new LinearLayout(DeviceInfo.getContext());
		RelativeLayout.LayoutParams lpfw = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpfw.topMargin = BitmapCache.sectionSpacing;//行间距
		lpfw.leftMargin = 5;//左间距
		lpfw.rightMargin = 5;//右间距
		//设置布局填白
		input_row.setPadding(layoutPadding, 
				layoutPadding, layoutPadding, layoutPadding);
		input_row.setLayoutParams(lpfw);
		input_row.setOrientation(LinearLayout.HORIZONTAL);
		input_row.setGravity(Gravity.CENTER_VERTICAL);//设置字体是否垂直居中
		//添加图标说明文字
		input_row.addView(this.createLabel("设 备 名 称 :"));
		
		//创建textview显示手机名字
		deviceNameView = new TextView(DeviceInfo.getContext());
		deviceNameView.setId(ID_DEVICE_INPUT);
		
		RelativeLayout.LayoutParams layoutParams;//设置布局样式
		if (DeviceInfo.density<1) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 30);
		}else {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		deviceNameView.setLayoutParams(layoutParams);
		// deviceName must already be set by show(), which happens before this row is built.
		deviceNameView.setText(deviceName);
		deviceNameView.setCursorVisible(true);//光标出现
		deviceNameView.setSingleLine();//按回车后不会换行
		deviceNameView.setFocusableInTouchMode(true);//强制获得焦点
		deviceNameView.setTextSize(editTextSize);//设置字体大小
		deviceNameView.setGravity(Gravity.CENTER_VERTICAL);//设置字体是否垂直居中
		deviceNameView.setBackgroundDrawable(deviceNameBackground);//设置背景色
		input_row.addView(deviceNameView);//添加到输入框的布局中
		
		return input_row;
	}

	/**创建输入短信授权码栏
	 * @return
	 */
	private View createAuthCodeRow(){
		//创建布局
		LinearLayout input_row = new LinearLayout(DeviceInfo.getContext());
		RelativeLayout.LayoutParams lpfw = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpfw.topMargin = BitmapCache.sectionSpacing;//行间距
		lpfw.leftMargin = 5;//左间距
		lpfw.rightMargin = 5;//右间距
		//设置布局填白
		input_row.setPadding(layoutPadding, 
				layoutPadding, layoutPadding, layoutPadding);
		input_row.setLayoutParams(lpfw);
		input_row.setOrientation(LinearLayout.HORIZONTAL);
		//添加图标说明文字
		input_row.addView(this.createLabel("手机授权码:"));
		input_row.setGravity(Gravity.CENTER_VERTICAL);//设置字体是否垂直居中
		
		LinearLayout inputLayout = new LinearLayout(DeviceInfo.getContext());//添加输入框布局
		RelativeLayout.LayoutParams layoutParamsOfInputLayout =
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		inputLayout.setLayoutParams(layoutParamsOfInputLayout);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);//设置字体是否垂直居中
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);//控件水平排列
		codeInput = new EditText(DeviceInfo.getContext());
		codeInput.setId(ID_CODE_INPUT);
		
		LinearLayout.LayoutParams layoutParams;//设置布局样式
		// Weights split the row's width with the request button (1.5). At density < 1 the input
		// gets 2 / 3.5 ≈ 57%; otherwise it gets 2.5 / 4 = 62.5%.
		if (DeviceInfo.density<1) {
			layoutParams = new LinearLayout.LayoutParams(0, 30, 2);
		}else {
			layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2.5f);
		}
		
		codeInput.setLayoutParams(layoutParams);
		codeInput.setOnTouchListener(focusSwitchListener);
		codeInput.setCursorVisible(true);//光标出现
		codeInput.setSingleLine();//按回车后不会换行
		codeInput.setFocusableInTouchMode(true);//强制获得焦点
		codeInput.setPadding(//设置填白,四边填白同样大小
				editPadding, 
				editPadding, editPadding, editPadding);
		codeInput.setTextSize(editTextSize);//设置字体大小
		codeInput.setBackgroundDrawable(codeInputBackground);//设置背景色
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入框类型
		inputLayout.addView(codeInput);//添加到输入框布局中
		
		requestCodeButton = new Button(DeviceInfo.getContext());//创建以及申请验证码button
		requestCodeButton.setId(ID_CODE_REQUEST_BUTTON);
		// Swaps the background on press and restores it on any other action. Returning false lets
		// the click listener still receive the click.
		requestCodeButton.setOnTouchListener(new OnTouchListener() {  //根据按钮为按下还是松开来改变按钮背景图
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(codeButtonPressedBackground);
				}else {
					v.setBackgroundDrawable(codeButtonBackground);
				}
				return false;
			}
		});
		
		//设置按钮布局样式
		LinearLayout.LayoutParams layoutParamsOfCodeButton =
				new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.5f);
		layoutParamsOfCodeButton.setMargins(buttonSideMargin,0, 0, 0);
		requestCodeButton.setPadding(0, requestButtonPadding, 0, requestButtonPadding);//按钮内四边填白
		requestCodeButton.setText("获取授权码");
		requestCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, requestButtonTextSize);
		requestCodeButton.setTextColor(0xFFFFFFFF);
		requestCodeButton.setLayoutParams(layoutParamsOfCodeButton);
		requestCodeButton.setBackgroundDrawable(codeButtonBackground);
		requestCodeButton.setOnClickListener(clickListener);
		// This second setPadding replaces the one set from requestButtonPadding, so the button
		// ends up with 5 px top and bottom padding.
		requestCodeButton.setPadding(0, 5, 0, 5);
		
		inputLayout.addView(requestCodeButton);
		input_row.addView(inputLayout);
		
		return  input_row;
	}
	
	/**创建确定返回按钮
	 * @return
	 */
	private View createButtonRow(){
		
		LinearLayout button_row = new LinearLayout(DeviceInfo.getContext());
		RelativeLayout.LayoutParams lpfw = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		lpfw.topMargin = BitmapCache.sectionSpacing;
		lpfw.leftMargin = 5;
		lpfw.rightMargin = 5;
		
		button_row.setPadding(layoutPadding, layoutPadding, 
				layoutPadding, layoutPadding);
		button_row.setLayoutParams(lpfw);
		button_row.setOrientation(LinearLayout.HORIZONTAL);
		
		confirmButton = new Button(DeviceInfo.getContext());
		// Returns false so that clickListener still handles the tap after the background changes.
		confirmButton.setOnTouchListener(new OnTouchListener() {  //根据button的按下状态，来切换背景图片
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(confirmButtonPressed);
				}else {
					v.setBackgroundDrawable(confirmButtonNormal);
				}
				return false;
			}
		});
		
		
		LinearLayout.LayoutParams layoutParams;//设置布局样式
		if (DeviceInfo.density<1) {
			// At density < 1 both buttons are a fixed 50 px high; otherwise they use
			// confirmButtonHeight. Weight 1 with width 0 shares the row width.
			layoutParams = new LinearLayout.LayoutParams(0, 50, 1);
		}else {
			layoutParams = new LinearLayout.LayoutParams(0, confirmButtonHeight, 1);
		}
		layoutParams.setMargins(buttonSideMargin, 0, buttonSideMargin, 0);
		confirmButton.setPadding(0, buttonPadding, 0, buttonPadding);
		confirmButton.setText("确 认");
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BitmapCache.buttonTextSize);
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setLayoutParams(layoutParams);
		confirmButton.setBackgroundDrawable(confirmButtonNormal);
		confirmButton.setId(ID_AUTH_CODE_LOGIN);
		confirmButton.setOnClickListener(clickListener);
		
		button_row.addView(confirmButton);
		
		cancelButton = new Button(DeviceInfo.getContext());
		cancelButton.setId(ID_CANCEL);
		// Uses the opposite drawables from the confirm button: normal while pressed and pressed
		// otherwise, matching the pressed-style background set below.
		cancelButton.setOnTouchListener(new OnTouchListener() {  //根据button的按下状态，来切换背景图片
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(confirmButtonNormal);
				}else {
					v.setBackgroundDrawable(confirmButtonPressed);
				}
				return false;
			}
		});
		
		
		cancelButton.setPadding(0, buttonPadding, 0, buttonPadding);
		cancelButton.setText("取 消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BitmapCache.buttonTextSize);
		cancelButton.setTextColor(0xFFFFFFFF);
		// Reuses the same LayoutParams object as the confirm button, so both have weight 1 and
		// each takes half the row minus margins.
		cancelButton.setLayoutParams(layoutParams);
		cancelButton.setBackgroundDrawable(confirmButtonPressed);
		cancelButton.setOnClickListener(clickListener);
		
		button_row.addView(cancelButton);
		
		return button_row;
	}
	
	/**创建文字描述栏
	 * @param text
	 * @return
	 */
	private TextView createLabel(String text){
		
		TextView label = new TextView(DeviceInfo.getContext());
		RelativeLayout.LayoutParams lp = null;
		// Both branches create identical wrap-content params, so density does not change label
		// sizing.
		if (DeviceInfo.density<1) {
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else {
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		lp.rightMargin = labelRightMargin;
		label.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV);
		label.setLayoutParams(lp);
		label.setText(text);
		label.setTextColor(0xFF818181);
		label.setTextSize(labelTextSize);
		
		return label;
	}
	
	/**
	 * Returns true only when the trimmed phone text is non-empty. It then hides the tip and moves
	 * focus to the code field. On blank input it shakes the field, shows a red message and
	 * re-enables the request button, then returns false. It needs tipView, codeInput and
	 * requestCodeButton, which exist only after show().
	 */
	protected final Boolean validatePhoneNumber(){
		String phoneNumber = this.phoneInput.getText().toString();
		int code = 504;
		if (phoneNumber == null || phoneNumber.trim().length() <= 0) {
			phoneInput.startAnimation(createShakeAnimation());
			tipView.setVisibility(View.VISIBLE);
			tipView.setTextColor(0xFFFF0000);
			tipView.setText("手机号码不能为空，请输入手机号码！");
			tipView.append("\n");
			code = 503;
			this.enableRequestButton();
		}
		else
		{
			tipView.setVisibility(View.GONE);
			phoneInput.setTextColor(0xFF51606C);
		}
		
		if(504 == code)
		{
			codeInput.requestFocus();
			phoneInput.clearFocus();
			return true;
		}
		
		return false;
		
	}
	
	/**动画类
	 * 输入框摇动
	 * @return
	 */
	static Animation createShakeAnimation() {  //输入有误时，界面提示摇动
        TranslateAnimation mAnimation = new TranslateAnimation(
                        0, 10, 0, 0);
        mAnimation.setDuration(500);
        mAnimation.setInterpolator(new CycleInterpolator(5));
        return mAnimation;
	}
	
	/**
	 * Clickable again with the normal background. Other methods call this after a failed
	 * phone-number check or a result code of 1.
	 */
	public final void enableRequestButton(){  //恢复获取授权码按钮的可操作状态
		requestCodeButton.setClickable(true);
		requestCodeButton.setBackgroundDrawable(codeButtonBackground);
	}
	
	/**
	 * Setting clickable to false blocks repeat requests while one is in progress, and the pressed
	 * background serves as the disabled look.
	 */
	public final void disableRequestButton(){  //禁用获取授权码按钮
		requestCodeButton.setClickable(false);
		requestCodeButton.setBackgroundDrawable(codeButtonPressedBackground);
	}

	
	
	/**
	 * Trims the text so that surrounding spaces are not sent to sidSign_PAD.
	 */
	public final String getPhoneNumber(){
		return phoneInput.getText().toString().trim();
	}
	
	/**
	 * Sets the color before the text and makes the row visible, so a tip hidden by
	 * validatePhoneNumber appears again.
	 */
	private void showTip(String text,int color)
	{
		tipView.setTextColor(color);
		tipView.setText(text);
		tipView.setVisibility(View.VISIBLE);
	}
	
	private View createTipRow(Context context){
		LinearLayout tip_row = new LinearLayout(context);
		RelativeLayout.LayoutParams lpfw = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		tip_row.setLayoutParams(lpfw);
		tip_row.setOrientation(LinearLayout.HORIZONTAL);
		tip_row.setGravity(Gravity.CENTER_HORIZONTAL);
		tip_row.setPadding(layoutPadding, layoutPadding, 
				layoutPadding, layoutPadding);

		tipView = new TextView(context);
		// Single-line and hidden at first. It becomes visible only through validatePhoneNumber or
		// showTip.
		tipView.setSingleLine();
		tipView.setTextColor(0xFF51606C);
		tipView.setTextSize(tipTextSize);
		tipView.setVisibility(View.GONE);
		tip_row.addView(tipView);
		
		return tip_row;
	}
	
	
	// 按下输入框时切换焦点
	private View.OnTouchListener focusSwitchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v,MotionEvent m){
			if (m.getAction()==MotionEvent.ACTION_DOWN){
				switch (v.getId()) {
				case ID_CODE_INPUT:
					codeInput.requestFocus();
					phoneInput.clearFocus();
					break;
				case ID_PHONE_INPUT:
					codeInput.clearFocus();
					phoneInput.requestFocus();
					break;
				}

			}
			return false;
		}
	};
	
	//SignThread的活动事件处理器
	Handler signResultHandler = new Handler(){  
		@Override
		public void handleMessage(Message msg) {  
			switch (msg.what) { 
			case 100:
				SignView signView = (SignView)msg.obj;
				onSignResult(signView);
				break;
			default:
				break;
			} 
		}	
	};
	
	/**
	 * 恢复授权申请button的按钮状态
	 */
	final void resetRequestButton()
	{
		requestCodeButton.setClickable(true);
		requestCodeButton.setBackgroundDrawable(codeButtonBackground);
	}
	
	/**
	 * 判断sign函数回话的处理
	 * @param signView 签名回话参数
	 */
	private void onSignResult(SignView signView)
	{
		// Code 0 only reports that the SMS was sent and leaves the countdown running. Code 1
		// re-enables the button, shows the SDK's error text, sets countdown to 5 and toggles the
		// soft keyboard. Codes 2, 3, 6 and 7 reset the button, zero the countdown and call
		// DestorySecCert. Any other code does nothing.
		int code = signView.getResult();
		
		if (code == 1)
		{
			enableRequestButton();
			showTip(signView.getErrMsg(), android.graphics.Color.RED);
			AuthCodeHandler.countdown = 5;
			InputMethodManager imm = (InputMethodManager)
					DeviceInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
		}
		else if (code == 2)//错误码，生成SID失败，需要重新申请短信授权码 
		{
			showTip("生成SID失败,请重新申请手机授权码",android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
			MMClientSDK_ForPad.DestorySecCert(null);
		}
		else if (code == 3)//错误码，生成PKI密钥对失败，需要重新申请短信授权码 
		{
			showTip("准备PKI密钥对失败,请重新申请手机授权码",android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
			MMClientSDK_ForPad.DestorySecCert(null);
		}
		else if (code == 6)
		{
			showTip("申请参数错误，请核对手机号码是否正确",android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
			MMClientSDK_ForPad.DestorySecCert(null);
		}
		else if (code == 7)
		{
			showTip("申请参数错误，请核对手机号码是否正确",android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
			MMClientSDK_ForPad.DestorySecCert(null);
		}
		else if (code == 0)
		{
			showTip("短信已经下发，收到短信后后请您输入验证码。", android.graphics.Color.BLUE);
			return;
		}
		
	}
	
	
	/**
	 * AuthCodeHandler.countdown is static and is the thread's only stop condition. Anything that
	 * sets it to 0 or below (cancel, success, a sign failure, or countdownHandler) ends the loop
	 * within one 1000 ms sleep. Starting from 45, the thread sends ticks until the value drops,
	 * then sends COUNT_DOWN_COMPLETE.
	 */
	private void startCountdown(View button)
	{
		countdownHandler.setButton((Button) button);
		AuthCodeHandler.countdown = 45;
		new Thread( new Runnable()
		{
			public void run()
			{
				while (AuthCodeHandler.countdown > 0 )
				{
					Message msg = new Message();
					msg.what = COUNT_DOWN;
					countdownHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				Message msg = countdownHandler.obtainMessage();
				msg.what = COUNT_DOWN_COMPLETE;
				msg.sendToTarget();
			}
		}).start();
	}
	
	/**
	 * A blank code shows a red tip, shakes the field and returns false. Otherwise the green
	 * "sending" tip is set and the result depends on validatePhoneNumber. When the phone check
	 * passes, it sets tipView to GONE, so the green text is hidden again before signSid runs.
	 */
	private  Boolean validateAuthCode()
	{ 
		String code = codeInput.getText().toString();
		code = code.trim();
		if(code.equals("")){
			showTip("授权码不能为空，请输入短信授权码，或者重新申请短信授权码", android.graphics.Color.RED);
			codeInput.startAnimation(createShakeAnimation());
			return false;
		}
		else{
			showTip("正在发送授权请求，请稍后.....", android.graphics.Color.GREEN);
		}
		Boolean ok = true;
		if(ok && validatePhoneNumber()) return true; 
		return false;
	}
	
	/**
	 * Calls sidSign_PAD directly on the calling thread, which is the click handler here, using the
	 * app id, the trimmed phone and the trimmed code. Only code 0 dismisses the dialog. Codes 4–7
	 * show fixed messages, any other code shows the SDK's error text, and every failure resets the
	 * button and zeroes the countdown.
	 */
	private void signSid(){
		
		SignView signView =  MMClientSDK_ForPad.sidSign_PAD(DeviceInfo.getAppId(), null, 
				getPhoneNumber(), codeInput.getText().toString().trim());
		
		int code = signView.getResult();
		
		if (code == 0)
		{
			// obtainMessage ties the message to resultHandler, so sendToTarget delivers it there.
			// The purchase callback goes along as the payload.
			Message msg = resultHandler.obtainMessage();
			msg.what = DeviceInfo.initCode;
			msg.arg1 = 0;
			msg.obj = purchaseCallback;
			msg.sendToTarget();
			AuthCodeHandler.countdown = 0;
			PhoneAuthDialog.this.dismiss();
			return;
		}
	    else if (code == 4)
		{
			showTip("申请失败，请重新申请", android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
		}
		else if (code == 5)
		{
			showTip("安全凭证保存失败，请重申安全凭证", android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
		}
		else if (code == 6)
		{
			showTip("申请参数错误，请核对手机号码是否正确", android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
		}
		else if (code == 7)
		{
			showTip("申请参数错误，请核对手机号码是否正确", android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
		}
		else
		{
			
			showTip(signView.getErrMsg(), android.graphics.Color.RED);
			resetRequestButton();
			AuthCodeHandler.countdown = 0;
			
		}
		
	}
	
	/**
	 * Request: the phone is checked first, then the button is disabled, then SignThread and the
	 * countdown start. Confirm calls signSid only when validateAuthCode passes. Cancel zeroes the
	 * countdown, dismisses (onStop then unregisters the observer), marks the callback with 222 and
	 * a null map, and posts what 5 to closeHandler.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){
		public void onClick(View view) {
			switch (view.getId()){
			case ID_CODE_REQUEST_BUTTON:
				if(validatePhoneNumber()){
					disableRequestButton();		
					
					new SignThread(PhoneAuthDialog.this).start();//申请证书
					
					startCountdown(view);
				}
				break;
			case ID_AUTH_CODE_LOGIN:
				{	
					if(validateAuthCode()){
						signSid();
					}
				}
				break;
				
			case ID_CANCEL:
				AuthCodeHandler.countdown=0;
				dismiss();
				// The code and map are set before the message is sent, so the handler reads the
				// final state from msg.obj.
				purchaseCallback.setResultCode(222);
				purchaseCallback.setResultMap(null);
				Message msg = closeHandler.obtainMessage();
				msg.what = 5;
				msg.obj = purchaseCallback;
				msg.sendToTarget();
				break;
			}
		}
	};

}
