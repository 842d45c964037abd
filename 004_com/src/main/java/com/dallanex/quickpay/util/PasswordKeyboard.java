/*
 * Shows a ten-digit keypad in a popup at the bottom of the screen, with the digits in a shuffled
 * order, and collects the pressed digits while the field only ever shows one asterisk per digit.
 * show builds the views, tags the keys by id (0-9 for digits, 10 for backspace, 11 for confirm)
 * and wires every key to onTouch. onTouch keeps digitsEntered and masksEntered in step, pops an
 * enlarged tip for the pressed key and schedules DismissDelayTask to close it. Confirming or
 * touching outside dismisses the popup, and KeyboardDismissListener then turns the digits into the
 * entry placed in results.
 */
package com.dallanex.quickpay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallanex.quickpay.LayoutSizes;
import com.dallanex.quickpay.StateButtonDrawable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 密码键盘类
 */
public final class PasswordKeyboard implements View.OnTouchListener {
	/**
	 * Digit shown on each key: the key with id k shows shuffledDigits[k], so the same id shows a
	 * different digit each time show runs.
	 */
	private int[] shuffledDigits; // 打乱后的数字数组
	private String[] digitLabels; // 数字标签字符串数组
	private Context context;
	private int maxLength;

	private View keyboardView; // 键盘视图
	private PopupWindow keyboardWindow; // 键盘弹出窗口

	private View pressTipView; // 按键提示视图
	/**
	 * Package-visible so that DismissHandler and KeyboardDismissListener can close it; a new
	 * window replaces it on every key press.
	 */
	PopupWindow pressTipWindow; // 按键提示弹出窗口
	private TextView pressTipText; // 按键提示文本

	private View backTipView; // 回删提示视图
	PopupWindow backTipWindow; // 回删提示弹出窗口
	private ImageButton backTipIcon; // 回删提示按钮

	/** 输入的密码列表 */
	List digitsEntered = new ArrayList();
	/** 输出的密码列表 */
	List masksEntered = new ArrayList();
	/** 结束的List */
	List results = new ArrayList();

	private ImageButton backspaceButton; // 回删键
	private Button sureButton; // 确定按钮

	// 数字按钮
	private Button digitButton0;
	private Button digitButton1;
	private Button digitButton2;
	private Button digitButton3;
	private Button digitButton4;
	private Button digitButton5;
	private Button digitButton6;
	private Button digitButton7;
	private Button digitButton8;
	private Button digitButton9;

	/** 输入框 */
	EditText inputField;

	/** 键盘是否可以弹出 */
	static boolean ready = true;
	/** 弹出窗体取消消息 */
	final int MSG_DISMISS = 1;
	/** 保留消息 */
	private final int MSG_RESERVED = 2;
	/** 是否显示 */
	Boolean isShowing = false;
	/** 型号判断 */
	String keyType;
	private Boolean pending = false;

	/**
	 * Bound to the looper of the thread that constructs the keyboard; DismissDelayTask posts to it
	 * from a background thread.
	 */
	final Handler dismissHandler = new DismissHandler(this);

	 
	/**
	 * @Title: show
	 * @Description: 展示键盘
	 * @param context
	 * @param inputField
	 * @param maxLength
	 * @param results
	 * @param keyType
	 * @return void
	 */
	public final void show(Context context, EditText inputField, int maxLength,
			List results, String keyType) {
		// The caller's list and field are reset even when the keyboard is not shown because ready
		// is false.
		results.clear(); // 清空结束列表
		inputField.setText("");

		// ready is static, so only one keypad can be open across all instances; it is set false
		// just below and only KeyboardDismissListener sets it back to true.
		if (!ready) {
			return;
		}

		inputField.requestFocus();

		// context must be an Activity, because it is cast here and again in onTouch to read the
		// display size.
		CommonUtil.hideKeyboardFromDecor((Activity) context);

		// The field's input type is set to 0 while the popup is built and is restored at the end
		// of show.
		int oldInputType = inputField.getInputType();
		// 这里需要知道如果是设为0的效果
		inputField.setInputType(0);

		ready = false;

		// 初始化成员变量
		this.context = context;
		this.inputField = inputField;
		this.maxLength = maxLength;
		// Keeps a reference to the caller's own list, so the entry added on dismiss lands in the
		// list the caller passed.
		this.results = results;
		this.keyType = keyType;

		// 构建键盘视图
		LinearLayout container = new LinearLayout(this.context);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LayoutSizes.fillSize);
		containerParams.setMargins(DensityUtil.dipToPx(this.context, 5),
				DensityUtil.dipToPx(this.context, 10),
				DensityUtil.dipToPx(this.context, 10),
				DensityUtil.dipToPx(this.context, 10));
		// Ids 0-9, 10 and 11 on the keys are looked up again below with findViewById, so they must
		// stay distinct from this container id and the tip ids 13 and 14.
		container.setId(12);
		container.setOrientation(LinearLayout.VERTICAL);

		// 第一行
		LinearLayout row0 = new LinearLayout(this.context);
		LinearLayout.LayoutParams row0Params = new LinearLayout.LayoutParams(
				LayoutSizes.fillSize);
		row0Params.setMargins(0, DensityUtil.dipToPx(this.context, 5),
				DensityUtil.dipToPx(this.context, 5), 0);
		row0.setOrientation(LinearLayout.HORIZONTAL);
		row0.setLayoutParams(row0Params);
		// Row one holds the keys with ids 0-3. A button id is an index into digitLabels, not the
		// digit the key will show.
		Button row0Button1 = createDigitButton(0);
		row0Button1.setLayoutParams(createKeyLayoutParams());
		Button row0Button2 = createDigitButton(1);
		row0Button2.setLayoutParams(createKeyLayoutParams());
		Button row0Button3 = createDigitButton(2);
		row0Button3.setLayoutParams(createKeyLayoutParams());
		Button row0Button4 = createDigitButton(3);
		row0Button4.setLayoutParams(createKeyLayoutParams());
		row0.addView(row0Button1);
		row0.addView(row0Button2);
		row0.addView(row0Button3);
		row0.addView(row0Button4);
		container.addView(row0);

		// 第二行
		LinearLayout row1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(
				LayoutSizes.fillSize);
		row1Params.setMargins(0, DensityUtil.dipToPx(this.context, 6),
				DensityUtil.dipToPx(this.context, 5), 0);
		row1.setLayoutParams(row1Params);
		row1.setOrientation(LinearLayout.HORIZONTAL);
		// Row two holds digit keys with ids 4-6, followed by the backspace image key with id 10.
		Button row1Button1 = createDigitButton(4);
		row1Button1.setLayoutParams(createKeyLayoutParams());
		Button row1Button2 = createDigitButton(5);
		row1Button2.setLayoutParams(createKeyLayoutParams());
		Button row1Button3 = createDigitButton(6);
		row1Button3.setLayoutParams(createKeyLayoutParams());
		// 后退键样式
		ImageButton row1Button4 = new ImageButton(this.context);
		row1Button4.setId(10);
		row1Button4.setMinimumHeight(DensityUtil.dipToPx(this.context, 43));
		StateButtonDrawable backschapeStateDrawable = new StateButtonDrawable(
				this.context, "ump_key_num_normal", "ump_key_num_down");
		row1Button4.setBackgroundDrawable(backschapeStateDrawable
				.getBackgroundDrawable());
		row1Button4.setImageResource(ResourceUtils.getDrawableId(this.context,
				"ump_key_button_backspace"));
		row1Button4.setLayoutParams(createKeyLayoutParams());

		row1.addView(row1Button1);
		row1.addView(row1Button2);
		row1.addView(row1Button3);
		row1.addView(row1Button4);
		container.addView(row1);

		// 第三行
		LinearLayout row2 = new LinearLayout(this.context);
		LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(
				LayoutSizes.fillSize);
		row2Params.setMargins(0, DensityUtil.dipToPx(this.context, 6),
				DensityUtil.dipToPx(this.context, 5),
				DensityUtil.dipToPx(this.context, 10));
		row2.setLayoutParams(row2Params);
		row2.setOrientation(LinearLayout.HORIZONTAL);
		// Row three holds digit keys with ids 7-9, followed by the confirm key with id 11, which
		// uses its own normal and pressed drawables.
		Button row2Button1 = createDigitButton(7);
		row2Button1.setLayoutParams(createKeyLayoutParams());
		Button row2Button2 = createDigitButton(8);
		row2Button2.setLayoutParams(createKeyLayoutParams());
		Button row2Button3 = createDigitButton(9);
		row2Button3.setLayoutParams(createKeyLayoutParams());
		Button row2Button4 = new Button(this.context);
		row2Button4.setId(11);
		row2Button4.setTypeface(Typeface.create("", Typeface.BOLD));
		row2Button4.setTextSize(18);
		row2Button4.setHeight(DensityUtil.dipToPx(this.context, 43));
		StateButtonDrawable sureStateDrawable = new StateButtonDrawable(
				this.context, "ump_key_button_sure_normall",
				"ump_key_button_sure_down");
		row2Button4
				.setBackgroundDrawable(sureStateDrawable.getBackgroundDrawable());
		row2Button4.setText("确定");
		row2Button4.setTextColor(Color.WHITE);
		row2Button4.setLayoutParams(createKeyLayoutParams());

		row2.addView(row2Button1);
		row2.addView(row2Button2);
		row2.addView(row2Button3);
		row2.addView(row2Button4);
		container.addView(row2);
		this.keyboardView = container;

		// ResourceUtils.getDrawableId finds the drawable by name in the app's own package.
		this.keyboardView.setBackgroundResource(ResourceUtils.getDrawableId(
				this.context, "ump_key_bj"));
		// 键盘动画
		Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		// Scales the keypad up from its centre over 300 ms; fill-after is off, so no transform
		// remains once the animation ends.
		animation.setFillAfter(false);
		animation.setDuration(300L);
		this.keyboardView.startAnimation(animation);

		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The popup is not focusable, so
		// it does not take focus from the window.
		this.keyboardWindow = new PopupWindow(this.keyboardView, -1, -2, false);
		this.keyboardWindow.setOnDismissListener(new KeyboardDismissListener(
				this));
		this.isShowing = true;
		// Setting a background drawable together with outside touch lets a touch outside the popup
		// dismiss it, and dismissal runs KeyboardDismissListener.
		this.keyboardWindow.setBackgroundDrawable(new BitmapDrawable());
		this.keyboardWindow.setOutsideTouchable(true); // 设置在外部可被触摸，这是关键
		// 81 is Gravity.BOTTOM | CENTER_HORIZONTAL, so the keypad sits at the bottom centre of the
		// window that holds inputField.
		this.keyboardWindow.showAtLocation(this.inputField, 81, 0, 0); // 设置键盘位置
		// 设置触摸事件的监听
		this.backspaceButton = ((ImageButton) this.keyboardView
				.findViewById(10));
		this.sureButton = ((Button) this.keyboardView.findViewById(11));
		this.backspaceButton.setOnTouchListener(this);
		this.sureButton.setOnTouchListener(this);

		// 数字随机化显示
		this.shuffledDigits = shuffleDigits();
		new PasswordKeyboard();
		// digitLabels[k] becomes the text of the key with id k. For example, shuffledDigits
		// {3,7,0,...} puts 3 on key 0 and 7 on key 1.
		this.digitLabels = toStringArray(this.shuffledDigits);

		this.digitButton0 = ((Button) this.keyboardView.findViewById(0));
		this.digitButton1 = ((Button) this.keyboardView.findViewById(1));
		this.digitButton2 = ((Button) this.keyboardView.findViewById(2));
		this.digitButton3 = ((Button) this.keyboardView.findViewById(3));
		this.digitButton4 = ((Button) this.keyboardView.findViewById(4));
		this.digitButton5 = ((Button) this.keyboardView.findViewById(5));
		this.digitButton6 = ((Button) this.keyboardView.findViewById(6));
		this.digitButton7 = ((Button) this.keyboardView.findViewById(7));
		this.digitButton8 = ((Button) this.keyboardView.findViewById(8));
		this.digitButton9 = ((Button) this.keyboardView.findViewById(9));

		this.digitButton0.setText(this.digitLabels[0]);
		this.digitButton1.setText(this.digitLabels[1]);
		this.digitButton2.setText(this.digitLabels[2]);
		this.digitButton3.setText(this.digitLabels[3]);
		this.digitButton4.setText(this.digitLabels[4]);
		this.digitButton5.setText(this.digitLabels[5]);
		this.digitButton6.setText(this.digitLabels[6]);
		this.digitButton7.setText(this.digitLabels[7]);
		this.digitButton8.setText(this.digitLabels[8]);
		this.digitButton9.setText(this.digitLabels[9]);

		this.digitButton0.setOnTouchListener(this);
		this.digitButton1.setOnTouchListener(this);
		this.digitButton2.setOnTouchListener(this);
		this.digitButton3.setOnTouchListener(this);
		this.digitButton4.setOnTouchListener(this);
		this.digitButton5.setOnTouchListener(this);
		this.digitButton6.setOnTouchListener(this);
		this.digitButton7.setOnTouchListener(this);
		this.digitButton8.setOnTouchListener(this);
		this.digitButton9.setOnTouchListener(this);

		// Restores the input type that was saved before the popup was built.
		inputField.setInputType(oldInputType);
	}

	/**
	 * @Title: toStringArray
	 * @Description: 转化为字符串数组
	 * @param array
	 * @return
	 * @return String[]
	 */
	private static String[] toStringArray(int[] array) {
		// Returns null for a null array; otherwise it returns one decimal string per element, in
		// the same order.
		String[] arrayString = null;
		if (array != null) {
			arrayString = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				arrayString[i] = String.valueOf(array[i]);
			}
		}
		return arrayString;
	}

	/**
	 * 触摸事件
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// 如果按下键盘按键，弹出提示菜单
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Tips left over from the previous press are closed before new ones are made, because
			// each press replaces the window references.
			if (this.pressTipWindow != null) {
				this.pressTipWindow.dismiss();
			}
			if (this.backTipWindow != null) {
				this.backTipWindow.dismiss();
			}
			// 根据不同分辨率进行适配
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// A screen size string such as 480*800 selects the tip offsets used below.
			String deta = metrics.widthPixels + "*" + metrics.heightPixels;
			if ((v instanceof Button)) {
				Button keyButton = (Button) v;
				// Centre of the key within its row layout; the fixed offsets for each screen size
				// then move the tip into place.
				int centerX = (keyButton.getLeft() + keyButton.getRight()) / 2;
				int centerY = (keyButton.getTop() + keyButton.getBottom()) / 2;

				// 创建按键按下提示框
				LinearLayout pressTipLayout = new LinearLayout(this.context);
				LinearLayout.LayoutParams pressTipLayoutParams = new LinearLayout.LayoutParams(
						LayoutSizes.wrapSize);
				// 17 is Gravity.CENTER, for both the layout and the label.
				pressTipLayoutParams.gravity = 17;
				pressTipLayout.setLayoutParams(pressTipLayoutParams);
				TextView pressTipLabel = new TextView(this.context);
				pressTipLabel.setGravity(17);
				pressTipLabel.setId(13);
				pressTipLabel.setBackgroundResource(ResourceUtils
						.getDrawableId(this.context, "ump_key_tobig_number"));
				pressTipLabel.setTextColor(Color.parseColor("#4c596e"));
				pressTipLabel.setTextSize(35.0F);

				pressTipLayout.addView(pressTipLabel);
				// 获取到创建的按键按下提示框
				this.pressTipView = pressTipLayout;
				this.pressTipWindow = new PopupWindow(this.pressTipView, -2, -2,
						false);
				// Only four screen sizes get a position. On any other size the tip window is
				// created but not shown, and its text is still set below.
				if (deta.equals("480*800")) {
					this.pressTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 42,
							centerY + 120);
				} else if (deta.equals("320*480")) {
					this.pressTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 28,
							centerY + 50);
				} else if (deta.equals("240*320")) {
					this.pressTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 21,
							centerY + 18);
				} else if (deta.equals("540*960")) {
					this.pressTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 10,
							centerY + 200);
				}

				this.pressTipText = ((TextView) this.pressTipView
						.findViewById(13));
				// The tip repeats the label of the pressed key, which is the shuffled digit.
				this.pressTipText.setText(((Button) v).getText());
			} else if (((v instanceof ImageButton))) {
				// The backspace key is the only ImageButton on the keypad, so this branch builds
				// its tip.
				ImageButton keyButton = (ImageButton) v;
				int centerX = (keyButton.getLeft() + keyButton.getRight()) / 2;
				int centerY = (keyButton.getTop() + keyButton.getBottom()) / 2;

				// 创建按键按下提示框
				LinearLayout backTipLayout = new LinearLayout(this.context);
				LinearLayout.LayoutParams backTipLayoutParams = new LinearLayout.LayoutParams(
						LayoutSizes.wrapSize);
				backTipLayoutParams.gravity = 17;
				backTipLayout.setLayoutParams(backTipLayoutParams);
				ImageButton backTipButton = new ImageButton(this.context);
				backTipButton.setId(14);
				backTipButton.setBackgroundResource(ResourceUtils
						.getDrawableId(this.context, "ump_key_tobig_number"));
				backTipLayout.addView(backTipButton);
				this.backTipView = backTipLayout;
				this.backTipWindow = new PopupWindow(this.backTipView, -2, -2,
						false);
				if (deta.equals("480*800")) {
					this.backTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 42,
							centerY + 120);
				} else if (deta.equals("320*480")) {
					this.backTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 28,
							centerY + 50);
				} else if (deta.equals("240*320")) {
					this.backTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 21,
							centerY + 18);
				} else if (deta.equals("540*960")) {
					this.backTipWindow.showAtLocation(this.inputField,
							Gravity.LEFT, centerX - 10,
							centerY + 200);
				}
				// 退格提示图标
				this.backTipIcon = ((ImageButton) this.backTipView
						.findViewById(14));
			}

			// 触摸确定按钮关闭键盘
			if (v == this.sureButton) {
				// Dismissing runs KeyboardDismissListener, which stores the entry in results and
				// clears both entry lists.
				this.keyboardWindow.dismiss();
				this.inputField.clearFocus();
			} else if (v == this.backspaceButton) {// 点击退格删除文字
				// backTipIcon was assigned in the ImageButton branch above during this same touch.
				this.backTipIcon.setImageResource(ResourceUtils.getDrawableId(
						this.context, "ump_key_button_backspace"));
				// values是一个*号字符串
				String text = inputField.getText().toString();
				// The field text and both lists shrink together by one. An empty field also clears
				// the lists, so they cannot drift from the asterisks shown.
				if (text.length() != 0) {
					inputField.setText(text.substring(0, text.length() - 1));
					// 删除引用
					digitsEntered.remove(digitsEntered.size() - 1);
					masksEntered.remove(masksEntered.size() - 1);
				} else {
					inputField.setText("");
					digitsEntered.clear();
					masksEntered.clear();
				}
			} else {
				// 输入控制，长度到最大值时无反应
				if (digitsEntered.size() < maxLength) {
					// 追加后增加实际值与*值到列表中
					inputField.setText(inputField.getText().append("*"));
					// A digit key's label is the digit itself; it is stored in digitsEntered while
					// the field gets only an asterisk. Once maxLength is reached, presses are
					// ignored: for example, maxLength 6 keeps the first six digits.
					digitsEntered
							.add(((Button) v).getText().toString());
					masksEntered.add("*");
				}
			}

			// 文本输入框定位到文本最后
			inputField.setSelection(inputField.getText().length());
		}
		// 每位数输入结束时，开启一个线程，500ms后关闭按键提示弹窗
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Each release starts a thread that closes the tips about 500 ms later through
			// DismissDelayTask and dismissHandler.
			new Thread(new DismissDelayTask(this)).start();
		}
		// Returning false leaves the event to the button itself, so its pressed-state background
		// still changes.
		return false;
	}

	/**
	 * @Title: joinList
	 * @Description: 拼接列表为字符串
	 * @param list
	 * @return
	 * @return String
	 */
	static String joinList(List list) {
		// Joins the entries in order and then trims the result; for example, ["1","2","3"] gives
		// "123".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append((String) list.get(i));
		}
		return sb.toString().trim();
	}

	/**
	 * @Title: createDigitButton
	 * @Description: 构建数字按钮
	 * @param buttonId
	 * @return Button
	 */
	private Button createDigitButton(int buttonId) {
		Button button = new Button(this.context);
		// The id is the key's index; show later finds the button by this id and gives it the label
		// digitLabels[id].
		button.setId(buttonId);
		button.setTypeface(Typeface.create("", Typeface.BOLD));
		button.setTextSize(18.0F);
		button.setTextColor(Color.parseColor("#4c596e"));
		// Normal and pressed key backgrounds are chosen by drawable name.
		StateButtonDrawable stateDrawable = new StateButtonDrawable(
				this.context, "ump_key_num_normal", "ump_key_num_down");
		button.setBackgroundDrawable(stateDrawable.getBackgroundDrawable());
		return button;
	}

	/**
	 * @Title: createKeyLayoutParams
	 * @Description: 构建键位布局
	 * @return LinearLayout.LayoutParams
	 */
	private LinearLayout.LayoutParams createKeyLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutSizes.fillSize);
		// Equal weights split each row into four keys of the same width, each with a 5 dp gap on
		// its left.
		lp.setMargins(DensityUtil.dipToPx(this.context, 5), 0, 0, 0);
		lp.weight = 1.0F;
		return lp;
	}

	/**
	 * @Title: shuffleDigits
	 * @Description: 打乱数字
	 * @return int[]
	 */
	private static int[] shuffleDigits() {
		// SecureRandom picks the swap partners, which decide the digit that each key shows.
		Random random = new SecureRandom();
		int rand;
		int[] ints = new int[10];
		for (rand = 0; rand < ints.length; rand++) {
			ints[rand] = rand;
		}
		// Walks from index 9 down to 0 and swaps each slot with a random slot between 0 and 9.
		// Because the loop only swaps, the array stays a permutation of 0-9.
		for (rand = ints.length - 1; rand >= 0; rand--) {
			int index = random.nextInt(ints.length);
			int temp = ints[rand];
			ints[rand] = ints[index];
			ints[index] = temp;
		}
		return ints;
	}
}
