/*
 * List adapter that shows each item as text inside a fixed-size button cell. getView builds rows
 * in code instead of inflating them: a RelativeLayout holds a background-drawn 85 by 30 dp
 * RelativeLayout with a centred grey TextView. It finds both views again by resource id and caches
 * them in a ViewHolder on the row's tag, so a recycled row only gets new text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;

public final class PayOptionAdapter extends BaseAdapter {
    private PayHub activity;
    /**
     * The constructor replaces this list with the caller's list, which is not copied here. A null
     * list makes getCount throw.
     */
    private ArrayList items = new ArrayList();

    public PayOptionAdapter(PayHub activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The item id is just the position.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row builds views; a recycled convertView is expected to carry the
        // ViewHolder set below.
        if (convertView == null) {
            holder = new ViewHolder();
            Activity ac = activity.activity;
            RelativeLayout parentView = new RelativeLayout(ac);

            RelativeLayout buttonView = new RelativeLayout(ac);
            ResourceLoader.getInstance(ac);
            // The views get their ids from ResourceLoader.getId, but the lookup below uses
            // ResUtils.getIdentifier with the same names. Both must return the same id, or the
            // holder fields stay null and setText throws.
            buttonView.setId(ResourceLoader.getId("btn"));
            // The 85 by 30 dp size is converted to pixels for this screen by DensityUtil.
            RelativeLayout.LayoutParams inviteParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(85, ac), DensityUtil.dp2px(30, ac));
            buttonView.setLayoutParams(inviteParams);
            buttonView.setBackgroundDrawable(BackgroundDrawables.getBackground());
            parentView.addView(buttonView);

            TextView txtLabel = new TextView(ac);
            ResourceLoader.getInstance(ac);
            txtLabel.setId(ResourceLoader.getId("text"));
            RelativeLayout.LayoutParams paramsAuthType = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtLabel.setLayoutParams(paramsAuthType);
            // The rule is added after setLayoutParams, but it still applies because the TextView
            // holds this same params object.
            paramsAuthType.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            txtLabel.setTextSize(15);
            txtLabel.setTextColor(Color.parseColor("#535353"));
            buttonView.addView(txtLabel);
            convertView = parentView;
            // findViewById searches descendants, so the label nested inside buttonView is found
            // from the row root.
            holder.button = convertView.findViewById(ResUtils.getIdentifier("btn"));
            holder.label = (TextView) convertView.findViewById(ResUtils.getIdentifier("text"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item is cast to CharSequence, so a non-text item throws ClassCastException here.
        holder.label.setText((CharSequence) items.get(position));
        return convertView;
    }

    /**
     * Caches the button and label of one row so that recycled rows skip the id lookups.
     */
    final class ViewHolder {
        View button;
        TextView label;
    }
}
