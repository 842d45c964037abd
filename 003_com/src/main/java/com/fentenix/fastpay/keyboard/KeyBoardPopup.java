/*
 * Wraps a PopupWindow holding the keyboard view built by the shared KeyBoardView instance, and
 * relays its key, clear and sure events to the listeners the owner sets. show first asks the input
 * method to hide the system soft keyboard. If that hides something, it builds the window after a
 * 350 ms Handler message; otherwise it builds it at once. dismiss cancels a pending build and
 * closes the window, which fires the dismiss listener. Each show builds a new window with the
 * current keyMode.
 */
package com.fentenix.fastpay.keyboard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.fentenix.fastpay.keyboard.KeyBoardView.KeyMode;

public final class KeyBoardPopup {
	private static final KeyBoardView.KeyMode DEFAULT_MODE = KeyBoardView.KeyMode.NUMBER;

    /**
     * 承载键盘的PopupWindow
     */
    private PopupWindow popupWindow;

    /**
     * 用于创建键盘的Activity环境
     */
    private Activity activity;
    
    /**
     * 键盘高度
     */
    private int popupHeight = 50;
    
    private KeyBoardView keyboard;
    private KeyBoardPopup.KeyListener keyListener;
    private ClearListener clearListener;
    private SureListener sureListener;
    private DismissListener dismissListener;
    
    private View contentView;
    private KeyMode keyMode;
    private View anchorView;
    /**
     * Non-null only between a delayed show and its message running or dismiss cancelling it; show
     * treats this like a visible keyboard.
     */
    private Handler pendingHandler;

    /**
     * 键盘构造器
     *
     * @param activity
     * Activity
     */
    public KeyBoardPopup(Activity activity) {
        this(activity, DEFAULT_MODE);
    }

    /**
     * 键盘构造器
     *
     * @param activity
     * Activity
     * @param mode
     * KeyMode
     */
    private KeyBoardPopup(Activity activity, KeyMode mode) {
        this.activity = activity;
		this.popupHeight = LayoutParams.MATCH_PARENT;
		this.keyMode = mode;
    }
    
    public final void setKeyMode(KeyMode keyMode) {
		this.keyMode = keyMode;
	}
    
    public final PopupWindow getPopupWindow() {
		return popupWindow;
	}
    
    public final void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
    /**
     * Before the first build there is no window, so this reports false.
     */
    public final boolean isKeyboardShowing() {
		if (popupWindow == null) {
			return false;
		}
		return popupWindow.isShowing();
	}
	public final void dismiss() {
		// Cancels a build still waiting, so a dismiss during the 350 ms delay keeps the keyboard
		// from appearing afterwards.
		if (pendingHandler != null) {
			pendingHandler.removeMessages(0);
			pendingHandler = null;
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

    public final void show() {
    	// Calling show again while the keyboard is visible or pending creates no second window.
    	if (isKeyboardShowing() || pendingHandler != null) {
			return;
		}
    	// Delays only when the input method is active, a view has focus and the hide call reports
    	// that it hid something; every other case builds the window at once.
    	InputMethodManager imm =  (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
    	//判断是否显示当前软键盘
    	if(imm.isActive()){
    		//当前焦点的view
    		View v = activity.getCurrentFocus();
    		if(v!=null){
    			boolean isHide = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    			if(isHide){
    				//等系统软键盘收起后再显示自定义键盘
    				final Handler handler = new Handler(){
    					@Override
    					public void handleMessage(Message msg) {
    						super.handleMessage(msg);
    						pendingHandler = null;
    						createPopup();
    					}
    			    };
    				pendingHandler = handler;
    				Message msg =   new Message ();
    				msg.what = 0;
    				handler.sendMessageDelayed(msg, 350);
    			}else{
    				createPopup();
    			}
    		}else{
    			createPopup();
    		}
    	}else{
    		createPopup();
    	}
    }
    
    /**
     * 创建PopupWindow
     */
	private void createPopup() {
		// The key view is a singleton, so these listeners replace those of any earlier popup, and
		// only the most recently built popup gets the taps.
		keyboard = KeyBoardView.uniqueInstance;
		//得到keyboard布局
		contentView = keyboard.createKeyboardView(activity, keyMode);
		keyboard.setKeyListener(new KeyBoardView.KeyListener() {
			@Override
			public void onKey(KeyEvent msg) {
				if (keyListener != null) {
					keyListener.onKey(msg);
				}
			}
		});
		keyboard.setClearListener(new KeyBoardView.ClearListener() {
			@Override
			public void onClear() {
				if (clearListener != null) {
					clearListener.onClear();
				}
			}
		});
		keyboard.setSureListener(new KeyBoardView.SureListener() {
			@Override
			public void onSure() {
				// Dismissing before notifying means onDismiss runs before onSure.
				dismiss();
				if (sureListener != null) {
					sureListener.onSure();
				}
			}
		});
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Full display width, with the height taken from the keyboard layout.
		popupWindow =  new PopupWindow(contentView, display.getWidth(), LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(16973910);
		popupWindow.setFocusable(true);
		// Bottom-left gravity with zero offsets places the keyboard at the bottom of the window.
		// It uses the field's window when an anchor is set, and otherwise the first child of the
		// activity content.
		if (anchorView != null) {
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}else{
			ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
			popupWindow.showAtLocation(parent.getChildAt(0), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
		popupWindow.update();
		// Set after showing and fired on any close, whether from dismiss, sure or the window
		// itself.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

		    @Override
		    public void onDismiss() {
		        if (dismissListener != null) {
		            dismissListener.onDismiss();
		        }
		    }
		});
	}
	
	public static interface DismissListener {
		public void onDismiss();
	}
	
	public static interface SureListener {
		public void onSure();
	}
	
	public static interface ClearListener {
		public void onClear();
	}
	public static interface KeyListener {
		public void onKey(KeyEvent msg);
	}
	public final void setKeyListener(KeyListener listener) {
		this.keyListener = listener;
	}


	public final void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	public final void setSureListener(SureListener sureListener) {
		this.sureListener = sureListener;
	}
	
	public final void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
