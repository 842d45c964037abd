/*
 * Builds a login form in code (a title bar, user name and password fields with labels, a drop-down
 * button, and register and login buttons) inside a TransparentDialog that cannot be cancelled. The
 * constructor looks up views by the numeric ids that newInstanceView assigns, wires the touch and
 * text listeners, and prefills the first account from AccountStore. The drop-down button is shown
 * only when accounts exist. Each click rebuilds a ListView popup whose selections and deletions
 * come back as Handler messages with what 1 or 2, and messageCallback applies them to the fields,
 * the selected-user fields and the stored list.
 */
package com.fentenix.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.account.AccountStore;
import com.fentenix.account.PayItem;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.DrawableLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.GradientButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.StateButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.ui.res.DensityUtil;

import java.util.ArrayList;

public class LoginDialog {
	private static final String TAG = LoginDialog.class.getSimpleName();
	public EditText userNameEdit;
	public EditText passwordEdit;
	public Button dropDownButton;
	public Button loginButton;
	public Button registerButton;

	private Context context;
	private Activity activity;
	private TransparentDialog dialog;
	private View titleBar;
	private TextView titleText;
	private TextView messageView;
	/**
	 * Stays 0 until the user first touches the user name field. Until then, programmatic changes
	 * to the user name do not clear the password.
	 */
	private int userNameTouched = 0;
	/**
	 * Set only by the delete path in messageCallback: true when the account prefilled after a
	 * deletion has a token id in the password box.
	 */
	public boolean passwordFilledOnDelete = false;
	/**
	 * True while the password box holds a token id copied from a stored account rather than text
	 * the user typed.
	 */
	public boolean passwordAutoFilled;
	/**
	 * Raw list whose items are cast to PayItem. The list is shared with the popup adapter and
	 * replaced with a fresh list from storage after each deletion.
	 */
	public ArrayList accounts;
	public boolean deletable = true;
	public String selectedUserName = "";
	/**
	 * Holds the token id of the chosen account, or null when that account has none or nothing was
	 * prefilled.
	 */
	public String selectedUserId;
	/**
	 * Created in initAccountPopup, so it is null until the drop-down button has been clicked once.
	 */
	private Handler handler;

	/**
	 * 触摸用户名时 标记已触摸，之后修改用户名会清空密码框的内容
	 */
	public View.OnTouchListener userNameTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the field still gets its normal touch handling, such as focus and
			// cursor placement.
			userNameTouched = 1;
			return false;
		}
	};
	/**
	 * 触摸密码框时 清空密码框的内容
	 */
	public View.OnTouchListener passwordTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs on every touch event, not only the first, so any touch wipes a prefilled token
			// id and the user has to type a password.
			passwordEdit.setText("");
			passwordAutoFilled = false;
			return false;
		}
	};
	public TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only user edits after a touch clear the password, so the constructor's prefill of
			// the user name keeps the token it puts in the password box.
			if (userNameTouched > 0) {
				passwordEdit.setText("");
				passwordAutoFilled = false;
			}

		}
	};

	public LoginDialog(Activity activity) {
		this.activity = activity;
		this.context = activity;
		dialog = new TransparentDialog(activity);
		// The back key and outside touches will not close the dialog; it closes only through
		// dismiss.
		dialog.setCancelable(false);
		FrameLayout content = newInstanceView(activity);
		dialog.setContentView(content);
		titleBar = dialog.findViewById(Id_List.titlebar);
		titleText = (TextView) titleBar.findViewById(Id_List.t_title);
		DrawableLoader.getInstance(activity);
		messageView = (TextView) dialog.findViewById(DrawableLoader.getId("dlg_tv"));
		// These numeric ids match the ones newInstanceView assigns: 26248 register, 26265 login,
		// 26197 drop-down, 26112 user name, 26129 password.
		registerButton = (Button) dialog.findViewById(26248);
		loginButton = (Button) dialog.findViewById(26265);
		dropDownButton = (Button) dialog.findViewById(26197);
		userNameEdit = (EditText) dialog.findViewById(26112);
		userNameEdit.addTextChangedListener(userNameWatcher);
		userNameEdit.setOnTouchListener(userNameTouchListener);
		passwordEdit = (EditText) dialog.findViewById(26129);
		passwordEdit.setOnTouchListener(passwordTouchListener);
		titleText.setText("提示");

		// Only the first stored account is prefilled. Its token id goes into both the password box
		// and selectedUserId, and if the token id is null the password is left empty.
		accounts = loadAccounts(activity);
		if (accounts != null && accounts.size() > 0) {
			selectedUserName = ((PayItem) accounts.get(0)).getUserName();
			String tookID = ((PayItem) accounts.get(0)).getTokenId();
			LogUtil.debug("userName:" + selectedUserName);
			if (tookID != null) {
				userNameEdit.setText(selectedUserName);
				// Moves the cursor to the end of the prefilled user name.
				userNameEdit.setSelection(userNameEdit.getEditableText()
						.length());
				passwordEdit.setText(tookID);
				passwordAutoFilled = true;
				this.selectedUserId = tookID;
			} else {
				userNameEdit.setText(selectedUserName);
				userNameEdit.setSelection(userNameEdit.getEditableText()
						.length());
				passwordEdit.setText("");
				passwordAutoFilled = false;
			}
			// With no stored accounts, the drop-down button is hidden and gets no click listener.
			updateDropDownButton(activity, true);
		} else
			updateDropDownButton(activity, false);
	}

	/**
	 * 构建登录对话框的布局：标题栏、用户名、密码、注册和登录按钮
	 */
	private static FrameLayout newInstanceView(Activity activity) {
		FrameLayout root = new FrameLayout(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT throughout this method.
		root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		LinearLayout container = new LinearLayout(activity);
		root.addView(container);
		int width = DensityUtil.dp2px(280.0F, activity);
		int minWidth = DensityUtil.dp2px(280.0F, activity);
		container.setLayoutParams(new FrameLayout.LayoutParams(width, -2));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setMinimumWidth(minWidth);

		FrameLayout titleLayout = new FrameLayout(activity);
		DrawableLoader.getInstance(activity);
		titleLayout.setId(DrawableLoader.getId("titlebar"));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		titleLayout.addView(TitleBarFactory.createTitleBar(activity));
		container.addView(titleLayout);

		LinearLayout body = new LinearLayout(activity);
		body.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		body.setBackgroundDrawable(DrawableLoader.getInstance(activity)
				.loadNinePatchDrawable("aipay_bottom"));
		body.setOrientation(LinearLayout.VERTICAL);
		container.addView(body);

		int padding10 = DensityUtil.dp2px(10.0F, activity);
		int margin15 = DensityUtil.dp2px(15.0F, activity);
		int margin5 = DensityUtil.dp2px(5.0F, activity);
		int padding2 = DensityUtil.dp2px(2.0F, activity);

		RelativeLayout userNameLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams userNameLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		userNameLayoutParams.setMargins(margin5, margin5, margin5, margin15);
		userNameLayout.setLayoutParams(userNameLayoutParams);
		body.addView(userNameLayout);

		EditText userName = new EditText(activity);
		userName.setId(26112);
		userName.setSingleLine();
		RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(-1,
				DensityUtil.dp2px(38.0F, activity));
		userNameParams.setMargins(margin5, margin5, margin5, 0);
		userName.setLayoutParams(userNameParams);
		userName.setHint("请输入用户名");
		// A left padding of 70 dp leaves room for the label laid over the field on the left. A
		// right padding of 35 dp leaves room for the 35 dp wide drop-down button aligned to the
		// right.
		userName.setPadding(DensityUtil.dp2px(70.0F, activity), 0,
				DensityUtil.dp2px(35.0F, activity), 0);
		userName.setBackgroundDrawable(GradientButtonDrawables.createGrayButton(activity));
		userNameLayout.addView(userName);

		TextView userNameLabel = new TextView(activity);
		RelativeLayout.LayoutParams userNameLabelParams = new RelativeLayout.LayoutParams(-2, -2);
		userNameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		userNameLabelParams.setMargins(margin15, DensityUtil.dp2px(12.0F, activity), margin15, 0);
		userNameLabel.setId(26146);
		userNameLabel.setText("用户名：");
		userNameLabel.setTextColor(Color.parseColor("#444444"));
		userNameLabel.setTextSize(16.0F);
		userNameLayout.addView(userNameLabel, userNameLabelParams);

		Button dropDown = new Button(activity);
		RelativeLayout.LayoutParams dropDownParams = new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(35.0F, activity), -2);
		dropDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dropDownParams.setMargins(0, DensityUtil.dp2px(6.0F, activity),
				DensityUtil.dp2px(10.0F, activity), 0);
		dropDown.setId(26197);
		dropDown.setBackgroundDrawable(DrawableLoader.getInstance(activity)
				.loadDrawable("pull_down_normal"));
		dropDown.setLayoutParams(dropDownParams);
		userNameLayout.addView(dropDown);

		RelativeLayout passwordLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		passwordLayoutParams.setMargins(margin5, DensityUtil.dp2px(30.0F, activity), margin5, margin15);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		body.addView(passwordLayout);

		EditText password = new EditText(activity);
		password.setId(26129);
		// The password field is multi-line, but its height is fixed at 38 dp by setHeight below.
		password.setSingleLine(false);
		RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(-1, -2);
		passwordParams.setMargins(margin5, margin5, margin5, 0);
		password.setHint("请输入密码");
		password.setPadding(DensityUtil.dp2px(70.0F, activity), 0, padding2, 0);
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setBackgroundDrawable(GradientButtonDrawables.createGrayButton(activity));
		password.setHeight(DensityUtil.dp2px(38.0F, activity));
		passwordLayout.addView(password, passwordParams);

		TextView passwordLabel = new TextView(activity);
		passwordLabel.setId(26163);
		passwordLabel.setText("密    码：");
		passwordLabel.setTextColor(Color.parseColor("#444444"));
		passwordLabel.setTextSize(16.0F);
		RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(-2, -2);
		passwordLabelParams.setMargins(margin15, DensityUtil.dp2px(12.0F, activity), 0, 0);
		passwordLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		passwordLayout.addView(passwordLabel, passwordLabelParams);

		LinearLayout buttonLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		buttonLayout.setPadding(padding10, padding10, padding10, margin15);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		body.addView(buttonLayout);

		Button register = new Button(activity);
		register.setId(26248);
		int buttonHeight = DensityUtil.dp2px(40.0F, activity);
		// Both buttons have width 0 and weight 1, so they split the row equally after their 5 dp
		// inner margins.
		LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(0, buttonHeight);
		registerParams.weight = 1.0F;
		registerParams.setMargins(0, 0, margin5, 0);
		register.setLayoutParams(registerParams);
		register.setText("注册");
		// The same blue drawable is used for both states, so pressing does not change the register
		// button's look.
		register.setBackgroundDrawable(StateButtonDrawables.createStateList(
				GradientButtonDrawables.createBlueButton(activity),
				GradientButtonDrawables.createBlueButton(activity)));
		register.setTextColor(Color.parseColor("#3d627b"));
		int buttonPadding = DensityUtil.dp2px(7.0F, activity);
		register.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		register.setTextSize(20.0F);
		buttonLayout.addView(register);

		Button login = new Button(activity);
		login.setId(26265);
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, buttonHeight);
		loginParams.weight = 1.0F;
		loginParams.setMargins(margin5, 0, 0, 0);
		login.setLayoutParams(loginParams);
		login.setText("登录");
		login.setBackgroundDrawable(StateButtonDrawables.createOrangeButton(activity));
		login.setTextColor(Color.parseColor("#E6941A"));
		login.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		login.setTextSize(20.0F);
		buttonLayout.addView(login);
		return root;
	}

	/**
	 * @return the dialog
	 */
	public final TransparentDialog getDialog() {
		return dialog;
	}

	private void updateDropDownButton(final Activity activity, boolean b) {
		if (b) {
			dropDownButton.setVisibility(View.VISIBLE);
			dropDownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click builds a new handler, adapter and popup from the current accounts
					// list before showing it.
					initAccountPopup(activity);
					showAccountPopup();
				}
			});
		} else
			dropDownButton.setVisibility(View.GONE);
	}

	public final void initAccountPopup(Activity activity) {
		// Messages from the list and from the adapter are handled by messageCallback on the thread
		// that creates this Handler, after the click handler returns rather than during it.
		handler = new Handler(messageCallback);
		accountList = new ListView(activity);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("----", "list:" + position);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("selIndex", position);
				message.setData(bundle);
				message.what = 1;
				// The selection is posted as what 1 with a selIndex, so it is handled by the same
				// callback as deletions.
				LoginDialog.this.handler.sendMessage(message);
			}
		});
		TextView tv = new TextView(activity);
		tv.setTextColor(Color.BLACK);
		// The adapter gets the same handler, which lets it post deletion messages (what 2 with a
		// delIndex) back to messageCallback.
		accountAdapter = new PaymentListAdapter(activity, handler, accounts,
				deletable);
		accountList.setAdapter(accountAdapter);
		accountList.setItemsCanFocus(false);
		accountList.setChoiceMode(2);
		accountList.setCacheColorHint(Color.parseColor("#00000000"));
		accountList
				.setBackgroundDrawable(newInstanceFrameLayoutBackGroundDrawable(activity));
		accountPopup = new PopupWindow(accountList,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		accountPopup.setOutsideTouchable(true);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, close it.
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
		accountPopup.setFocusable(true);
		accountPopup.update();
		// The width is set after construction, so the popup is 269 dp wide while its height still
		// wraps the list.
		accountPopup.setWidth(DensityUtil.dp2px(269, activity));
	}

	/**
	 * 账号下拉列表的白色圆角背景
	 */
	private static GradientDrawable newInstanceFrameLayoutBackGroundDrawable(Activity activity) {
		// All three gradient stops are the same white, so the result is a solid white rectangle
		// with rounded corners.
		int[] colors = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(DeviceInfoUtils.getFiveDpInPixels(activity));
		// The 2 is in raw pixels, not dp.
		drawable.setStroke(2, Color.parseColor("#BBBBBB"));
		return drawable;
	}

	private PopupWindow accountPopup;
	private ListView accountList;
	private PaymentListAdapter accountAdapter;

	public final void showAccountPopup() {
		// The popup opens under the user name field, shifted up by 2 pixels so it overlaps the
		// field's bottom edge.
		accountPopup.showAsDropDown(userNameEdit, 0, -2);
	}

	public final void dismissAccountPopup() {
		// Guards against the popup never having been built, which is the case before the first
		// drop-down click.
		if (accountPopup != null && accountPopup.isShowing())
			accountPopup.dismiss();
	}

	public Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			int delIndex = 0;
			switch (msg.what) {
			case 1:
				// A message without data leaves the fields unchanged, but the popup is still
				// dismissed below.
				if (data != null && data.size() > 0) {
					int index = data.getInt("selIndex");
					userNameEdit
							.setText(((PayItem) accounts.get(index)).getUserName());
					userNameEdit.setSelection(userNameEdit.getEditableText()
							.length());
					selectedUserId = ((PayItem) accounts.get(index)).getTokenId();
					selectedUserName = ((PayItem) accounts.get(index))
							.getUserName();

					if (selectedUserId != null) {
						passwordAutoFilled = true;
						passwordEdit.setText(selectedUserId);
					} else {
						passwordEdit.setText("");
						passwordAutoFilled = false;
					}
				}
				dismissAccountPopup();
				break;
			case 2:
				if (data != null && data.size() > 0) {
					delIndex = data.getInt("delIndex");
					// The same index is removed from the local list and from AccountStore, so
					// both must be in the same order. The list is then reloaded from storage and
					// its first entry is prefilled.
					accounts.remove(delIndex);
					accountAdapter.notifyDataSetChanged();
					AccountStore.getInstance().removeAccount(context, delIndex);
					// accounts now refers to a new list from storage, and the next drop-down click
					// builds its popup from this list.
					accounts = LoginDialog.loadAccounts(context);
					// After a deletion the remaining first account is prefilled. This branch
					// updates passwordFilledOnDelete and leaves passwordAutoFilled unchanged.
					if (accounts != null && accounts.size() > 0) {
						selectedUserId = ((PayItem) accounts.get(0)).getTokenId();
						selectedUserName = ((PayItem) accounts.get(0))
								.getUserName();
						userNameEdit.setText(selectedUserName);
						userNameEdit.setSelection(userNameEdit.getEditableText()
								.length());
						if (selectedUserId != null) {
							passwordFilledOnDelete = true;
							passwordEdit.setText(selectedUserId);
						} else {
							passwordFilledOnDelete = false;
							passwordEdit.setText("");
						}
					} else {
						// No accounts are left, so both fields are cleared and the drop-down
						// button is hidden.
						passwordFilledOnDelete = false;
						userNameEdit.setText("");
						passwordEdit.setText("");
						dropDownButton.setVisibility(View.GONE);
					}
				}

				dismissAccountPopup();
			}

			// Returning false lets the Handler's own handleMessage run as well, and the plain
			// Handler created here does nothing there.
			return false;
		}
	};

	static ArrayList loadAccounts(Context context) {
		// Both the constructor and the delete path read accounts through this method, so their
		// order matches AccountStore's, which removeAccount relies on.
		return AccountStore.getInstance().getAccounts(context);
	}

	/**
	 * Returns this for chaining and replaces the default title set in the constructor.
	 */
	public final LoginDialog setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	public final void show() {
		// Skips showing when the activity is gone or finishing, or when the dialog is already
		// visible.
		if (activity != null && !activity.isFinishing() && dialog != null
				&& !dialog.isShowing())
			dialog.show();
	}

	public final void dismiss() {
		// Closes the dialog only while it is showing and the activity is not finishing.
		if (!activity.isFinishing() && dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
