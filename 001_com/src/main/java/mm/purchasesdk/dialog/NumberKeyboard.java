/*
 * Shows a numeric soft keyboard in a PopupWindow whose digit keys are shuffled into random
 * positions when its layout is built. The constructor loads the key drawables, and show() picks a
 * portrait or landscape layout from BitmapCache.isLargeScreen and creates the popup once. The
 * layout builders attach the shared listeners to the keys. Keys are told apart only by integer
 * tags (0 digit, 1 delete, 2 hide), which the touch listener uses to swap pressed and normal
 * drawables and the click listeners use to choose an action. The popup, parent view, anchor and
 * key code table are package-visible because the listener classes read and write them.
 */
package mm.purchasesdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import mm.purchasesdk.device.DeviceInfo;

/**
*<ul>
*<li>@ClassName:  NumberKeyboard</li>
*<li>@ClassNote:android自定义键盘</li>
*</ul>
*/
public final class NumberKeyboard{
	
	/**
	 * Set by the constructor but overwritten by show() before any layout is chosen.
	 */
	private Boolean portrait = true;
	/**
	 * Created on the first show() and kept; KeyClickListener dismisses it for the hide key.
	 */
	PopupWindow popup;
	/**
	 * May be null; KeyClickListener makes it visible again when the keyboard is hidden.
	 */
	View parentView;
	/**
	 * The view the popup is shown against; KeyClickListener scrolls it back to 0,0 on hide.
	 */
	View anchor;
	/**
	 * Normal and pressed drawables for each key kind, swapped by touchListener; any whose image
	 * failed to load, or came after a failed one, stays null.
	 */
	private Drawable keyboardBackground;
	private Drawable buttonBackground;
	private Drawable deleteBackground;
	private Drawable hideBackground;
	private Drawable pressBackground;
	private Drawable deletePressBackground;
	private Drawable hidePressBackground;
	
	/**
	 * 構造函数
	 * @param parentView 父view
	 * @param isPortrait 是否是竖版
	 */
	public NumberKeyboard(View parentView, Boolean isPortrait) {
		this.portrait = isPortrait;
		this.parentView = parentView;
		
		// Images load in a fixed order and the first failure aborts the rest, so every drawable
		// after it stays null; the error is only printed, and the keyboard is still constructed.
		try {
			if (this.keyboardBackground == null) {
				String file = null;
					file = "mmiap/image/vertical/keyboard_bg.png";
					// The background is the only image loaded straight from BitmapCache; a null
					// result is turned into an exception here, as loadImage does for the others.
					Bitmap bitmap = BitmapCache.loadBitmap(DeviceInfo.getContext(), file);
					if (bitmap != null){
						this.keyboardBackground = new BitmapDrawable(bitmap);
					}else{
						throw new Exception("error!" + file + "read failed!");
					}
			}
			if (this.buttonBackground == null) {
				String file = null;
					file = "mmiap/image/vertical/keyboard_button.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.buttonBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
			if (this.deleteBackground == null) {
				String file = null;
					file = "mmiap/image/vertical/keyboard_button_delete.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.deleteBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
			if (this.hideBackground == null){
				String file = null;
					file = "mmiap/image/vertical/keyboard_button_hide.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.hideBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
			if (this.pressBackground == null){
				String file = null;
					file = "mmiap/image/vertical/keyboard_button_press.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.pressBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
			
			if (this.hidePressBackground == null){
				String file = null;
					file = "mmiap/image/vertical/keyboard_button_hide_press.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.hidePressBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
			
			if (this.deletePressBackground == null){
				String file = null;
					file = "mmiap/image/vertical/keyboard_button_delete_press.png";
				Bitmap bitmap = loadImage(file);
				if (bitmap != null){
					this.deletePressBackground = new BitmapDrawable(bitmap);
				}else{
					throw new Exception("error!" + file + "read failed!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * 显示软键盘
	 * @param anchor
	 */
	public final void show(View anchor){
		this.anchor = anchor;
         // The layout choice follows BitmapCache.isLargeScreen, not the isPortrait argument:
         // portrait when it is false.
         boolean sdkIsPortrait = !BitmapCache.isLargeScreen;
         portrait = sdkIsPortrait;
         // The popup and its layout are built once, so the key order shuffled then and the
         // orientation chosen then persist across later shows; its height comes from
         // BitmapCache.counter.
         if (null == this.popup)
           this.popup = new PopupWindow(portrait ? createPortraitLayout(DeviceInfo.getContext()) : createLandscapeLayout(DeviceInfo.getContext()), -1, BitmapCache.counter);
         // Calling show() while the popup is already visible does nothing.
         if (!this.popup.isShowing())
           this.popup.showAtLocation(this.anchor, 80, 0, 0);
	}
	

	/**
	 * 創建竖版结构
	 * @param contextargContext 应用程序句柄
	 * @return
	 */
	private View createPortraitLayout(Context contextargContext) {
		LinearLayout linearLayout = new LinearLayout(contextargContext);
		LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(linearLayoutLP);
		linearLayout.setBackgroundDrawable(this.keyboardBackground);
		linearLayout.setPadding(5, 5, 5, 5);

		// All ten digit buttons share the same background drawable instance, listeners and tag 0;
		// they are then dealt out of this list at random.
		LinkedList<View> buttonList = new LinkedList<View>();
		for (int i = 0; i < 10; ++i) {
			Button button = new Button(contextargContext);
			button.setPadding(1, 1, 1, 1);
			button.setBackgroundDrawable(this.buttonBackground);
			button.setText(String.valueOf(i));
			button.setTextSize(25);
			button.setOnClickListener(this.clickListener);
			button.setOnTouchListener(this.touchListener);
			button.setTag(0);
			buttonList.add(button);
		}

		Random rand = new Random();
		LinearLayout l = new LinearLayout(contextargContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
		l.setBackgroundColor(0);
		// Shuffle by removal: with i buttons already taken, nextInt(10 - i) picks among the 10 - i
		// left. Example: the first pick is from 10, the fourth (i = 3, in the next row) from 7.
		for (int i = 0; i < 3; i++) {
			int j = rand.nextInt(10 - i);
			Button b = (Button) buttonList.remove(j);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1f);
			params.rightMargin = 5;
			params.bottomMargin = 5;
			b.setLayoutParams(params);
			l.addView(b);
		}
		// The delete key ends the first row, three digits then delete; it alone gets the
		// long-press listener, which sends clear.
		Button b = new Button(contextargContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1f);
		params.bottomMargin = 5;
		b.setLayoutParams(params);
		b.setBackgroundDrawable(this.deleteBackground);
		b.setTag(1);
		b.setOnTouchListener(this.touchListener);
		b.setOnLongClickListener(this.longClickListener);
		b.setOnClickListener(this.clickListener);
		l.addView(b);
		linearLayout.addView(l);
		

		l = new LinearLayout(contextargContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
		l.setBackgroundColor(0);
		// The second row takes four digits; the last one (i = 6) gets no right margin because it
		// ends the row.
		for (int i = 3; i < 7; i++) {
			int j = rand.nextInt(10 - i);
			Button b1 = (Button) buttonList.remove(j);
			params = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
			if (i != 6)
				params.rightMargin = 5;
			params.bottomMargin = 5;
			b1.setLayoutParams(params);
			l.addView(b1);
		}
		linearLayout.addView(l);

		l = new LinearLayout(contextargContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
		l.setBackgroundColor(0);
		// i runs 7 to 9 and takes the last three buttons, leaving the list empty; nextInt(1) at i
		// = 9 always returns 0.
		for (int i = 7; i < 10; i++) {
			int j = rand.nextInt(10 - i);
			Button b2 = (Button) buttonList.remove(j);
			params = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
			params.rightMargin = 5;
			params.bottomMargin = 5;
			b2.setLayoutParams(params);
			l.addView(b2);
		}
		// The hide key has tag 2 and no long-press listener; clicking it dismisses the popup.
		Button hide = new Button(contextargContext);
		params = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
		params.bottomMargin = 5;
		hide.setLayoutParams(params);
		hide.setBackgroundDrawable(this.hideBackground);
		hide.setTag(2);

		hide.setOnTouchListener(this.touchListener);
		hide.setOnClickListener(this.clickListener);
		l.addView(hide);
		linearLayout.addView(l);
		return linearLayout;
	}

	/**
	 * 創建横版结构
	 * @param contextargContext 应用程序句柄
	 * @return
	 */
	private View createLandscapeLayout(Context contextargContext) {
		LinearLayout linearLayout = new LinearLayout(contextargContext);
		LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(linearLayoutLP);
		linearLayout.setBackgroundDrawable(this.keyboardBackground);
		linearLayout.setPadding(5, 5, 5, 5);
		// Landscape gives each digit its own BitmapDrawable over a freshly loaded bitmap rather
		// than the shared buttonBackground.
		Bitmap buttonBg = loadImage("mmiap/image/vertical/keyboard_button.png");
		
		LinkedList<View> buttonList = new LinkedList<View>();
		for (int i = 0; i < 10; ++i) {
			Button button = new Button(contextargContext);
			button.setPadding(1, 1, 1, 1);
			if(buttonBg!=null)
				button.setBackgroundDrawable(new BitmapDrawable(buttonBg));
			button.setText(String.valueOf(i));
			button.setTextSize(25);
			button.setOnClickListener(this.clickListener);
			button.setOnTouchListener(this.touchListener);
			button.setTag(0);
			buttonList.add(button);
		}

		Random rand = new Random();
		LinearLayout l = new LinearLayout(contextargContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
		l.setBackgroundColor(0);
		// Landscape rows are five digits plus delete, then the remaining five plus hide; the same
		// removal shuffle applies, with nextInt(10 - i) going from 10 down to 1.
		for (int i = 0; i < 5; i++) {
			int j = rand.nextInt(10 - i);
			Button b = (Button) buttonList.remove(j);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1f);
			params.rightMargin = 5;
			params.bottomMargin = 5;
			b.setLayoutParams(params);
			l.addView(b);
		}
		Button b = new Button(contextargContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1f);
		params.bottomMargin = 5;
		b.setLayoutParams(params);
		b.setBackgroundDrawable(this.deleteBackground);
		b.setTag(1);
		
		b.setOnLongClickListener(this.longClickListener);
		b.setOnTouchListener(this.touchListener);
		b.setOnClickListener(this.clickListener);
		l.addView(b);
		linearLayout.addView(l);

		l = new LinearLayout(contextargContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f));
		l.setBackgroundColor(0);
		for (int i = 5; i < 10; i++) {
			int j = rand.nextInt(10 - i);
			Button b2 = (Button) buttonList.remove(j);
			params = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
			params.rightMargin = 5;
			params.bottomMargin = 5;
			b2.setLayoutParams(params);
			l.addView(b2);
		}
		Button hide = new Button(contextargContext);
		params = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f);
		params.bottomMargin = 5;
		hide.setLayoutParams(params);
		hide.setBackgroundDrawable(this.hideBackground);
		hide.setTag(2);

		hide.setOnTouchListener(this.touchListener);
		hide.setOnClickListener(this.clickListener);
		l.addView(hide);
		linearLayout.addView(l);
		return linearLayout;
	}

	
	/**
	 * Only changes appearance and returns false, so the click and long-click listeners still
	 * receive the event. Action 0 swaps in the pressed drawable (digits also turn white), action 1
	 * restores the normal one (digits black), and other actions are ignored. Any tag other than 0
	 * or 1 is treated as the hide key.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public final boolean onTouch(View view, MotionEvent event) {
			Integer tag = (Integer) view.getTag();
			if (event.getAction() == 0) {
				if (tag == 0) {
					view.setBackgroundDrawable(NumberKeyboard.this.pressBackground);
					((Button) view).setTextColor(Color.WHITE);
				}else if (tag == 1){
					view.setBackgroundDrawable(deletePressBackground);
				}else{
					view.setBackgroundDrawable(hidePressBackground);
				}
				return false;
			}
			if (event.getAction() == 1) {
				if (tag == 0) {
					view.setBackgroundDrawable(buttonBackground);
					((Button) view).setTextColor(Color.BLACK);
				}else if (tag == 1){
					view.setBackgroundDrawable(deleteBackground);
				}else{
					view.setBackgroundDrawable(hideBackground);
				}
				return false;
			}
			return false;
		}
	};
	 /**
	  * Field initialisers run before the constructor body, so these listeners exist before any
	  * layout is built; both get this keyboard so they can reach popup, anchor and keyCodes.
	  */
	 private View.OnClickListener clickListener = new KeyClickListener(this);
	 private View.OnLongClickListener longClickListener = new KeyLongClickListener(this);
	 /**
	  * Key label to key code table, null until the first digit or delete click, or delete long
	  * press, builds it.
	  */
	 HashMap<String, Integer> keyCodes = null;
	 
	/**
	 * 加载img文件
	 * @param img
	 */
	private static Bitmap loadImage(String img){
		try {
				// Returns the bitmap or throws: a null result becomes an exception, and everything
				// caught is rethrown unchanged through sneakyThrow.
				Bitmap bitmap = BitmapCache.loadBitmap(DeviceInfo.getContext(), img );
				if(bitmap==null){
					throw new Exception("error,"+img +" is not exist!" );
				}
				return bitmap;
		} catch (Throwable e) {
			throw NumberKeyboard.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * 原样抛出异常，不需声明受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T, inferred as RuntimeException at the caller, lets any Throwable,
		// checked ones included, be thrown as itself without a throws clause; the RuntimeException
		// return type only lets callers write throw so the compiler sees the path end.
		throw (T) thrown;
	}
	 
}
