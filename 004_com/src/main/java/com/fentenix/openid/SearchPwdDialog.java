/*
 * Builds a full-screen forgot-password dialog for one user name. When a mobile number is given, it
 * shows that number with fields for a new password and a verification code; when none is given, it
 * shows a contact panel instead. Clicks reach onClick: the code button starts a 120-second
 * countdown and asks IpayAccountApi for a code, whose returned message is kept in vcodeStrPwd. The
 * reset button later compares the typed code with that stored value, checks the password length
 * and only then calls setNewPwd.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.openid.ui.Search_password;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

/**
 * 忘记密码的UI
 * 
 *
 */
public class SearchPwdDialog implements OnClickListener {
	private CustomDialog customDialog;
	private TextView titleText;
	private View titlebar;
	private EditText pwdEdit, vcodeEdit;
	private Button restPwdBtn,  vcodeBtn;
	private ImageView cleanImage;
	private TextView restText,noBindMText;
	private Activity activity;
	/**
	 * Number shown in the contact panel when the user has no bound mobile; it is set only here.
	 */
	private String phone="01000000000";
	private String pwdStr="";
	private int screenWith = 0, screenHeight = 0;
	private String phoneNum = "";
	private String userNameStr = "";
	private String mobileStr = "";
	/**
	 * Code returned by the last successful searchPwdVcode call; it stays empty until then, so
	 * restPwd rejects every entry before a code has been fetched.
	 */
	private String vcodeStrPwd = "";
	/**
	 * Countdown shared by getPwdVcode, which starts it, and the inner class, which updates
	 * vcodeBtn on each tick.
	 */
	private TimeCount time;
	private TextView contactPhoneText;
	private LinearLayout contentLayout, contactLayout;
	private RelativeLayout noBindLayout;
	private TextView bindText;

	public SearchPwdDialog(Activity ctx, String userNameStr,
			String mobileStr) {
		activity = ctx;
		this.userNameStr = userNameStr;
		this.mobileStr = mobileStr;
		// The dialog window is sized to the full default display, with the title removed and the
		// fullscreen flag set, so it covers the whole screen.
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		screenWith = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		customDialog = new CustomDialog(ctx);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View view = Search_password.getView(activity);
		customDialog.setDialogView(view);
		customDialog.getWindow().setLayout(screenWith, screenHeight);
		// 120000 ms in total with 1000 ms ticks locks the code button for two minutes after each
		// request.
		time = new TimeCount(120000, 1000);
		// initView needs the dialog view set above, since every lookup goes through
		// customDialog.findViewById.
		initView(customDialog);
	}

	/**
	 * 初始化控件
	 * 
	 * @param customDialog
	 */
	public void initView(CustomDialog customDialog) {
		// Views are found by fixed integer ids in the view passed to setDialogView; only the title
		// text is found by resource name, and it is looked up inside the title bar.
		titlebar = customDialog.findViewById(1905);
		titleText = (TextView) titlebar.findViewById(ResourceStrings.getResourceId("t_title"));
		titleText.setText("忘记密码");
		restText = (TextView) customDialog.findViewById(1921);
		pwdEdit = (EditText) customDialog.findViewById(1906);
		vcodeEdit = (EditText) customDialog.findViewById(1922);
		restPwdBtn = (Button) customDialog.findViewById(1907);
		restPwdBtn.setOnClickListener(this);
		vcodeBtn = (Button) customDialog.findViewById(1923);
		vcodeBtn.setOnClickListener(this);
		cleanImage = (ImageView) customDialog.findViewById(1908);
		cleanImage.setOnClickListener(this);
		bindText = (TextView) customDialog.findViewById(1924);
		contentLayout = (LinearLayout) customDialog.findViewById(1913);
		noBindLayout = (RelativeLayout) customDialog.findViewById(1925);
		contactLayout = (LinearLayout) customDialog.findViewById(1926);
		noBindMText = (TextView) customDialog.findViewById(1927);
		// Which panels are visible depends on mobileStr, which the constructor sets before it
		// calls initView.
		shwoContent();
	}
	
	public void shwoContent() {
		// An empty or null mobileStr selects the no-binding branch; in both branches the user name
		// is wrapped in a blue font tag and rendered through Html.fromHtml.
		if (!TextUtils.isEmpty(mobileStr)) {
			String content = "<font color=blue>"
					+ userNameStr
					+ "</font>绑定的手机号码为："
					+ mobileStr;
			bindText.setText(Html.fromHtml(content));
			contentLayout.setVisibility(View.VISIBLE);
			noBindLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		} else {
			String content = "<font color=blue>"
					+ userNameStr
					+ "</font>未绑定手机号码";
			noBindMText.setText(Html.fromHtml(content));
			contentLayout.setVisibility(View.GONE);
			noBindLayout.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.VISIBLE);
			// The contact text view is looked up only in this branch, so contactPhoneText stays
			// null when a mobile is bound.
			contactPhoneText = (TextView) contactLayout.findViewById(1911);
			contactPhoneText.setText(phone);
		}
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		customDialog.show();
	}

	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// The guard skips dismissing a dialog that was never shown or is already closed.
		if (customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}
	/**
	 * 清空输入框
	 */
	public void cleanEdit() {
		// Only the password field is cleared; the verification code field is left as is.
		pwdStr = pwdEdit.getEditableText().toString();
		if (!TextUtils.isEmpty(pwdStr)) {
			pwdEdit.setText("");
		}
	}

	/**
	 * 忘记密码，重设密码
	 */
	public void restPwd(final Activity activity){
		String vcodeStr=vcodeEdit.getEditableText().toString();
		String resetPwdStr=pwdEdit.getEditableText().toString();
		// The reset request is sent only when the typed code is non-empty and exactly equal to the
		// stored vcodeStrPwd; a mismatch, or a code not yet fetched, shows the wrong-code toast.
		if (!TextUtils.isEmpty(vcodeStr)
				&& vcodeStr.equals(vcodeStrPwd)) {
			// On failure, isPwdLegal clears the field and shows its own toast, after which this
			// branch adds the empty-password toast.
			if(isPwdLegal(activity, resetPwdStr)){
			IpayAccountApi.getInstance().setNewPwd(activity, userNameStr,
					resetPwdStr,vcodeStr,new IAccountCallback() {
						
						@Override
						public void onCallBack(int resultCode, String message,
								int flag) {
							// Only result code 0x8886 closes the dialog; any other code leaves it
							// open so the user can retry.
							if (resultCode == 0x8886) {
								Toast.makeText(activity, "恭喜您！设置新密码成功！", Toast.LENGTH_SHORT).show();
								customDialog.dismiss();
							} else {
								Toast.makeText(activity, "设置新密码失败！", Toast.LENGTH_SHORT).show();
							}
						}
					});
			}else{
				Toast.makeText(activity, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(activity, "验证码输入不正确！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 检查密码是否合法
	 *
	 * @param activity
	 * @param pwdStr2
	 * @return
	 */
	private boolean isPwdLegal(Activity activity, String pwdStr2) {
		// Accepted lengths are 2 to 32 characters inclusive; for example, a 1-character or a
		// 33-character entry is cleared and rejected.
		if (pwdStr2.length() < 2) {
			pwdEdit.setText("");
			Toast.makeText(activity, "密码太短", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (pwdStr2.length() > 32) {
			pwdEdit.setText("");
			Toast.makeText(activity, "密码太长", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 根据规则设置密码是否合法：返回布尔值。true-合法、false-不合法

		return true;
	}
	
	/**
	 * 忘记密码中，获取验证码
	 *
	 * @param activity
	 */
	public void getPwdVcode(final Activity activity){
		String resetPwdStr=pwdEdit.getEditableText().toString();
		// The countdown starts before the request returns, so the button stays locked for two
		// minutes even when the request fails.
		time.start();
		IpayAccountApi.getInstance().searchPwdVcode(activity, userNameStr,
				resetPwdStr, new BindMobileCallback() {

					@Override
					public void onCallBack(int resultCode, String message) {
						if (resultCode == 0x8886) {
							// The callback's message is kept as the expected code for the later
							// comparison in restPwd.
							vcodeStrPwd = message;
							Toast.makeText(activity, "获取验证码成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "获取验证码失败！", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the fixed view ids that initView registered this listener on.
		switch (v.getId()) {
		case 1907:
			restPwd(activity);
			break;
		case 1923:
			getPwdVcode(activity);
			break;
		case 1908:
			cleanEdit();
			break;
		case 1912:
			break;
		}
	}
	
	/**
	 * Locks vcodeBtn during the wait and restores it at the end; it reads the outer dialog's
	 * button field, so it must only be started after initView.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			vcodeBtn.setText("获取验证码");
			vcodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			vcodeBtn.setClickable(false);
			// Shows whole seconds left; for example, 119500 ms / 1000 gives "119秒", since integer
			// division drops the remainder.
			vcodeBtn.setText(millisUntilFinished/1000+"秒");
		}
	}

}
