package com.fentenix.payhub;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.fentenix.ui.page.ViewItem;

/** 
 * @ClassName: PayViewContainer 
 * @Description: PayView 视图容器管理
 * 
 */
public final class PayViewContainer extends ViewStackContainer {
	public PayProcess sharedInfo;
	private static PayViewContainer instance = null;
    private Handler handler;
	
	/** The pay hub of one PayProcess; the latest one is the instance the views reach. */
	public PayViewContainer(Activity activity, PayProcess process, Handler handler) {
		this.activity = activity;
		this.sharedInfo = process;
		this.handler = handler;
		this.container = new FrameLayout(activity);
		instance = this;
		createInitialView();
	}

	public static PayViewContainer getInstance() {
		return instance;
	}

	public final View getContentView() {
		return container;
	}
	
	public final void sendMessage(Object obj) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 7;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
	
	public final Handler getHandler() {
		return handler;
	}

	@Override
	protected final void createInitialView() {
		//视图
		PayHubView payHubView = new PayHubView(this.activity);
		this.currentView = new ViewItem(payHubView, "");
		this.currentView.setCallback(payHubView);
		container.addView(currentView.view);
	}
}
