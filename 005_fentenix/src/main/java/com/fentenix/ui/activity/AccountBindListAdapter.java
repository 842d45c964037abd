/*
 * Adapter that shows each OpenInfo_Schema as a row with login name, bind time, source name and a
 * fixed unbind label, using a view holder so inflated rows are reused. Tapping the label calls
 * unBindingAccount on the host AccountBindActivity with that row's position.
 */
package com.fentenix.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenix.interfaces.network.protocol.schemas.OpenInfo_Schema;
import com.fentenix.ui.resource.ResourceHelper;

import java.util.List;

public class AccountBindListAdapter extends BaseAdapter {

	private Context context;
	List items;
    LayoutInflater inflater = null;
    
    public AccountBindListAdapter(Context cxt, List items) {
		this.context = cxt;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }
    @Override
    public int getCount() {
        // The row count comes straight from the list shared with the activity.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values. getView reads row data straight from items by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountBindViewHolder holder;
        // A new row is inflated and its four TextViews are cached in the tag once. A recycled row
        // gets them back from the tag without calling findViewById again.
        if (convertView == null) {
            holder = new AccountBindViewHolder();
            convertView = inflater.inflate(ResourceHelper.getLayout(context, "ipay_ui_account_bind_item"), parent, false);
            
            holder.userNameView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_account_bind_username"));
            holder.timeView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_account_bind_time"));
            holder.resourceView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_account_bind_resource"));
            holder.operateView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "tv_account_bind_operate"));
            convertView.setTag(holder);
        } else {
            holder = (AccountBindViewHolder) convertView.getTag();
        }
        OpenInfo_Schema info=(OpenInfo_Schema) items.get(position);
        holder.userNameView.setText(info.LName);
        holder.timeView.setText(info.BTime);
        holder.resourceView.setText(info.AName);
        holder.operateView.setText("解绑");
        // A new listener is set on each bind and captures this call's position, so a recycled row
        // always unbinds the entry it shows now. The cast needs the adapter to be built with an
        // AccountBindActivity as its context; any other context throws ClassCastException on tap.
        holder.operateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AccountBindActivity)context).unBindingAccount(position);
			}
		});

        return convertView;
    } 
    
}
