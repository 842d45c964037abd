/*
 * Builds the list of recharge types, one row per PayAccountConfig, and opens the matching next
 * screen when a row is tapped. createView wraps a RechargeTypeList in a vertical LinearLayout,
 * with a RechargeTypeAdapter for the rows and this object for clicks. Rows show an icon, a name
 * and an optional hint from descriptions, never a discount or balance. A click logs a statistics
 * event for the codes it knows, then starts SelectCardAmountActivity, PcPayActivity or
 * SelectAmountActivity, passing the config or a flag as intent extras.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值方式列表
 * 
 */
public final class RechargeTypeView implements AdapterView.OnItemClickListener
{
    private Context context;
    
    /**
     * Elements are cast to PayAccountConfig on every read, both when binding rows and on click.
     */
    List payTypes;
    
    /**
     * Starts empty here and is keyed by the account code as a decimal string. Unlike in the pay
     * list, each value is read as a single String and used as the row hint.
     */
    Map descriptions;
    
    public RechargeTypeView(Context context,
            List payTypes)
    {
        this.context = context;
        this.payTypes = payTypes;
        this.descriptions = new HashMap();
    }
    
    public final LinearLayout createView()
    {
        /** 最外层的布局 **/
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        /** 列表 **/
        RechargeTypeList lvRechargeType = new RechargeTypeList(context);
        lvRechargeType.setDividerHeight(0);
        // A divider height of zero removes the list's own dividers, because each row draws its own
        // divider view and hides it on the last row.
        lvRechargeType.setCacheColorHint(0);
        lvRechargeType.setSelector(ResourceHelper.getDrawableRes(context, "ipay_listview_selector"));
        RechargeTypeAdapter adapter = new RechargeTypeAdapter(
                context);
        lvRechargeType.setAdapter(adapter);
        lvRechargeType.setOnItemClickListener(this);
        rootLayout.addView(lvRechargeType, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        lvRechargeType.setFocusable(false);
        return rootLayout;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id)
    {
        /** 跳转 **/
		PayAccountConfig info = (PayAccountConfig)payTypes.get(position);
        // Codes 8 and 2 both open SelectCardAmountActivity, with the config under TYPE_SCHEMA and
        // MARK_PAY_OR_CHARGE set to 0; they differ only in the event logged.
        if (info.payAccount == 8)
        {
            StatisticsReporter.reportEvent("recharge_click_gamecardspay", null);
            
            Intent intent = new Intent();
            intent.setClass(context,
                    SelectCardAmountActivity.class);
            intent.putExtra("TYPE_SCHEMA", info);
            intent.putExtra("MARK_PAY_OR_CHARGE", 0);
            context.startActivity(intent);
        }
        else if (info.payAccount == 2)
        {
            StatisticsReporter.reportEvent("recharge_click_moblecardspay", null);
            
            Intent intent = new Intent();
            intent.setClass(context,
                    SelectCardAmountActivity.class);
            intent.putExtra("TYPE_SCHEMA", (PayAccountConfig)payTypes.get(position));
            intent.putExtra("MARK_PAY_OR_CHARGE", 0);
            context.startActivity(intent);
        }
        else if (info.payAccount == 110)
        {
            // Code 110 opens PcPayActivity with IS_PAY false, whereas the pay list passes true for
            // the same code.
            StatisticsReporter.reportEvent("recharge_click_webpay", null);
            
            Intent intent = new Intent();
            intent.setClass(context,
                    PcPayActivity.class);
            intent.putExtra("IS_PAY", false);
            context.startActivity(intent);
        }
        else
        {
            // Only codes 1, 9, 26, 16 and 115 log an event here; any other code still opens
            // SelectAmountActivity, just without an event.
            if(info.payAccount == 1){
            	StatisticsReporter.reportEvent("recharge_click_alipay", null);
            }else if(info.payAccount == 9){
            	StatisticsReporter.reportEvent("recharge_click_tenpay", null);
            }else if(info.payAccount == 26){
            	StatisticsReporter.reportEvent("recharge_click_bankcardpay", null);
            }else if(info.payAccount == 16){
            	StatisticsReporter.reportEvent("recharge_click_creditcardpay", null);
            }else if(info.payAccount == 115){
            	StatisticsReporter.reportEvent("recharge_click_wechatpay_now", null);
            }
            
            Intent intent = new Intent();
            intent.setClass(context,
                    SelectAmountActivity.class);
            // SelectAmountActivity receives the config under PAY_TYPE, a different key from the
            // TYPE_SCHEMA that the card screens get.
            intent.putExtra("PAY_TYPE", info);
            context.startActivity(intent);
        }
    }
    
    /**
     * 充值方式列表子项目持有者
     *
     */
    final class RechargeTypeHolder
    {
        /** 充值方式图标 **/
        ImageView icon;
        
        /** 充值方式名称 **/
        TextView  name;
        
        /** 优惠信息 **/
        TextView  discount;
        
        /** 提示信息 **/
        TextView  msg;
        
        /** 分隔符 **/
        View      divider;
    }
    
    /**
     * 充值方式列表适配器
     *
     */
    public final class RechargeTypeAdapter extends BaseAdapter
    {
        private Context context;
        
        LayoutInflater   inflater   = null;
        
        public RechargeTypeAdapter(
                Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }
        
        @Override
        public final int getCount()
        {
            return payTypes.size();
        }
        
        @Override
        public final Object getItem(int position)
        {
            // Returns null, so the click handler reads payTypes by position rather than through
            // the adapter.
            return null;
        }
        
        @Override
        public final long getItemId(int position)
        {
            return 0;
        }
        
        /**
         * Inflates the same row layout as the pay list but binds only the icon, name, discount,
         * hint and divider; the layout's balance views are left as inflated.
         */
        @Override
        public final View getView(int position, View convertView,
                ViewGroup parent)
        {
            RechargeTypeHolder holder = null;
            if (convertView == null)
            {
                holder = new RechargeTypeHolder();
                convertView = inflater.inflate(ResourceHelper.getLayoutRes(context, "ipay_ui_pay_type_item"),
                        parent, false);
                holder.icon = (ImageView) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "iv_pay_type_icon"));
                holder.name = (TextView) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "tv_pay_type_name"));
                holder.discount = (TextView) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "tv_pay_type_discount"));
                holder.msg = (TextView) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "tv_pay_type_msg"));
                holder.divider = (View) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "v_divider_aipay"));
                convertView.setTag(holder);
            }
            else
            {
                holder = (RechargeTypeHolder) convertView
                        .getTag();
            }
            // The icon comes from PayTypeIconResolver keyed by payAccount, so an unknown code gets
            // its default drawable.
            PayAccountConfig payTypeInfo = (PayAccountConfig)payTypes.get(position);
            /** 充值方式图标 **/
            holder.icon.setBackgroundResource(PayTypeIconResolver.getPayTypeIcon(context, payTypeInfo.payAccount));
            
            /** 充值方式名称 **/
            holder.name.setText(payTypeInfo.payAccountDesc);
            
            /** 优惠信息不显示 **/
            holder.discount.setVisibility(View.GONE);
            
            /** 提示信息**/
            if (descriptions != null)
            {
                // The hint is shown only for a non-empty string; a missing key yields null from
                // the map and hides the view. Every branch sets visibility, so a recycled row
                // never keeps a stale hint.
                String msg = (String) descriptions
                        .get(payTypeInfo.payAccount + "");
                if (msg != null && !"".equals(msg))
                {
                    holder.msg.setText(msg);
                    holder.msg.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.msg.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.msg.setVisibility(View.GONE);
            }
                        
            /** 隐藏最后一项的分隔符**/
            if (position == payTypes.size() - 1)
            {
                // Only the last row, at position size - 1, hides its divider; a single-row list
                // shows no divider at all.
                holder.divider.setVisibility(View.GONE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
    
    /**
     * 遗留问题：ListView不能滚动，设置height不包含scrollview
     *
     */
    public final class RechargeTypeList extends ListView
    {
        
        public RechargeTypeList(Context context)
        {
            super(context, null);
        }
        
        /**
         * An AT_MOST height of Integer.MAX_VALUE >> 2 (536870911, within the 30-bit MeasureSpec
         * size field) lets every row be measured, so the list takes its whole content height
         * instead of scrolling.
         */
        @Override
        protected final void onMeasure(int widthMeasureSpec,
                int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
