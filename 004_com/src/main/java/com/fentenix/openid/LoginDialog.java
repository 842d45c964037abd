/*
 * Builds the account login dialog on a non-cancelable CustomDialog, prefills the name and password
 * fields from the cached account list, and offers a drop-down popup for switching or deleting
 * cached accounts. The constructor looks up each view, attaches the touch, text and click
 * listeners, and takes the first cached entry as the current account. A click on the account
 * button rebuilds the popup, list view, adapter and Handler. List clicks and adapter messages then
 * reach the shared callback, which rewrites userName, tokenId, isAutoLogin and both fields.
 * Callers use the public buttons, fields and flags to act on login and register.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.openid.ui.AccountInfoAdapter;
import com.fentenix.openid.ui.Pay_login_dlg;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.CustomDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceStrings;

import java.util.ArrayList;

public class LoginDialog{
	public Button registerBtn;//注册
	public Button loginBtn;//登陆
	public EditText userNameET;//账号显示 
	public Button showUserBtn;//选择帐户
	public EditText userPwdET;//密码
	/**
	 * True while the password field holds a stored token rather than typed text; the constructor,
	 * the callback and both touch listeners keep it in step with the field.
	 */
	public boolean isAutoLogin = false;
	/**
	 * Only written by the delete branch of the callback, which stores the removed position here.
	 */
	public int index = 0;//记录删除的index
	public String tokenId;
	public String userName;
	/**
	 * Passed to the adapter each time the popup is rebuilt, so a change takes effect on the next
	 * popup open.
	 */
	public boolean isAppLogin = false;
	private Context context;
	private Activity activity;
	public TextView noticeText;
	private TextView title;
	private TextView messageTV;
	private CustomDialog dialog;
	private View titlebar;
	private SearchPwdDialog searchPwdDialog;//找回密码对话框
	public ArrayList userInfoList;//从本地获取用户信息list列表
	private ListView userInfoListView;//listview对象
	private AccountInfoAdapter adapter;
	private Handler handler;//listview中删除 回调传递参数
	private PopupWindow selectPopupWindow;
	private TextView forgetText;
	
	LoginDialog(Activity activity){
		dialog = new CustomDialog(activity);
		this.context = activity;
		this.activity = activity;
		View popview = Pay_login_dlg.getView(activity);
		dialog.setCancelable(false);
		dialog.setContentView(popview);
		ResourceHelper.getInstance(activity);
		titlebar = dialog.findViewById(ResourceStrings.getResourceId("titlebar"));//标题栏
		title = (TextView) titlebar.findViewById(ResourceStrings.getResourceId("t_title"));//标题
		messageTV = (TextView) dialog.findViewById(ResourceHelper.getId("dlg_tv"));
		noticeText = (TextView) dialog.findViewById(26230);
		noticeText.setText("温馨提示：");
		registerBtn = (Button) dialog.findViewById(26248);
		loginBtn = (Button) dialog.findViewById(26265);
		showUserBtn = (Button) dialog.findViewById(26197);
		userNameET = (EditText) dialog.findViewById(26112);
		userNameET.addTextChangedListener(nameTextWatcher);
		userNameET.setOnTouchListener(nameOntouchListener);
		userPwdET = (EditText) dialog.findViewById(26129);
		userPwdET.setOnTouchListener(pwdOntouchListener);
		forgetText = (TextView) dialog.findViewById(26198);
		forgetText.setOnClickListener(forgetListener);
		title.setText("提示");
		// The first entry of the returned list is treated as the last account that logged in.
		userInfoList = getAccountList(context);
		if(userInfoList!=null &&userInfoList.size()>0){
			//初始化后显示最后一次登陆成功的号码和密码
			userName = ((AccountBean) userInfoList.get(0)).getusername();
			String tookID = ((AccountBean) userInfoList.get(0)).getTokenid();
			LogUtil.debug("userName:"+userName);
			// Example: a first entry with name A and token t fills A and t and sets auto-login;
			// the same entry with an empty token fills only A and leaves the password empty.
			if(!TextUtils.isEmpty(tookID))
			{
				userNameET.setText(userName);
				// Moves the cursor to the end of the prefilled name.
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText(tookID);
				isAutoLogin = true;
				this.tokenId  = tookID;
				LogUtil.debug("最后一次登陆成功");
			}
			else
			{
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText("");
				isAutoLogin = false;
			}
			//显示账户选择下拉列表
			showUserList(activity, true);
		}else{
			//没有账户显示选择时候隐藏账户选择按钮
			showUserList(activity, false);
		}
	}
	public CustomDialog getDialog(){
		return dialog;
	}
	public void showUserList(final Activity activity,boolean isShowList){
		if(isShowList){
		    showUserBtn.setVisibility(View.VISIBLE);
			// Each click builds a fresh popup with a fresh adapter over the current userInfoList
			// before showing it, so the list reflects any reload done by a delete.
			showUserBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击弹出popupwindow窗口
					initPowpuWindow(activity);
					showPopuWindow(activity);
				}
			});
		}else{
			showUserBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化一级弹窗内容 popwindow
	 */
	public void initPowpuWindow(Activity activity){
		// The callback depends on this Handler, which exists only after the first call here, so no
		// message can arrive before the account button has been clicked.
		handler = new Handler(callback);
		//init listview
		userInfoListView = new ListView(activity);
		userInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("----", "list:"+position);
				//点击选中切换账号
				Message msg = new Message();
				Bundle bundle;
				bundle = new Bundle();
				// The list position is read back by the callback as an index into userInfoList,
				// the same list the adapter was built over.
				bundle.putInt("selIndex", position);
				msg.setData(bundle);
				msg.what = 1;
				handler.sendMessage(msg);
			}			
		});
		userInfoListView.setCacheColorHint(Color.parseColor("#00000000"));  //去除选取listview时候的灰背景色
		new TextView(activity).setTextColor(Color.BLACK);
		adapter = new AccountInfoAdapter(activity, handler, userInfoList, isAppLogin);
		userInfoListView.setAdapter(adapter);
		// With items unable to take focus, row clicks reach the item click listener instead of
		// being held by child views.
		userInfoListView.setItemsCanFocus(false);
		userInfoListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		//白色圆角背景，灰色描边
		int[] colors = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		// Rounds the corners by 5 dp converted to pixels for this screen, with a 2 px grey stroke.
		drawable.setCornerRadius(DensityUtils.dpToPx(5, activity));
		drawable.setStroke(2, Color.parseColor("#BBBBBB"));
		userInfoListView.setBackgroundDrawable(drawable);
		//add popwindow配置
		selectPopupWindow = new PopupWindow(userInfoListView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		selectPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside-touchable and focusable, a
		// touch outside the popup or the back key dismisses it.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.setFocusable(true); // 设置PopuWindow可获得焦点
		selectPopupWindow.update();
		//add popwindow配置
		selectPopupWindow.setWidth(DensityUtils.dpToPx(269.0F, activity));
	}
	/*
	 * 点击显示菜单，停靠在账号编辑框下方
	 * */
	public void showPopuWindow(Activity activity){
		// Anchors the popup under the name field, shifted up by 2 pixels so it sits against the
		// field's edge.
		selectPopupWindow.showAsDropDown(userNameET, 0, -2);
	}
	public void dismissPopuwindow(){
		// Does nothing before the popup has been built or while it is hidden, so both callback
		// branches can call it unconditionally.
		if(selectPopupWindow!=null&&selectPopupWindow.isShowing()){
			selectPopupWindow.dismiss();
		}
	}
	/**
	 * what 1 switches to a chosen account and what 2 deletes one; other codes are ignored. Both
	 * branches close the popup even when the bundle is empty.
	 */
	public Handler.Callback callback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle data;
			switch (msg.what) {
			//点击账号列表中的账号之后 俩编辑框对应更改
			case 1:
				data = msg.getData();
				if(data!=null&&data.size()>0)
				{
					int selIndex = data.getInt("selIndex");
					userNameET.setText(((AccountBean) userInfoList.get(selIndex)).getusername());
					userNameET.setSelection(userNameET.getEditableText().length());
					tokenId = ((AccountBean) userInfoList.get(selIndex)).getTokenid();
					LogUtil.debug("切换账户");
					userName = ((AccountBean) userInfoList.get(selIndex)).getusername();
					// A null or empty token clears the password field and turns auto-login off;
					// otherwise the token is shown in it.
					if(!TextUtils.isEmpty(tokenId)&&tokenId!=null)
					{
						isAutoLogin = true;
						userPwdET.setText(tokenId);
					}else{
						isAutoLogin = false;
						userPwdET.setText("");
					}
				}
				dismissPopuwindow();//dimiss弹窗
				break;
			case 2:
				data = msg.getData();
				if(data!=null&&data.size()>0)
				{
					//删除缓存中 和列表中的点击的位置对应的数据
					int delIndex = data.getInt("delIndex");
					index = delIndex;
					// Removes from the in-memory list first so the open adapter redraws without
					// the row, then deletes the same position from the cache; the position must
					// address the same account in both.
					userInfoList.remove(delIndex);
					adapter.notifyDataSetChanged();
					//获取缓存中的数据再次赋值
					AccountCacheHelper.getInstance().deleteAccount(context, delIndex);
					// Rebinds userInfoList to a fresh cache read; the current adapter keeps the
					// list it was built with until the next popup open.
					userInfoList = getAccountList(context);
					// Example: deleting one of two accounts leaves one, which becomes the shown
					// account; deleting the last one empties both fields and hides the account
					// button.
					if(userInfoList!=null&&userInfoList.size()>0)
					{
						//删除缓存中的数据之后  直接获取第一条信息的账号密码
						tokenId = ((AccountBean) userInfoList.get(0)).getTokenid();
						userName = ((AccountBean) userInfoList.get(0)).getusername();
						//账号编辑框的更新
						userNameET.setText(userName);
						userNameET.setSelection(userNameET.getEditableText().length());
						if(!TextUtils.isEmpty(tokenId)&&tokenId!=null)
						{
							isAutoLogin = true;
							userPwdET.setText(tokenId);
						}
						else
						{
							isAutoLogin = false;
							userPwdET.setText("");
						}
					}else
					{
						//缓存数据都删除完之后，显示的账号为空
						isAutoLogin = false;
						userNameET.setText("");
						userPwdET.setText("");
						showUserBtn.setVisibility(View.GONE);//隐藏小三角
					}
				}
				dismissPopuwindow();//dimiss 弹窗
				break;
			}
			// Returning false lets the Handler run its own handleMessage as well, which for a
			// plain Handler does nothing.
			return false;
		}
	};
	/**
	 * Every call goes to the shared AccountCacheHelper instance; the constructor and the delete
	 * branch both reload through here.
	 */
	ArrayList getAccountList(Context context){
		AccountCacheHelper helper = AccountCacheHelper.getInstance();
		return helper.getAcccountList(context);
	}
	/**
	 * 设置标题
	 * @param str 标题
	 */
	public LoginDialog setTitle(String str) {
		title.setText(str);
		return this;
	}
	/**
	 * Setters return this so calls can be chained before show().
	 */
	public LoginDialog setMessage(String msg) {
		messageTV.setText(msg);
		return this;
	}
	public LoginDialog setMessage(int resId){
		messageTV.setText(resId);
		return this;
	}
	public void show(){
		dialog.show();
	}
	/**
	 * 关闭显示
	 */
	public void dismiss(){
		// Checks isShowing first so dismissing a dialog that is not showing does nothing.
		if ( dialog.isShowing() )  
            dialog.dismiss();  
	}

	/**
	 * A touch clears a shown token and drops auto-login, so the token is never sent as a typed
	 * password. Returning false lets the EditText still take focus.
	 */
	public View.OnTouchListener pwdOntouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(isAutoLogin){
				userPwdET.setText("");
			}
			isAutoLogin = false;
			return false;
		}
	};
	public View.OnTouchListener nameOntouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch on the name field clears it, and clears the password only if it held a
			// token. Returning false lets the field still take focus.
			userNameET.setText("");
			if(isAutoLogin){
				userPwdET.setText("");
			}
			isAutoLogin = false;
			return false;
		}
	};
	/**
	 * All three callbacks are empty, so name edits change no state here.
	 */
	public TextWatcher nameTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	public View.OnClickListener forgetListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The current text of the name field, possibly empty, is handed to BindSureDialog.
			String name = userNameET.getEditableText().toString();
			new BindSureDialog(activity, name).show();
		}
	};
}
