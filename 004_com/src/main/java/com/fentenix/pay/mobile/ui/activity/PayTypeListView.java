/*
 * Builds the list of pay types, one row per PayAccountConfig, and routes a tapped row to the next
 * payment step. createView wraps a PayTypeList in a vertical LinearLayout, with a PayTypeAdapter
 * for the rows and this object for clicks. Each row draws its icon, name, optional balance,
 * discount and hint from the config and the descriptions map. A click either opens PcPayActivity
 * directly or hands the config and a composed type string to PayTypeDispatcher.dispatchPay. The
 * constructor, the balance row and the dispatch path all use the object returned by
 * PayActivity.getInstance().
 */
package com.fentenix.pay.mobile.ui.activity;

import android.app.Activity;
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
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 支付方式列表
*/
public final class PayTypeListView implements AdapterView.OnItemClickListener
{
    private Context context;
    
    /**
     * Elements are cast to PayAccountConfig wherever they are read.
     */
    List payTypes;
    
    /**
     * Keyed by the pay account code as a decimal string, for example "26". Each value is cast to
     * String[]: index 0 is the discount fallback and index 1 the hint, so every value needs at
     * least two entries.
     */
    Map descriptions;
    
    public PayTypeListView(
            Context context,
    		List payTypes,
    		Map descriptions)
    {
        this.context = context;
        // Records the hosting activity on the PayActivity instance; because of the cast, context
        // must be an Activity or construction fails with ClassCastException.
        PayActivity.getInstance().mActivity = (Activity) context;
        this.payTypes = payTypes;
        this.descriptions = descriptions;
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
        PayTypeList lvPayType = new PayTypeList(context);
        lvPayType.setDividerHeight(0);
        // A cache colour hint of 0 (transparent) keeps the list from painting a solid colour
        // behind rows while it scrolls.
        lvPayType.setCacheColorHint(0);
        lvPayType.setSelector(ResourceHelper.getDrawableRes(context, "ipay_listview_selector"));
        PayTypeAdapter adapter = new PayTypeAdapter(context);
        lvPayType.setAdapter(adapter);
        lvPayType.setOnItemClickListener(this);
        rootLayout.addView(lvPayType, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        lvPayType.setFocusable(false);
        return rootLayout;
    }
    
    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id)
    {
    	// The row's config comes straight from payTypes by position, since the adapter's getItem
    	// returns null.
    	PayAccountConfig info = (PayAccountConfig)payTypes.get(position);
    	
        /** 跳转 **/
        if (info.payAccount == 110)
        {
            // Code 110 bypasses the dispatcher: it logs the click and opens PcPayActivity with
            // IS_PAY true, whereas the recharge list passes false for the same code.
            StatisticsReporter.reportEvent("cashier_click_webpay", null);
            
            Intent intent = new Intent();
            intent.setClass(context, PcPayActivity.class);
            intent.putExtra("IS_PAY", true);
            context.startActivity(intent);
        }
        else
        {
            /** 支付方式 **/
            String secondType = info.payAccount + "";

            // secondType is the account code followed by each entry of firstTypeList, each
            // prefixed with #. Code 26 with entries a and b gives 26#a#b; an empty list leaves
            // just 26.
            ArrayList<String> thirdTypeList = PayActivity
                    .getInstance().firstTypeList;
            for (String thirdType : thirdTypeList)
            {
                secondType = secondType + "#" + thirdType;
            }
            
            // Passes on the PayActivity instance, the tapped config and the composed string; the
            // config is re-read by position, the same element as info.
            PayTypeDispatcher.dispatchPay(PayActivity.getInstance(), (PayAccountConfig)payTypes.get(position), secondType);
        }
    }
    
    /**
     * 支付方式列表子项目持有者
     *
     */
    final class PayTypeHolder
    {
        /** 支付方式图标 **/
        ImageView  icon;
        /** 支付方式名称 **/
        TextView   name;
        /** 优惠信息 **/
        TextView   discount;
        /** 提示信息 **/
        TextView   msg;
        /** 余额 **/
        LinearLayout   balanceLayout;
        TextView   balanceText;
        /** 分隔符 **/
        View   divider;
    }
    
    /**
     * 支付方式列表适配器
     *
     */
    public final class PayTypeAdapter extends BaseAdapter
    {
        private Context context;
        
        LayoutInflater          inflater         = null;
        
        public PayTypeAdapter(Context context)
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
            return null;
        }
        
        @Override
        public final long getItemId(int position)
        {
            return 0;
        }
        
		/**
		 * A recycled row is reused through the holder stored in its tag, so the findViewById
		 * lookups run once per inflated row rather than on every bind.
		 */
		@Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            PayTypeHolder holder = null;
            if (convertView == null)
            {
                holder = new PayTypeHolder();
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
                holder.balanceLayout = (LinearLayout) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "ll_pay_type_item_balance"));
                holder.balanceText = (TextView) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "tv_pay_type_item_balance"));
                holder.divider = (View) convertView
                        .findViewById(ResourceHelper.getIdRes(context, "v_divider_aipay"));
                convertView.setTag(holder);
            }
            else
            {
                holder = (PayTypeHolder) convertView.getTag();
            }
            // Every optional part below is set to VISIBLE or GONE on each bind, because a recycled
            // row otherwise keeps the visibility left by the row it last showed.
            PayAccountConfig payTypeInfo = (PayAccountConfig)payTypes.get(position);
            
            /** 支付方式图标**/
                holder.icon.setBackgroundResource(PayTypeIconResolver.getPayTypeIcon(context, payTypeInfo.getPayAccount()));
            /** 支付方式名称 **/
            holder.name.setText(payTypeInfo.getPayAccountDesc());
            
            /** 余额 **/
            if (payTypeInfo.getPayAccount() == 7)
            {
                // Only account code 7 shows a balance, which is the PayActivity instance's
                // mBalance divided by 10; every other code hides the balance block.
                String balance = String
                        .valueOf(PayActivity
                                .getInstance().mBalance / 10);
                holder.balanceText.setText(balance);
                holder.balanceLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.balanceLayout.setVisibility(View.GONE);
            }
            
            /** 优惠信息 **/
            if (payTypeInfo.discount > 0 && payTypeInfo.discount < 100)
            {
                // A discount strictly between 0 and 100 is divided by 10 and fixed to one decimal,
                // so 85 gives 8.5折 and 80 gives 8.0折. Outside that range, the first description
                // string is shown if the code has one; otherwise the discount is hidden.
                String discountStr = new BigDecimal(
                        payTypeInfo.discount).divide(new BigDecimal(10))
                        .setScale(1).toString();
                holder.discount.setText(discountStr + "折");
                holder.discount.setVisibility(View.VISIBLE);
            }
            else if (descriptions
                    .containsKey(payTypeInfo.payAccount + ""))
            {
                holder.discount.setText(((String[]) descriptions
                        .get(payTypeInfo.payAccount + ""))[0]);
                holder.discount.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.discount.setVisibility(View.GONE);
            }
            
            /** 提示信息 **/
            if (descriptions.containsKey(payTypeInfo.payAccount + ""))
            {
                // The hint uses the second description string and is shown only when the code has
                // an entry in descriptions.
                holder.msg.setText(((String[]) descriptions.get(payTypeInfo.payAccount + ""))[1]);
                holder.msg.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.msg.setVisibility(View.GONE);
            }
            
            /** 隐藏最后一项的分隔符**/
            if (position == payTypes.size() - 1)
            {
                // Only the last row, at position size - 1, hides its divider; with four rows,
                // position 3 has none.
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
    public final class PayTypeList extends ListView
    {
    
        public PayTypeList(Context context)
        {
            super(context, null);
        }
        
        /**
         * Measuring against an AT_MOST height of Integer.MAX_VALUE >> 2, the largest value the
         * MeasureSpec size bits hold, makes the list measure all rows and take their full height
         * instead of scrolling within a bounded one.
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
