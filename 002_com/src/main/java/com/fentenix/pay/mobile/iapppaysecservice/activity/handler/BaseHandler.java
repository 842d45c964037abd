/*
 * Builds one page inside a tab. A subclass passes the tab, a title and a ready-made layout view.
 * init() clears the tab's root container, may rebuild the title bar inside the layout, has the
 * activity wrap the layout, adds the wrapped view to the tab and then calls the subclass's
 * initView with it. getActivity() reads the activity from the tab, and hideTitleBar() depends on
 * mViewBean, which init() sets.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.UiConfig;

public abstract class BaseHandler implements IFresh {
	public BaseTab mBaseTab;
	public String mTitleName;
	public ViewBean mViewBean;
	public String mLayoutResName;
	public View mLayoutRes;
	public BaseHandler(BaseTab baseTab, String titleName, View layoutRes) {
		mBaseTab = baseTab;
		mTitleName = titleName;
		mLayoutRes = layoutRes;
	}
	
	/**
	 * Must run before hideTitleBar or any use of mViewBean; calling it again replaces whatever the
	 * tab root currently shows.
	 */
	public void init(){
		// Clearing first keeps a single handler page in the tab at a time.
		mBaseTab.mRootView.removeAllViews();

		View root = null;
		if(mLayoutRes != null){
			root = mLayoutRes;
		}

		// When the title bar is enabled, the layout gets the main background, and any frame with
		// the common_titlebar id is emptied and refilled with a fresh 48 dp title bar. That bar
		// gets the titlebar id that hideTitleBar looks up later.
		if (!UiConfig.isTitleBarHidden) {
			root.setBackgroundDrawable(BackgroundDrawables.mainBackground(getActivity().mActivity));
			FrameLayout viewParent = (FrameLayout) root.findViewById(ResourceUtils.getResId("common_titlebar"));
			if (viewParent != null) {
				viewParent.getLayoutParams().height = DensityUtil.dipToPx(48.0F, getActivity().mActivity);
				viewParent.removeAllViews();
				View title = TitleBarLayout.createTitleBar(getActivity().mActivity);
				title.setId(ResourceUtils.getResId("titlebar"));
				viewParent.addView(title);
				ImageView pay_logo = (ImageView) title.findViewById(ResourceUtils.getResId("pay_logo"));
				pay_logo.setImageDrawable(ResourceUtils.getResDrawable("pay_logo"));
			}
		}

		// Fills the parent with a 10 dp margin on every side, for example 20 px on a density-2
		// screen.
		RelativeLayout.LayoutParams paramsFP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		int padding = DensityUtil.dipToPx(10.0F, getActivity().mActivity);
		paramsFP.setMargins(padding, padding, padding, padding);
		root.setLayoutParams(paramsFP);
		mBaseTab.mAct.handleTitleInfo(root, mTitleName);
		// The activity builds the ViewBean that wraps root; its view, not root itself, is what
		// gets added to the tab and passed to initView.
		mViewBean = mBaseTab.mAct.createViewBean(root, mTitleName, BaseHandler.this);
		mBaseTab.mRootView.addView(mViewBean.view);
		initView(mViewBean.view);
	}
	
	/**
	 * Called once at the end of init with the wrapped view; subclasses look up their widgets here.
	 */
	protected abstract void initView(View root);
	public PayActivity getActivity(){
		return mBaseTab.mAct;
	}
	
	public void hideTitleBar(){
		// Looks up the id assigned in init, so nothing changes when no title bar was created.
		View title = mViewBean.view.findViewById(ResourceUtils.getResId("titlebar"));
		if(title != null){
			title.setVisibility(View.GONE);
		}
	}
}
