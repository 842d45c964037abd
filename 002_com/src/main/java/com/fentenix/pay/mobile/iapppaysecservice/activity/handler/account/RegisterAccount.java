/*
 * Registration page with two tabs sharing one frame: a phone-number form and a user-name form.
 * Both forms are built at once and switched by toggling their visibility. The phone form shows
 * first unless the device has no SIM; in that case the user-name form is shown, and pressing the
 * phone tab only shows a notice. A callBack set on this page is forwarded to whichever form
 * completes registration.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.TabbedPageLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

public class RegisterAccount extends BaseHandler implements IFresh {

	private LinearLayout frame;
	private TextView tab1;
	private TextView tab2;
	private View phoneRegAccountView;
	private View userNameRegAccountView;
	private UserNameRegAccount userNameRegAccount;
	private PhoneRegAccount phoneRegAccount;
	/**
	 * Read when createEntry runs: the forms get a forwarding callback only if this is already set,
	 * and the forwarder reads the current value each time it is called.
	 */
	public ICallBack callBack;

	public RegisterAccount(BaseTab baseTab) {
		// Passes the page title resource id and a fresh tabbed layout to BaseHandler.
		super(baseTab, ResourceUtils.getStringId("pay_account_reg_50"), TabbedPageLayout.createTabLayout(baseTab.mAct.mActivity));
	}

	@Override
	public void initRefresh() {

	}

	@Override
	protected void initView(View resview) {
		tab1 = (TextView) resview.findViewById(ResourceUtils.getId("tab_1"));
		tab2 = (TextView) resview.findViewById(ResourceUtils.getId("tab_2"));

		frame = (LinearLayout) resview.findViewById(ResourceUtils.getId("frame"));

		createEntry();
	}

	private void createEntry() {
		// Clears the frame first, so a repeated call does not leave old forms behind.
		frame.removeAllViews();

		tab1.setText(ResourceUtils.getString("pay_phonenum_reg_50"));
		phoneRegAccount = new PhoneRegAccount(mBaseTab, frame);
		if (callBack != null) {
			phoneRegAccount.callBack = new ICallBack() {

				@Override
				public void onCallBack() {
					callBack.onCallBack();
				}
			};
		}
		// init adds each form's layout to the frame: the phone form first, then the user-name
		// form, which is hidden right after.
		phoneRegAccount.init();
		phoneRegAccountView = phoneRegAccount.layoutView;

		tab2.setText(ResourceUtils.getString("pay_user_name_reg_50"));
		userNameRegAccount = new UserNameRegAccount(mBaseTab, frame);
		if (callBack != null) {
			userNameRegAccount.callBack = new ICallBack() {

				@Override
				public void onCallBack() {
					callBack.onCallBack();
				}
			};
		}
		userNameRegAccount.init();
		userNameRegAccountView = userNameRegAccount.layoutView;
		userNameRegAccountView.setVisibility(View.GONE);

		// Without a SIM, the user-name tab is selected from the start.
		if (!CommonUtils.hasSim(getActivity().mActivity)) {
			tab2.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
			tab1.setBackgroundDrawable(null);
			phoneRegAccountView.setVisibility(View.GONE);
			userNameRegAccountView.setVisibility(View.VISIBLE);
		}
		tab1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The SIM check runs on every press, so the phone tab stays unavailable for as
					// long as no SIM is present.
					if (!CommonUtils.hasSim(getActivity().mActivity)) {
						Toast.makeText(mBaseTab.mAct.mActivity, ResourceHelper.getInstance(mBaseTab.mAct.mActivity).getString("pay_not_sim_reg_50"),
								Toast.LENGTH_SHORT).show();
						tab2.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
						tab1.setBackgroundDrawable(null);
						phoneRegAccountView.setVisibility(View.GONE);
						userNameRegAccountView.setVisibility(View.VISIBLE);
					} else {
						tab1.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
						tab2.setBackgroundDrawable(null);
						userNameRegAccountView.setVisibility(View.GONE);
						phoneRegAccountView.setVisibility(View.VISIBLE);
					}
					break;
				}
				// Returning false leaves the touch unconsumed, so normal press and click handling
				// still runs.
				return false;
			}
		});

		tab2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Switching to the user-name form needs no SIM, so this tab has no check.
					tab2.setBackgroundDrawable(BackgroundDrawables.getTabBackground(mBaseTab.mAct.mActivity));
					tab1.setBackgroundDrawable(null);
					phoneRegAccountView.setVisibility(View.GONE);
					userNameRegAccountView.setVisibility(View.VISIBLE);
					break;
				}
				return false;
			}
		});

	}

}
