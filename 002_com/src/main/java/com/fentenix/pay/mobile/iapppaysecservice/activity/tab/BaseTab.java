package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;

import java.util.Stack;

/**
 * The cashier's page host: the page shown in mRootView, and the stack of pages it came from.
 * Opening a page pushes the current one; back pops one, back2Top returns to the first.
 */
public abstract class BaseTab implements IFresh {
	public PayActivity mAct;
	public ViewGroup mRootView;
	public Stack<ViewBean> mUiStack = new Stack<ViewBean>();
	public ViewBean mCurrentViewBean;

	public BaseTab(PayActivity act, ViewGroup rootView) {
		this.mAct = act;
		this.mRootView = rootView;
	}

	/** Shows mCurrentViewBean, building the first page when there is none yet. */
	public abstract void show();

	public PayActivity getActivity() {
		return mAct;
	}

	/** Goes back one page; false when the first page is already shown. */
	public boolean dispatchOnBack() {
		if (mUiStack.isEmpty()) {
			return false;
		}
		mCurrentViewBean = mUiStack.pop();
		show();
		return true;
	}

	public void back2Top() {
		while (!mUiStack.isEmpty()) {
			mCurrentViewBean = mUiStack.pop();
		}
		show();
	}
}
