/*
 * Screen that shows the account binding state and lets the user bind the current account or unbind
 * one listed account. The state and the list come from SDKMain, and refreshAccountList copies them
 * into fields and sets which layouts are visible. Binding starts from the button, and unbinding
 * starts from unBindingAccount with a row position. Each path asks for confirmation in a dialog,
 * shows a progress bar and calls SDKMain over the network. On a reply the progress bar is
 * dismissed, and on the accepted return codes the new bind data is stored back into SDKMain before
 * the screen is rebuilt from it.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fentenix.AppContextHolder;
import com.fentenix.callback.NetworkCallback;
import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.interfaces.network.protocol.response.BindingAccountRsp;
import com.fentenix.interfaces.network.protocol.response.UnBindingAccountRsp;
import com.fentenix.interfaces.network.protocol.schemas.OpenInfo_Schema;
import com.fentenix.sdk.main.SDKMain;
import com.fentenix.ui.resource.ResourceHelper;
import com.fentenix.ui.view.TitleBarManageUI;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定
 *
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarManageUI titleBarManager;
	private RelativeLayout titleBarBackLayout;
	
	Button bindAccountButton;
	LinearLayout accountBindingLayout;
	LinearLayout boundAccountListLayout;
	ListView accountBindListView;
	/**
	 * Raw list of OpenInfo_Schema items, replaced on each refreshAccountList; the list adapter and
	 * unBinding use positions in it.
	 */
	List openInfoList;
	
	/**
	 * Bind value copied from the SDK's open schema: 1 hides the binding area, 2 switches the
	 * confirmation message, and other values show the default message. It keeps its previous value
	 * when the schema is null.
	 */
	int bindState=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by resource name at run time through ResourceHelper,
		// here and throughout the class.
		setContentView(ResourceHelper.getLayout(this, "ipay_ui_account_bind_layout"));
		
		View titleBarView =  this.findViewById(ResourceHelper.getId(this, "title_bar"));
        this.titleBarManager = new TitleBarManageUI(this, titleBarView);
        this.titleBarManager.setMasterTitle("账号绑定");
        this.titleBarManager.setSubTitle("示例收银台");
        
        this.titleBarBackLayout = (RelativeLayout) titleBarView.findViewById(ResourceHelper.getId(this,
                "title_bar_layout_back"));
        // Tapping the back area of the title bar closes the screen.
        this.titleBarBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountBindActivity.this.finish();
			}
		});
		
		bindAccountButton=(Button) this.findViewById(ResourceHelper.getId(this, "btn_bind_account"));
		bindAccountButton.setOnClickListener(this);
		accountBindingLayout= (LinearLayout) this.findViewById(ResourceHelper.getId(this, "ll_account_binding"));
		boundAccountListLayout= (LinearLayout) this.findViewById(ResourceHelper.getId(this, "ll_account_binded_list"));
		accountBindListView= (ListView) this.findViewById(ResourceHelper.getId(this, "listview_account_bind"));
		
		// Must run after the views above are found, since it sets their visibility and attaches
		// the adapter.
		refreshAccountList();
	}
	
	private void refreshAccountList()
	{
		// A fresh list on every call, so items from an earlier refresh never pile up after a bind
		// or unbind.
		openInfoList = new ArrayList();
		if (SDKMain.getInstance().getOpenSchema() != null) {
			bindState = SDKMain.getInstance().getOpenSchema().Bind;	
		}
		OpenInfo_Schema[] infos;
		if ((infos = SDKMain.getInstance().getOpenInfoSchema()) != null && infos.length > 0) {
			for(int i=0;i<infos.length;i++){
				openInfoList.add(infos[i]);
			}
		}
		
		if(bindState==1){
			accountBindingLayout.setVisibility(View.GONE);
		}else{
			accountBindingLayout.setVisibility(View.VISIBLE);
		}
		
		// With no bound accounts the list section is hidden, and the adapter set by an earlier
		// refresh stays attached.
		if(openInfoList.size()>0){
			boundAccountListLayout.setVisibility(View.VISIBLE);
			AccountBindListAdapter adapter = new AccountBindListAdapter(this, openInfoList);
			accountBindListView.setAdapter(adapter);
		}else{
			boundAccountListLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The button id is resolved by name at run time, the same way onCreate found the button,
		// and compared with the clicked view's id.
		if(v.getId()==ResourceHelper.getId(this, "btn_bind_account")){
			String contentStr="现在绑定游戏账号，即可享受便捷安全的支付体验";
			if(bindState==2){
				contentStr="当前账号已绑定了其他支付账号，继续绑定当前账号，将解除与其他支付账号的绑定关系";
			}
			new CommonDialog.Builder(this).setCancelable(true)
					.setTitle("提  示").setMessage(contentStr).setMessageCenter(true)
					.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
						}
					}).setPositiveButton("立即绑定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
							
							// The progress bar is closed on every callback path: onPostExeute,
							// onError and dismissPD.
							showPrograssBar(AccountBindActivity.this, "", "加载中...");
							SDKMain.getInstance().bindingAccount(new NetworkCallback(){
								@Override
								public void onPreExecute() {
								}
								@Override
								public void onPostExeute(JSONObject resultObj) {
									prograssBarDismiss();
									Logger.debug("----bind----"+resultObj);
									BindingAccountRsp rsp = BindingAccountRsp.decodeJson(BindingAccountRsp.class, resultObj);
									// A reply that cannot be decoded or has no header is reported
									// with the network-unavailable string resource.
									if (rsp == null || rsp.getmHeader() == null) {
										showToastAtCenter(ResourceHelper.getString(
                                                AppContextHolder.getInstance().getContext(), "ipay_network_unconnent"));
                                        return;
                                    } else if (rsp.getmHeader().RetCode == 0) {
                                        SDKMain.getInstance().updateAccountBindList(rsp.Open,
                                                rsp.OInfs);
                                        refreshAccountList();
                                        showToastAtCenter("绑定成功");
                                    } else if (rsp.getmHeader().RetCode == 3110) {
                                        SDKMain.getInstance().updateAccountBindList(rsp.Open,
                                                rsp.OInfs);
                                        refreshAccountList();
                                        showToastAtCenter(rsp.getmHeader().ErrMsg);
                                    } else {
                                        showToastAtCenter(rsp.getmHeader().ErrMsg);
                                    }
								}
								@Override
								public void onError(JSONObject resultObj) {
									prograssBarDismiss();
									// If the error object has no "ErrMsg", the JSONException is
									// caught, message stays empty, and the network-unavailable
									// string is shown instead.
									String message = "";
                                    try {
                                        message = resultObj.getString("ErrMsg");
                                        resultObj.getInt("RetCode");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(message)) {
                                        message = ResourceHelper.getString(AppContextHolder.getInstance().getContext(),
                                                "ipay_network_unconnent");
                                    }
                                    showToastAtCenter(message);
								}
								@Override
								public void dismissPD() {
									prograssBarDismiss();										
								}
							});
						}
					}).show();
		}
	}

	/**
	 * Entry point for unbinding the item at position; nothing is sent unless the user confirms in
	 * the dialog, and the position is passed on unchanged to unBinding.
	 */
	public void unBindingAccount(int position){
		new CommonDialog.Builder(this).setCancelable(true)
		.setTitle("提  示").setMessage("您确定解绑与此账号的绑定关系吗？").setMessageCenter(true)
		.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		}).setPositiveButton("解绑", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				
				unBinding(position);
			}
		}).show();
	}
	
	public void unBinding(int position){
		// Returns without action when nothing is listed; otherwise position must lie within
		// openInfoList as filled by the last refresh.
		if(openInfoList==null || openInfoList.size()<=0){
			return;
		}
		final OpenInfo_Schema openInfo=(OpenInfo_Schema) openInfoList.get(position);
		if(openInfo!=null){
			showPrograssBar(AccountBindActivity.this, "", "加载中...");
			// Only the ID of the chosen item is sent; the reply carries the full new bind data,
			// not just the removed entry.
			SDKMain.getInstance().unBindingAccount(openInfo.ID, new NetworkCallback(){
				@Override
				public void onPreExecute() {
				}
				@Override
				public void onPostExeute(JSONObject resultObj) {
					prograssBarDismiss();
					Logger.debug("----unbind----"+resultObj);
					UnBindingAccountRsp rsp = UnBindingAccountRsp.decodeJson(UnBindingAccountRsp.class, resultObj);
					if (rsp == null || rsp.getmHeader() == null) {
                        showToastAtCenter(ResourceHelper.getString(AppContextHolder.getInstance().getContext(),
                                "ipay_network_unconnent"));
                        return;
                    } else if (rsp.getmHeader().RetCode == 0) {
                        SDKMain.getInstance().updateAccountBindList(rsp.Open, rsp.OInfs);
                        refreshAccountList();
                        showToastAtCenter("绑定关系已解除");
                    } else if (rsp.getmHeader().RetCode == 3111) {
                        SDKMain.getInstance().updateAccountBindList(rsp.Open, rsp.OInfs);
                        refreshAccountList();
                        showToastAtCenter(rsp.getmHeader().ErrMsg);
                    } else {
                        showToastAtCenter(rsp.getmHeader().ErrMsg);
                    }
				}
				@Override
				public void onError(JSONObject resultObj) {
					prograssBarDismiss();
					// The same fallback as in binding: a missing ErrMsg leads to the
					// network-unavailable text.
					String message = "";
                    try {
                        message = resultObj.getString("ErrMsg");
                        resultObj.getInt("RetCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = ResourceHelper.getString(AppContextHolder.getInstance().getContext(),
                                "ipay_network_unconnent");
                    }
                    showToastAtCenter(message);
				}
				@Override
				public void dismissPD() {
					prograssBarDismiss();										
				}
			});
		}
	}
}
