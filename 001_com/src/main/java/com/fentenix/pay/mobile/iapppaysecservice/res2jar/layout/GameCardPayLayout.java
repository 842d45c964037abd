/*
 * Builds the game card payment screen in code and returns its root. A RelativeLayout pins a pay
 * button to the bottom and puts a ScrollView above it, so the content scrolls while the button
 * stays in place. The scroll content is a vertical stack: an amount tip, a grid of card values, a
 * value box, a panel with card number and password boxes, and a warning text. Views that other
 * code fills carry ids from ResourceLoader or Id_List. Amount texts start GONE, and the value,
 * number and password boxes each get their own view from DenoViewFactory.create.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class GameCardPayLayout {

    /**
     * 生成 view
     */
    public static View createView(Activity mContext) {

        RelativeLayout rl_root = new RelativeLayout(mContext);
        rl_root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        //内容区域 布局
        ScrollView scrollview = new ScrollView(mContext);//内容
        scrollview.setId(ResourceLoader.getInstance(mContext).getId("scroll"));
        scrollview.setScrollbarFadingEnabled(false);//设置滚动条是否渐变消失
        RelativeLayout.LayoutParams ll_common_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ABOVE limits the scroll area to the space over the pay button. RelativeLayout resolves
        // the rule even though the button is added later, as long as getId("pay_btn") returns the
        // same value set on the button.
        ll_common_params.addRule(RelativeLayout.ABOVE, ResourceLoader.getInstance(mContext).getId("pay_btn"));
        ll_common_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rl_root.addView(scrollview, ll_common_params);

        LinearLayout ll_scrollview = new LinearLayout(mContext);//内容区域 布局
        ll_scrollview.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView may have only one direct child, so all content goes into this single
        // vertical layout.
        scrollview.addView(ll_scrollview, new RelativeLayout.LayoutParams(-1, -2));

        //当前所需金额 材料布局
        RelativeLayout rl_deno_tip = new RelativeLayout(mContext);
        ll_scrollview.addView(rl_deno_tip, new LinearLayout.LayoutParams(-1, -2));

        //游戏卡面值 tip 文字
        TextView textview1 = new TextView(mContext);
        textview1.setId(ResourceLoader.getInstance(mContext).getId("gamecard_deno_tip"));
        textview1.setTextColor(Color.parseColor("#666666"));
        textview1.setTextSize(14);
        int tipTextLeftMargin = DensityUtil.dp2px(11, mContext);
        int tipTextTopMargin = DensityUtil.dp2px(3, mContext);
        RelativeLayout.LayoutParams textview1_params = new RelativeLayout.LayoutParams(-2, -2);
        textview1_params.setMargins(tipTextLeftMargin, 0, 0, 0);
        // The tip text is placed BELOW the frame that has Id_List.pay_tip_ly, which is added after
        // it in the same RelativeLayout.
        textview1_params.addRule(RelativeLayout.BELOW, Id_List.pay_tip_ly);
        rl_deno_tip.addView(textview1, textview1_params);

        //材料布局
        FrameLayout fl_pay_tip = new FrameLayout(mContext);
        fl_pay_tip.setId(Id_List.pay_tip_ly);
        int background_margin_right = DensityUtil.dp2px(10, mContext);//背景图 marginRight
        RelativeLayout.LayoutParams fl_pay_tip_params = new RelativeLayout.LayoutParams(-2, -2);
        fl_pay_tip_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The tip frame's margins are 11 on the left and 3 on top, each through dp2px, plus 10 on
        // the right.
        fl_pay_tip_params.setMargins(tipTextLeftMargin, tipTextTopMargin, background_margin_right, 0);
        rl_deno_tip.addView(fl_pay_tip, fl_pay_tip_params);

        TextView textview2 = new TextView(mContext);
        textview2.setId(ResourceLoader.getInstance(mContext).getId("gamecard_charge_amount"));
        textview2.setTextColor(Color.parseColor("#333333"));
        textview2.setTextSize(15);
        // Both amount texts sit in one FrameLayout, so they share the same spot. Both start GONE
        // with the same ResourceLoader string, and only one should be shown at a time to avoid
        // overlap.
        textview2.setVisibility(View.GONE);
        textview2.setText(ResourceLoader.getInstance(mContext).getString("pay_back_aibeibi_text"));

        FrameLayout.LayoutParams textview2_params = new FrameLayout.LayoutParams(-2, -2);
        fl_pay_tip.addView(textview2, textview2_params);

        TextView textview3 = new TextView(mContext);
        textview3.setId(ResourceLoader.getInstance(mContext).getId("gamecard_pay_amount"));
        textview3.setTextColor(Color.parseColor("#333333"));
        textview3.setTextSize(15);
        textview3.setVisibility(View.GONE);
        textview3.setText(ResourceLoader.getInstance(mContext).getString("pay_back_aibeibi_text"));

        FrameLayout.LayoutParams textview3_params = new FrameLayout.LayoutParams(-2, -2);
        fl_pay_tip.addView(textview3, textview3_params);

        //游戏卡面额 列表
        MyGridView gridDenominationList = new MyGridView(mContext);
        gridDenominationList.setId(ResourceLoader.getInstance(mContext).getId("gamecard_denomination_grid"));
        int dip85 = DensityUtil.dp2px(85, mContext);//grid列宽值
        int dip2 = DensityUtil.dp2px(2, mContext);//grid水平间距
        int dip5 = DensityUtil.dp2px(5, mContext);//grid垂直间距
        // -1 equals GridView.AUTO_FIT, so the grid fits as many 85-wide columns, with 2 between
        // them, as the width allows rather than a fixed count.
        int dip_num_columns = -1;//grid行展示个数
        gridDenominationList.setColumnWidth(dip85);
        gridDenominationList.setHorizontalSpacing(dip2);
        gridDenominationList.setVerticalSpacing(dip5);
        gridDenominationList.setNumColumns(dip_num_columns);
        // 设置GridView的Item被选中时背景
        gridDenominationList.setSelector(BackgroundDrawables.createGridSelector());

        LinearLayout.LayoutParams gridDenominationListParams = new LinearLayout.LayoutParams(-1, -2);
        // The value for 10 is reused as the left margin of the grid, so the grid lines up with the
        // panel and the button below.
        gridDenominationListParams.setMargins(background_margin_right, 0, 0, 0);
        ll_scrollview.addView(gridDenominationList, gridDenominationListParams);

        //选择卡面值 面额布局
        FrameLayout fl_card_deno = new FrameLayout(mContext);
        fl_card_deno.setId(ResourceLoader.getInstance(mContext).getId("gamecard_card_deno"));
        // dip_margin, from 13, is used only as the left margin of the value box.
        int dip_margin = DensityUtil.dp2px(13, mContext);//控件背边距
        fl_card_deno.setPadding(dip5, 0, 0, 0);
        fl_card_deno.setBackgroundDrawable(BackgroundDrawables.createDenoBackground());// 设置面额布局背景图

        LinearLayout.LayoutParams fl_card_deno_params = new LinearLayout.LayoutParams(-2, -2);
        fl_card_deno_params.setMargins(dip_margin, tipTextTopMargin, 0, 0);
        // Each of the three boxes gets a view from its own DenoViewFactory.create call, because
        // one view can have only one parent.
        fl_card_deno.addView(DenoViewFactory.create(mContext));
        ll_scrollview.addView(fl_card_deno, fl_card_deno_params);

        //卡号+卡密 布局
        LinearLayout ll_divide = new LinearLayout(mContext);
        ll_divide.setOrientation(LinearLayout.VERTICAL);
        // The number and password boxes share one panel background, split by a thin line.
        ll_divide.setBackgroundDrawable(BackgroundDrawables.createInputPanelBackground(mContext));

        LinearLayout.LayoutParams ll_divide_params = new LinearLayout.LayoutParams(-1, -2);
        ll_divide_params.setMargins(background_margin_right, tipTextTopMargin, background_margin_right, 0);
        ll_scrollview.addView(ll_divide, ll_divide_params);

        //卡号 布局
        FrameLayout fl_card_num = new FrameLayout(mContext);
        fl_card_num.setId(ResourceLoader.getInstance(mContext).getId("card_num"));
        // The padding reuses tipTextTopMargin, the value of dp2px for 3, as left padding for both
        // the number and password boxes.
        fl_card_num.setPadding(tipTextTopMargin, 0, 0, 0);
        LinearLayout.LayoutParams fl_card_num_params = new LinearLayout.LayoutParams(-1, -2);
        fl_card_num.addView(DenoViewFactory.create(mContext));
        ll_divide.addView(fl_card_num, fl_card_num_params);


        View view1 = new View(mContext);
        view1.setBackgroundColor(Color.parseColor("#b0b0b0"));
        // The line between the number and password boxes is 1 raw pixel high across the full panel
        // width.
        ll_divide.addView(view1, new LinearLayout.LayoutParams(-1, 1));

        //卡密 布局
        FrameLayout fl_card_pwd = new FrameLayout(mContext);
        fl_card_pwd.setId(ResourceLoader.getInstance(mContext).getId("card_pwd"));
        fl_card_pwd.setPadding(tipTextTopMargin, 0, 0, 0);
        LinearLayout.LayoutParams fl_card_pwd_params = new LinearLayout.LayoutParams(-1, -2);
        fl_card_pwd.addView(DenoViewFactory.create(mContext));
        ll_divide.addView(fl_card_pwd, fl_card_pwd_params);

        //卡信息提示
        TextView textview4 = new TextView(mContext);
        // The warning text starts empty, and other code reaches it through the id "warn".
        textview4.setId(ResourceLoader.getInstance(mContext).getId("warn"));
        textview4.setTextSize(14);//字体大小
        textview4.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams textview4_params = new LinearLayout.LayoutParams(-2, -2);
        textview4_params.setMargins(background_margin_right, 0, background_margin_right, 0);
        ll_scrollview.addView(textview4, textview4_params);

        //支付按键
        Button button5 = new Button(mContext);
        button5.setId(ResourceLoader.getInstance(mContext).getId("pay_btn"));
        button5.setTextSize(20);
        // These are defaults: text "支付", color #cc6600 and padding of 7 on every side through
        // dp2px.
        button5.setText("支付");// 默认文字
        button5.setTextColor(Color.parseColor("#cc6600"));// 默认字体颜色
        int btn_padding = DensityUtil.dp2px(7, mContext);
        button5.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);// 上下左右相对原位置的偏移
        button5.setBackgroundDrawable(ButtonDrawables.createPayButtonBackground(mContext));
        RelativeLayout.LayoutParams button5_params = new RelativeLayout.LayoutParams(-1, -2);
        button5_params.setMargins(background_margin_right, 0, background_margin_right, dip5);
        // The button is pinned to the bottom with a bottom margin of 5 through dp2px, and the
        // scroll area ends at its top.
        button5_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rl_root.addView(button5, button5_params);

        return rl_root;
    }

}
