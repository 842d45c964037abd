/*
 * Account page with two tabs sharing one frame. The first tab shows either a password-change form
 * or an account-setup form, chosen by the activity's IFACTIVE flag, and the second shows a
 * switch-account or login form. initView finds the tab labels and the frame, then createEntry
 * builds the forms into the frame. It also wires touch listeners that swap form visibility and
 * record statistics events under id 2201. A callBack set before init is forwarded to the setup and
 * switch forms.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.statistics.EventStatistics;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TabbedPageLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public class AAUserAccountHandler extends BaseHandler {

	private TextView tab1, tab2;
	private LinearLayout frame;

	private UserNameRegAccount setAccount;
	private SwitchAccount switchAccount;
	private View setAccountView, modifyPwdView, switchAccountView;

	/**
	 * Sub-forms get a forwarding callback only if this is non-null when createEntry runs; the
	 * forwarder reads the field when it fires, so a later replacement is the one called.
	 */
	public ICallBack callBack;

	public AAUserAccountHandler(BaseTab baseTab) {
		super(baseTab, ResourceUtils.getResString("pay_account"), TabbedPageLayout.createTabLayout(baseTab.mAct.mActivity));
	}

	@Override
	public void initRefresh() {
	}

	@Override
	protected void initView(View root) {
		tab1 = (TextView) root.findViewById(ResourceUtils.getResId("tab_1"));
		tab2 = (TextView) root.findViewById(ResourceUtils.getResId("tab_2"));

		frame = (LinearLayout) root.findViewById(ResourceUtils.getResId("frame"));
		
		createEntry();

		// Tags the view bean with the same number this page uses as its statistics event id.
		mViewBean.id = 2201;
	}

	private void createEntry() {

		// Emptying the frame keeps repeated calls from stacking forms.
		frame.removeAllViews();

		// Exactly one of modifyPwdView and setAccountView is filled here; the tab listeners test
		// modifyPwdView for null to know which form exists.
		if (getActivity().IFACTIVE) {
			EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "3");//修改密码
			tab1.setText(ResourceUtils.getText("pay_modify_psd"));
			modifyPwdView = new ModifyPwd(mBaseTab, frame).layoutView;
		}
		else {
			EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "1");//设置账号
			tab1.setText(ResourceUtils.getText("pay_set_account_info"));
			setAccount = new UserNameRegAccount(mBaseTab, frame);
			if(callBack != null){
				setAccount.callBack = new ICallBack() {
					@Override
					public void onCallBack() {
						callBack.onCallBack();
					}
				};
			}
			setAccount.init();
			setAccountView = setAccount.layoutView;

		}

		// The switch form is built in both cases and hidden further down, so the first tab's form
		// is the one shown initially.
		switchAccount = new SwitchAccount(mBaseTab, frame);
		if(callBack != null){
			switchAccount.callBack = new ICallBack() {
				@Override
				public void onCallBack() {
					callBack.onCallBack();
				}
			};
		}
		switchAccount.init();
		switchAccountView = switchAccount.layoutView;
		
		if (getActivity().IFACTIVE) {
			tab2.setText(ResourceUtils.getText("pay_switch_account"));
		}
		else {
			tab2.setText(ResourceUtils.getText("pay_login"));
		}

		switchAccountView.setVisibility(View.GONE);

		// Only ACTION_DOWN switches pages; returning false leaves the touch unconsumed so the
		// view's own handling still runs.
		tab1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tab1.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
					tab2.setBackgroundDrawable(null);//完全透明的画布进行替换即可
					switchAccountView.setVisibility(View.GONE);
					if(modifyPwdView != null){
						modifyPwdView.setVisibility(View.VISIBLE);
						EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "3");//修改密码
					}else{
						setAccountView.setVisibility(View.VISIBLE);
						EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "1");//设置账号
					}
					break;
				}
				return false;
			}
		});
		tab2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tab2.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
					tab1.setBackgroundDrawable(null);//完全透明的画布进行替换即可
					switchAccountView.setVisibility(View.VISIBLE);
					// Code 4 is recorded when the password form exists and 2 when the setup form
					// exists, so the two states are counted apart.
					if(modifyPwdView != null){
						modifyPwdView.setVisibility(View.GONE);
						EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "4");//切换账号
					}else{
						setAccountView.setVisibility(View.GONE);
						EventStatistics.getInstance(getActivity().mActivity).recordEvent(2201, "2");//切换账号
					}
					break;
				}
				return false;
			}
		});
	}

	private void handleStatus() {
	}
	
}
