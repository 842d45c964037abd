/*
 * Binds a list of AccountBean entries to rows built by User_list_item.getView, and reports taps to
 * a Handler instead of handling them here. Tapping a row's name sends a message with what 1 and
 * the row position under "selIndex". Tapping its delete image sends what 2 with the position under
 * "delIndex". The showDelete flag given at construction decides for every row whether the delete
 * image is visible.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.openid.AccountBean;

import java.util.ArrayList;

public class AccountInfoAdapter extends BaseAdapter
{

	/**
	 * Replaced by the list passed to the constructor; getView casts its elements to AccountBean.
	 */
	private ArrayList accounts = new ArrayList();

	private Activity activity = null;
	private Handler handler;
	private boolean showDelete;

	public AccountInfoAdapter(Activity activity, Handler handler,
			ArrayList al, boolean showDelete)
	{
		this.activity = activity;
		this.handler = handler;
		this.accounts = al;
		this.showDelete = showDelete;
	}

	@Override
	public int getCount()
	{
		return accounts.size();

	}

	@Override
	public Object getItem(int position)
	{
		return accounts.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		// 首先判断其是否为空，可以有效的重复利用自己定义的 view
		if (view == null)
		{
			// 声明一个自己的ViewHolder
			holder = new ViewHolder();
			// 实例 view
			view = User_list_item.getView(activity);
			// 获得各个控件 ,此时view 已经不为空
			holder.usernameText = (TextView) view
					.findViewById(39168);
			holder.deleteButton = (ImageView) view
					.findViewById(39185);
			holder.iconImage = (ImageView) view
					.findViewById(39202);

			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		// 设置显示的用户名
		String userName = "";
		if (accounts != null && accounts.size() > 0)
		{
			userName = ((AccountBean) (accounts.get(position))).getusername();
		}
		holder.usernameText.setText(userName);
		// Both listeners are set on every call, not only when the row is created, because a
		// recycled view would otherwise still report the position it was first bound to.
		holder.usernameText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				Log.e("----", "点击了" + position);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("selIndex", position);
				msg.setData(data);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		if (showDelete)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else
		{
			holder.deleteButton.setVisibility(View.GONE);
		}
		holder.deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("delIndex", position);
				msg.setData(data);
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		return view;
	}

	// 声明一个 ViewHoler 对象， 用来存放需要的控件， 注意 应该声明为final的
	final class ViewHolder
	{
		TextView usernameText;
		ImageView deleteButton;
		ImageView iconImage;
	}

}
