/*
 * Builds and drives a modal login dialog that is prefilled from a cache of saved accounts and lets
 * the user pick or delete an account from a dropdown list. The constructor inflates the layout,
 * wires the listeners, loads the cached list and seeds the name field, password field and
 * requestType from its first entry. requestType 2 means the password field holds a saved token,
 * which is also kept in tokenId. requestType 1 means a typed password is expected, and touching
 * the password box or editing the name after touching it drops back to 1. List picks and deletions
 * reach the dialog as Handler messages, what 1 and what 2, and are handled by callback.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.openid.ui.AccountInfoAdapter;
import com.fentenix.openid.ui.Pay_login_dlg;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import java.util.ArrayList;

public class LoginDialog {
	private PayDialog dialog;
	private View titleBar;
	private TextView titleTv;
	private TextView messageTv;
	public Button registerBtn;
	public Button loginBtn;
	public Button showUserBtn;
	public EditText userNameET;
	public EditText userPwdET;
	public String userName = "";
	/**
	 * Becomes 1 on the first touch of the name field and is never reset here. While it is 0, text
	 * set on the name field by code, as in the constructor, leaves the password field and
	 * requestType untouched.
	 */
	private int nameEdited = 0;
	private PopupWindow popupWindow;
	private ListView listView;
	public boolean isLogin = false;
	private Handler handler;
	public ArrayList userInfoList;
	private AccountInfoAdapter accountInfoAdapter;
	/**
	 * 1 means a typed password, and 2 means the password field holds the saved token from tokenId.
	 */
	public int requestType = 1;
	public String tokenId;
	private Context context;
	private Activity activity;
	/**
	 * Set only in the deletion path of callback: true when the account that becomes first after a
	 * delete has a saved token.
	 */
	public boolean isAutoLogin = false;

	LoginDialog(Activity activity) {
		dialog = new PayDialog(activity);
		this.activity = activity;
		context = activity;
		View messageView = Pay_login_dlg.getView(activity);
		// Not cancelable, so the back key does not close the dialog; the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(messageView);
		titleBar = dialog.findViewById(Id_List.titlebar);
		titleTv = (TextView) titleBar.findViewById(Id_List.t_title);
		messageTv = (TextView) dialog.findViewById(ResourceLoader
				.getInstance(activity).getId("dlg_tv"));
		registerBtn = (Button) dialog.findViewById(26248);
		loginBtn = (Button) dialog.findViewById(26265);
		showUserBtn = (Button) dialog.findViewById(26197);
		userNameET = (EditText) dialog.findViewById(26112);
		userNameET.addTextChangedListener(nameTextWatcher);
		userNameET.setOnTouchListener(userNameListerner);
		userPwdET = (EditText) dialog.findViewById(26129);
		userPwdET.setOnTouchListener(pwdOntouchListener);
		titleTv.setText("提示");
		// Only the first cached account is used as the default; the rest are reachable through the
		// dropdown.
		userInfoList = loadUserList(activity);
		if (userInfoList !=null && userInfoList.size() >0 ){
			userName = ((AccountBean)userInfoList.get(0)).getusername();
			String userDc = ((AccountBean)userInfoList.get(0)).getUserDc();
			// the stored token is not written to the log
			LogUtil.e("userName:"+userName+"===hasTookID:"+(userDc != null));
			// With a token, the password box shows the token itself and requestType becomes 2.
			// Setting the name here fires nameTextWatcher, but nameEdited is still 0, so nothing
			// is reset.
			if (userDc != null){
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText(userDc);
				requestType = 2;
				tokenId = userDc;
			}else{
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText("");
				requestType =1;
			}
			// The dropdown button is shown only when at least one account is cached.
			showUserList(activity,true);
		}else{
			showUserList(activity,false);
		}
	}

	public PayDialog getDialog() {
		return dialog;
	}

	public void showUserList(final Activity activity, boolean isShow) {
		if (isShow) {
			showUserBtn.setVisibility(View.VISIBLE);
			// Each click builds a new Handler, ListView, adapter and PopupWindow, replacing the
			// previous ones, and then shows the popup.
			showUserBtn.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View view) {
					LoginDialog.this.initPowpuWindow(activity);
					LoginDialog.this.showPopuWindow(activity);
				}
			});
		} else {
			showUserBtn.setVisibility(View.GONE);
		}
	}

	public void initPowpuWindow(final Activity activity) {
		// The handler exists only after the first dropdown click. The adapter gets this same
		// handler, so whatever it posts is handled by callback as well.
		this.handler = new Handler(this.callback);
		this.listView = new ListView(activity);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public final void onItemClick(AdapterView parent,
							View itemView, int position,
							long rowId) {
						Log.e("----", "list:" + position);
						// Item taps go through the handler instead of being handled inline, so
						// selection (what 1 with selIndex) and deletion share one dispatch in
						// callback.
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("selIndex", position);
						message.setData(bundle);
						message.what = 1;
						LoginDialog.this.handler.sendMessage(message);
					}
				});
		new TextView(activity).setTextColor(-16777216);
		this.accountInfoAdapter = new AccountInfoAdapter(activity,this.handler, this.userInfoList, this.isLogin);
		this.listView.setAdapter(this.accountInfoAdapter);
		this.listView.setItemsCanFocus(false);
		this.listView.setChoiceMode(2);
		this.listView.setCacheColorHint(Color.parseColor("#00000000"));
		ListView ls = this.listView;
		Activity activity2 = activity;
		// Three identical white stops give a flat white fill, and the drawable adds 5dp rounded
		// corners and a 2px grey border.
		int[] array = new int[]{Color.parseColor("#FFFFFF"),
			Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")
		};
		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, array);
	    d.setShape(0);
	    d.setCornerRadius(ToolUtils2.dpToPx(activity2, 5));
	    d.setStroke(2, Color.parseColor("#BBBBBB"));
	    ls.setBackgroundDrawable(d);
		// -2 is WRAP_CONTENT for both sizes, and the width is then fixed at 269dp. The
		// outside-touchable flag, the background drawable and focusability together let a tap
		// outside the popup close it.
		this.popupWindow = new PopupWindow(this.listView, -2, -2);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.update();
		this.popupWindow.setWidth(DensityUtil.dp2px(269.0F, activity));
	}

	public void showPopuWindow(Activity activity) {
		// popupWindow starts null, so initPowpuWindow must run first; the dropdown click listener
		// calls the two in that order.
		this.popupWindow.showAsDropDown(this.userNameET, 0, -2);
	}

	public void dismissPopuwindow() {
		// Does nothing when no popup has been built yet or when it is already hidden.
		if ((this.popupWindow == null) || (!this.popupWindow.isShowing()))
			return;
		this.popupWindow.dismiss();
	}

	public View.OnTouchListener userNameListerner = new View.OnTouchListener() {
		public final boolean onTouch(View view, MotionEvent motionEvent) {
			LoginDialog.this.nameEdited = 1;
			return false;
		}
	};
	public View.OnTouchListener pwdOntouchListener = new View.OnTouchListener() {
		public final boolean onTouch(View view,
				MotionEvent motionEvent) {
			// Touching the password box while it holds a token clears it, so the user types a real
			// password and the request switches to type 1.
			if (LoginDialog.this.requestType == 2) {
				LoginDialog.this.userPwdET.setText("");
				LoginDialog.this.requestType = 1;
			}
			return false;
		}
	};
	public TextWatcher nameTextWatcher = new TextWatcher() {
		public final void onTextChanged(CharSequence text,
				int start, int before,
				int count) {
		}

		public final void beforeTextChanged(
				CharSequence text, int start,
				int count, int after) {
		}

		public final void afterTextChanged(Editable editable) {
			// After the name field has been touched, any name change discards the saved token.
			// This also fires for text set by callback, which is why callback writes the name
			// before it writes the password.
			if (LoginDialog.this.nameEdited > 0) {
				LoginDialog.this.userPwdET.setText("");
				LoginDialog.this.requestType = 1;
			}
		}
	};
	public Handler.Callback callback = new Handler.Callback() {
		public final boolean handleMessage(Message message) {
			Bundle data = message.getData();
			switch (message.what) {
			default:
				break;
			// Example: tapping row 2 whose entry has a token sets the name, and the watcher clears
			// the password and sets type 1. The code then stores tokenId, sets type 2 and writes
			// the token back into the password box.
			case 1:
				if ((data != null) && (data.size() > 0)) {
					int i = data.getInt("selIndex");
					LoginDialog.this.userNameET
							.setText(((AccountBean)LoginDialog.this.userInfoList.get(i)).getusername());
					LoginDialog.this.userNameET
							.setSelection(LoginDialog.this.userNameET.getEditableText().length());
					LoginDialog.this.tokenId = ((AccountBean)LoginDialog.this.userInfoList
							.get(i)).getUserDc();
					LoginDialog.this.userName = ((AccountBean)LoginDialog.this.userInfoList
							.get(i)).getusername();
					if (LoginDialog.this.tokenId != null) {
						LoginDialog.this.requestType = 2;
						LoginDialog.this.userPwdET.setText(LoginDialog.this.tokenId);
					} else {
						LoginDialog.this.requestType = 1;
						LoginDialog.this.userPwdET.setText("");
					}
				}
				LoginDialog.this.dismissPopuwindow();
				return false;

			// Removes the entry from the in-memory list and from the cache by the same index, so
			// both must be in the same order. It then reloads the list from the cache and reseeds
			// the fields from its new first entry. When no accounts remain, it clears both fields
			// and hides the dropdown button.
			case 2:
				if ((data != null) && (data.size() > 0)) {
					int i = data.getInt("delIndex");
					LoginDialog.this.userInfoList.remove(i);
					LoginDialog.this.accountInfoAdapter.notifyDataSetChanged();
					AccountCacheHelper.getInstance().removeAccount(LoginDialog.this.context, i);
					LoginDialog owner = LoginDialog.this;
					LoginDialog ownerAlias = LoginDialog.this;
					owner.userInfoList = loadUserList(context);
					if (LoginDialog.this.userInfoList != null && LoginDialog.this.userInfoList.size() > 0 ) {
						LoginDialog.this.tokenId = ((AccountBean)LoginDialog.this.userInfoList
								.get(0)).getUserDc();
						LoginDialog.this.userName = ((AccountBean)LoginDialog.this.userInfoList
								.get(0)).getusername();
						LoginDialog.this.userNameET.setText(LoginDialog.this.userName);
						LoginDialog.this.userNameET.setSelection(LoginDialog.this.userNameET
								.getEditableText().length());
						if (LoginDialog.this.tokenId != null) {
							LoginDialog.this.isAutoLogin = true;
							LoginDialog.this.userPwdET.setText(LoginDialog.this.tokenId);
							LoginDialog.this.requestType = 2;
						}else {
							LoginDialog.this.isAutoLogin = false;
							LoginDialog.this.userPwdET.setText("");
							LoginDialog.this.requestType = 1;
						}
					}else {
						LoginDialog.this.isAutoLogin = false;
						LoginDialog.this.userNameET.setText("");
						LoginDialog.this.userPwdET.setText("");
						LoginDialog.this.showUserBtn.setVisibility(View.GONE);
					}
				}
				LoginDialog.this.dismissPopuwindow();
			}
			return false;
		}
	};

    static ArrayList loadUserList(Context context) {
		return AccountCacheHelper.getInstance().loadAccounts(context);
	}
	public LoginDialog setTitle(String title) {
		titleTv.setText(title);
		return this;
	}

	public LoginDialog setMessage(String message) {
		messageTv.setText(message);
		return this;
	}

	public LoginDialog setMessage(int meg) {
		messageTv.setText(meg);
		return this;
	}

	/**
	 * Ignores the call while the activity is finishing or the dialog is missing or already
	 * showing, so repeated calls do not stack dialogs.
	 */
	public void show() {
		if ((activity == null) || activity.isFinishing() || (dialog == null)
				|| dialog.isShowing())
			return;
		dialog.show();
	}

	public void dismiss() {
		// Does nothing while the activity is finishing or the dialog is not showing.
		if (activity.isFinishing() || (dialog == null) || (!dialog.isShowing()))
			return;
		dialog.dismiss();
	}
}
