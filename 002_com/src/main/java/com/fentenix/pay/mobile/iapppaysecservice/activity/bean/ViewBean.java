package com.fentenix.pay.mobile.iapppaysecservice.activity.bean;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;

/**
 * One page of the cashier: its view, its title, the page that refreshes it and the id that the
 * statistics record when it is left.
 */
public class ViewBean {
	public View view;
	public String title;
	public IFresh iFresh;
	public int id;
}
