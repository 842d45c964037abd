package com.fentenix.payhub;

import android.os.Handler;
import android.os.Message;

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
	
	public static PayViewContainer getInstance() {
		return instance;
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
