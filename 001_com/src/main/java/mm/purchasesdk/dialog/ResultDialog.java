/*
 * Result screen shown after a purchase attempt. The constructor treats codes 102 and 104 as
 * success and all others as failure. It picks the title, icon, colour, message and button label
 * from that outcome and preloads the panel and background images. show() then builds a scrolling
 * layout from those fields. The action button either posts a retry message to the success handler
 * or reports the code and map to the fail handler. The close button always reports to the fail
 * handler. dismiss also closes the order dialog through DialogManager.
 */
package mm.purchasesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import mm.purchasesdk.PurchaseMessages;
import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;

/**
 * @see - purchase result.
 * <p>
 * <li>show result layout {@link #show()}
 *
 */
public final class ResultDialog extends BaseDialog {
	
	private  final String tag = "ResultDialog";
	
	private Button actionButton;
	private ImageView iconView = null;
	private TextView messageView = null ;
	/**
	 * createDetailInfoView reads this text's length to choose a font size.
	 */
	private String showMessage = "" ;
	private int resultCode;
	
	/**
	 * Nine-patch background for the detail panel. It stays null if the asset fails to load, and
	 * the panel is then drawn without a background.
	 */
	private Drawable panelDrawable;
	private Drawable backgroundDrawable ;
	private String showTitle = "";
	private String showButton = "" ;
	private Bitmap iconBmp = null;
	private int titleColor;
	/**
	 * Decides whether show() adds the extra information panel under the button.
	 */
	private Boolean isSuccess = true ;
	private ScrollView mScrollView;
	private Handler succesHandle ;
	private Handler failHandle ;
	private ResultDispatcher payCallback ;
	private HashMap returnObject ;

	/**
	 * create {@link ResultDialog} instance
	 * 
	 * @param context
	 * @param payCallback 
	 */
	public ResultDialog(Context context,ResultDispatcher payCallback, Handler succesHandle, Handler failHandle, int resultCode,HashMap returnObject) {
		super(context);
        // The context must be an Activity, because it is cast to become the owner.
        setOwnerActivity((Activity)context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Points DeviceInfo's shared context at this dialog's activity when it is unset or
		// different. Later DeviceInfo.getContext calls here and in DialogManager then use that
		// activity.
		if( DeviceInfo.getContext() == null || ( (Activity)DeviceInfo.getContext() != this.getOwnerActivity() ) ){
			DeviceInfo.setContext(context);
		}
		
		this.resultCode = resultCode ;
		this.succesHandle = succesHandle ;
		this.failHandle = failHandle ;
		this.payCallback = payCallback ;
		this.returnObject = returnObject ;
		
		
		// The button exists from construction, so retryListener can read its text whenever it is
		// clicked.
		actionButton = new Button(DeviceInfo.getContext()) ;
				
		if (resultCode == 102 || resultCode == 104) {
			showTitle = "支 付 成 功";
			showButton = "确 定" ;
			iconBmp = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/icon_success.png");
			titleColor = Color.rgb(87, 150, 74);
			showMessage = PurchaseMessages.getMessage(resultCode);
			isSuccess = true;
		} else {
			showTitle = "支 付 失 败";
			isSuccess = false;
			titleColor = Color.rgb(184, 59, 59);
			// Failure picks one of two icons: one when there is no result map and another when a
			// map was supplied.
			if(returnObject == null){
				LogProxy.logError(tag, new StringBuilder().append("mReturnObject null order fail =").append(resultCode).toString() );
				iconBmp = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/icon_info.png");
			}else{
				LogProxy.logError(tag, new StringBuilder().append("mReturnObject order fail =").append(resultCode).toString() );
				iconBmp = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/icon_false.png");
			}
			showMessage = PurchaseMessages.getMessage(resultCode);
			// These three codes get the retry label. retryListener compares the button text with
			// this same literal, so the two strings must stay identical.
			if (resultCode == 403 || resultCode == 404 || resultCode == 115) {
				showButton = "重 新 购 买";
			} else {
				showButton = "确 定" ;
			}
		}
		
		if (panelDrawable == null) {
			Bitmap nbmp = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/infobg.9.png");
			if (nbmp != null) {
				// The bitmap's nine-patch chunk supplies the stretch regions, and the drawable
				// gets empty padding. If the asset does not load, the drawable is not built.
				byte[] chunk = nbmp.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				panelDrawable = new NinePatchDrawable(nbmp, chunk, new Rect(), null);
			}
		}
		
		if( backgroundDrawable == null ){
			Bitmap bgBmp = BitmapCache.loadBitmap(DeviceInfo.getContext(), "mmiap/image/vertical/bg.png");
			if (bgBmp != null) {
				backgroundDrawable = new BitmapDrawable(bgBmp);
			}
		}
	}

	/**
	 * Show result layout.
	 *
	 * @categories UI
	 * @return void
	 */
	@Override
	public void show() {
		// Every call rebuilds the whole view tree from the fields that the constructor set.
		LinearLayout layout = new LinearLayout(DeviceInfo.getContext());
		LayoutParams layoutParams = new LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(layoutParams);
		layout.addView(createLogoView(DeviceInfo.getContext()));
		layout.addView(createTitleBar(DeviceInfo.getContext(), closeListener ));
		
		layout.addView(createDetailInfoView());
		
		layout.addView(createConfirmButtonLayout(actionButton, retryListener, showButton));

		// Only a success adds the information panel. Its text comes from DeviceInfo.getServerUrl
		// and falls back to the built-in notice when that is null.
		if (isSuccess) {
			LinearLayout UIContentLayout = new LinearLayout(DeviceInfo.getContext());
			LayoutParams UIContentParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			UIContentParams.leftMargin = 10;
			UIContentParams.rightMargin = 10;
			UIContentParams.topMargin = 10;
			UIContentParams.bottomMargin = 10;
			UIContentLayout.setLayoutParams(UIContentParams);
			UIContentLayout.setBackgroundDrawable(Backgrounds.createPanelBackground());
			UIContentLayout.setPadding(6, 6, 6, 6);
			TextView UIContentInfo = new TextView(DeviceInfo.getContext());
			UIContentInfo.setTextColor(Color.rgb(129, 129, 129));
			
			String info = DeviceInfo.getServerUrl();
			if( info == null ){
				info = "欢迎您使用示例运营商手机话费支付功能，您可登陆portal.example或拨打19999查询购买记录.";
			}
			
			UIContentInfo.setText(info);
			UIContentInfo.setTextSize(BitmapCache.subtitleTextSize);
			UIContentInfo.setLineSpacing(1F, 1.3F);
			UIContentLayout.addView(UIContentInfo);
			layout.addView(UIContentLayout);
		}
		layout.addView(createFooterView(DeviceInfo.getContext()));
		

		this.mScrollView = new ScrollView(DeviceInfo.getContext());
		LayoutParams mScrollViewParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mScrollView = new ScrollView(DeviceInfo.getContext());
		mScrollView.setLayoutParams(mScrollViewParams);
		// fillViewport stretches the inner layout to the scroll view's height, so the background
		// covers the screen even when the content is short.
		mScrollView.setFillViewport(true);
		mScrollView.setBackgroundDrawable(backgroundDrawable);
		mScrollView.addView(layout);
		
		this.setContentView(mScrollView);
		
		// The dialog cannot be cancelled with Back, so the outcome is reported only through the
		// two click listeners.
		setCancelable(false);
		super.show();
	}

	@Override
	public void dismiss() {
		// The order dialog is closed first, so closing the result screen also removes the order
		// screen beneath it.
		DialogManager.getInstance().dismissOrder();
		super.dismiss();
	}
	
	/**
	 * listener for the action button
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {

		public void onClick(View v) {

			// The branch is chosen by the label that the constructor assigned from the result
			// code.
			if( ((Button)actionButton).getText().equals("重 新 购 买") ){

				// If the activity is finishing, the method returns without dismissing the dialog
				// or sending any message.
				if(  ((Activity)DeviceInfo.getContext()).isFinishing() ){
                    LogProxy.logError("ResultDialog","Activity is finished!" );
                    return ;
                }
				dismiss();
				// The retry path sends what 0 and arg1 0 with the callback as obj to the success
				// handler. The result code is not written to the callback on this path.
				Message msg = (Message) succesHandle.obtainMessage();
				msg.what = 0;
			    msg.obj = payCallback;
			    msg.arg1 = 0 ;
			    msg.sendToTarget();
			    
			}else{
				if(  ((Activity)DeviceInfo.getContext()).isFinishing() ){
                    LogProxy.logError("ResultDialog","Activity is finished!" );
                    return ;
                }
				dismiss();
				
				// The code and map are stored on the callback before sending, so the fail handler
				// can read them through msg.obj.
				payCallback.setResultCode( resultCode );
				payCallback.setResultMap(returnObject);
				
				Message msg = (Message) failHandle.obtainMessage();
				msg.what = 5;
				msg.obj = payCallback;
				msg.sendToTarget();
			}
		}
	};
	
	/**
	 * listener for close
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {

		public void onClick(View v) {

			
			if(  ((Activity)DeviceInfo.getContext()).isFinishing() ){
                LogProxy.logError("ResultDialog","Activity is finished!" );
                return ;
            }
			
			dismiss();
			
			// Unlike the action button, closing also dismisses the loading dialog before the
			// failure is reported.
			DialogManager.getInstance().dismissLoading();
			
			payCallback.setResultCode( resultCode );
			payCallback.setResultMap(returnObject);
			Message msg = (Message) failHandle.obtainMessage();
			msg.what = 5;
			msg.obj = payCallback;
			msg.sendToTarget();

		}
	};
	
	
	private View createDetailInfoView(){
		LinearLayout ui_mid_content = new LinearLayout(DeviceInfo.getContext());
		// The panel is 95% of the screen width, truncated by the cast. For example, a width of 480
		// gives 456.
		LayoutParams ui_mid_content_layout_params = new LayoutParams((int)(DeviceInfo.screenWidth * 0.95), BitmapCache.dialogHeight );
		ui_mid_content_layout_params.gravity = Gravity.CENTER_HORIZONTAL;
		ui_mid_content_layout_params.topMargin = BitmapCache.sectionSpacing;
		ui_mid_content.setOrientation(LinearLayout.VERTICAL);
		ui_mid_content.setLayoutParams(ui_mid_content_layout_params);
		
		 
		ui_mid_content.setBackgroundDrawable( panelDrawable );

		// logo title layout 
		int padding = 0 ;
		// The header takes a share of dialogHeight that depends on density. With dialogHeight 200,
		// density 1.5 gives 150, and density 0.75 gives 130.
		if (DeviceInfo.density < 1) {
			padding = (int) (BitmapCache.dialogHeight * 0.65);
		} else {
			padding = (int) (BitmapCache.dialogHeight * 0.75);
		}
		LinearLayout mDetailInfoLinearLayout_ = new LinearLayout(DeviceInfo.getContext());
		LayoutParams mDetailInfoLinearLayout_Params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, padding);
		mDetailInfoLinearLayout_.setOrientation(LinearLayout.HORIZONTAL);
		
		mDetailInfoLinearLayout_.setLayoutParams(mDetailInfoLinearLayout_Params);
		mDetailInfoLinearLayout_.setGravity(Gravity.CENTER);
		iconView = new ImageView(DeviceInfo.getContext());
		iconView.setImageBitmap(iconBmp);
		mDetailInfoLinearLayout_.addView(iconView);
		
		TextView tv = new TextView(DeviceInfo.getContext());
		tv.setTextSize(30);
		tv.setTextColor(titleColor);
		tv.setGravity(Gravity.CENTER);
		tv.setText(showTitle);
		LayoutParams layout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.leftMargin = 10;
		layout.gravity=Gravity.CENTER_VERTICAL;
		tv.setLayoutParams(layout);
		mDetailInfoLinearLayout_.addView(tv);
		ui_mid_content.addView(mDetailInfoLinearLayout_);
		// separator line
		TextView line0 = new TextView(DeviceInfo.getContext());
		LayoutParams lparams = new LayoutParams(-1, 2);
		line0.setLayoutParams(lparams);
		line0.setBackgroundDrawable(new BitmapDrawable(BitmapCache.loadBitmap(
				DeviceInfo.getContext(), "mmiap/image/vertical/line.png")));
		ui_mid_content.addView(line0);
		
		messageView = new TextView(DeviceInfo.getContext());
		// The message gets the height left after the header and the 2-pixel separator. For
		// example, 200 - 150 - 2 = 48.
		int a = BitmapCache.dialogHeight - padding - 2;
		LayoutParams tvLayout = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, a);
		tvLayout.gravity = Gravity.CENTER;
		messageView.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		messageView.setLayoutParams(tvLayout);
		messageView.setTextColor(Color.rgb(129, 129, 129));
		messageView.setText(showMessage);
		// Messages shorter than 25 characters use size 15; longer ones drop to 12 so they fit the
		// fixed height.
		if (showMessage.length() < 25) {
			messageView.setTextSize(15);
		} else {
			messageView.setTextSize(12);
		}
		ui_mid_content.addView(messageView);
		
		return ui_mid_content;
	}

}
