/*
 * Builds a full card pay page in code: a RelativeLayout root with a title bar at the top, a pay
 * Button pinned to the bottom, and a ScrollView between them holding a vertical column. That
 * column holds two hidden amount texts, a panel with card type, denomination, card number and
 * password rows separated by 1 px dividers, and a warning text. The rows are built by
 * RowLayoutFactory and DenoViewFactory and placed in FrameLayouts whose Id_List ids let a caller
 * find and fill them. ResourceLoader.getInstance(activity) runs before each ResourceLoader lookup.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.DenoViewFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.views.TitleBarLayout;

/**
 * Game card pay page with amount texts, card type, denomination, number and password rows
 */
public final class PayPageFullView 
{  
    /**
     * Create game card pay page
     * @param activity host activity
     * @return game card pay page
     */
    public static View createPayPageFullView(Activity activity)
    {
        // The root fills its parent; its RelativeLayout rules place the title bar, scroll area and
        // pay button relative to each other and to the root's edges.
        RelativeLayout root = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp_root = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp_root);
        root.setBackgroundDrawable(BackgroundDrawables.getPageBackground(activity));
        
        //标题栏
        FrameLayout titleBar = new FrameLayout(activity);  
        ResourceLoader.getInstance(activity);
        // The scroll view's BELOW rule points at this id from getId("titlebar"); changing one key
        // without the other breaks the stacking.
        titleBar.setId(ResourceLoader.getId("titlebar"));
        titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // TitleBarLayout builds the bar's contents, which sit inside this full-width FrameLayout
        // that carries the id.
        View title_view = TitleBarLayout.createTitleBar(activity);

        titleBar.addView(title_view);
        root.addView(titleBar);

        //中间可滚动的Scroll层
        android.widget.ScrollView scroll = new ScrollView(activity);
        // This id comes from Id_List rather than ResourceLoader, unlike the title bar and pay
        // button ids.
        scroll.setId(Id_List.scroll);
        // With fading disabled, the scrollbar stays visible at all times rather than only while
        // scrolling.
        scroll.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams sparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sparams.topMargin = DensityUtil.dp2px(5, activity);
        // ABOVE anchors to the view carrying Id_List.pay_btn and BELOW to the title bar; with both
        // rules set, the WRAP_CONTENT height cannot grow past the space between them.
        sparams.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
        ResourceLoader.getInstance(activity);
        sparams.addRule(RelativeLayout.BELOW, ResourceLoader.getId("titlebar"));
        root.addView(scroll, sparams);

        //scrollView中直接放置LinearLayout
        LinearLayout scrollContent = new android.widget.LinearLayout(activity);
        // A ScrollView takes a single direct child, so every scrolling section goes into this one
        // vertical LinearLayout.
        scrollContent.setOrientation(android.widget.LinearLayout.VERTICAL);
        // ScrollView extends FrameLayout, hence the FrameLayout.LayoutParams; the WRAP_CONTENT
        // height lets the column grow past the viewport and scroll.
        scroll.addView(scrollContent, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        //返还提示

        RelativeLayout back = new RelativeLayout(activity);
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A full-width row whose only child is the amount-text frame, aligned left with a 10 dp
        // margin.
        scrollContent.addView(back, rlLayoutParams);
        
        FrameLayout contentCenter = new FrameLayout(activity);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingLeftRight =  DensityUtil.dp2px(10, activity);
        center.leftMargin = paddingLeftRight;
        center.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1); 
        
        back.addView(contentCenter, center);
        //付款文字
        TextView chargeTextTV_changed = new TextView(activity);
        chargeTextTV_changed.setTextColor(Color.parseColor("#575757"));
        chargeTextTV_changed.setTextSize(15);
        chargeTextTV_changed.setId(Id_List.gamecard_charge_amount);
        // Starts GONE and takes no space until a caller shows it.
        chargeTextTV_changed.setVisibility(View.GONE);
        ResourceLoader.getInstance(activity);
        chargeTextTV_changed.setText(ResourceLoader.getString("pay_back_aibeibi_text", new Object[0]));
        FrameLayout.LayoutParams chargeText_params_changed  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);                
        contentCenter.addView(chargeTextTV_changed, chargeText_params_changed);
        
        TextView payAmount = new TextView(activity);
        payAmount.setTextColor(Color.parseColor("#575757"));
        payAmount.setTextSize(15);
        payAmount.setId(Id_List.gamecard_pay_amount);
        // The second amount text uses the same string key and also starts GONE; the FrameLayout
        // stacks both at the same top-left spot, so they overlap if both are shown.
        payAmount.setVisibility(View.GONE);
        ResourceLoader.getInstance(activity);
        payAmount.setText(ResourceLoader.getString("pay_back_aibeibi_text", new Object[0]));
        FrameLayout.LayoutParams payParams  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);                
        contentCenter.addView(payAmount, payParams);
        
        /////////////////////////卡类型////////////////
        
        //卡类型背景
        LinearLayout cardAllType = new LinearLayout(activity);
        cardAllType.setOrientation(LinearLayout.VERTICAL);
        // Panel background comes from BackgroundDrawables; the rows and dividers below are
        // appended in top-to-bottom order, so addView order is the on-screen order.
        cardAllType.setBackgroundDrawable(BackgroundDrawables.getCardPanelBackground(activity));
        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int paddingLeftRight2 =  DensityUtil.dp2px(10, activity);
        int paddingTopBottom2 =  DensityUtil.dp2px(3, activity);
        // 10 dp on the left and right, 3 dp on top, no bottom margin.
        card_params.setMargins(paddingLeftRight2, paddingTopBottom2, paddingLeftRight2, 0);
        
        scrollContent.addView(cardAllType, card_params);
        
        //卡类型区域
        FrameLayout cardTypeLayout = new FrameLayout(activity);
        cardTypeLayout.setId(Id_List.card_type);
        cardTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardAllType.addView(cardTypeLayout);
        //卡类型内部padding
        int paddingAroundEachItem = DensityUtil.dp2px(10, activity);
        // 10 dp padding on every side around the row that RowLayoutFactory.createRow adds next.
        cardTypeLayout.setPadding(paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem);
        //每一行内容布局
        cardTypeLayout.addView(RowLayoutFactory.createRow(activity));
        

        //第一条天界线
        View typeDivider = new View(activity);
        cardAllType.addView(typeDivider);
        // Height 1 is in pixels, so each divider is a one-pixel line at any density.
        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        typeDivider.setLayoutParams(divider_params);

        typeDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));

        /////////////////////////////卡金额1///////////////////

        FrameLayout gamecardOne = new FrameLayout(activity);
        // This page uses the gamecard_card_deno id, where the simple page uses card_deno.
        gamecardOne.setId(Id_List.gamecard_card_deno);
        gamecardOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardAllType.addView(gamecardOne);

        //卡面额内部pading
        int paddingAroundDeno = DensityUtil.dp2px(5, activity);
        // 10 dp on the left and right but only 5 dp on top and bottom, the same padding used for
        // the number and password rows; DenoViewFactory.create fills this row.
        gamecardOne.setPadding(paddingAroundEachItem, paddingAroundDeno, paddingAroundEachItem, paddingAroundDeno);
        //每一行内容布局
        gamecardOne.addView(DenoViewFactory.create(activity));
        /////////////////////////////////////////////////////////

        //第2条天界线
        View denoDivider = new View(activity);
        cardAllType.addView(denoDivider);
        LinearLayout.LayoutParams divider_params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        denoDivider.setLayoutParams(divider_params2);
        denoDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));
        

        ////////////////////////卡号////////////////////////

        FrameLayout cardNumberlayout_2 = new FrameLayout(activity);
        cardNumberlayout_2.setId(Id_List.card_num);
        cardNumberlayout_2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        cardAllType.addView(cardNumberlayout_2);

        cardNumberlayout_2.setPadding(paddingAroundEachItem, paddingAroundDeno, paddingAroundEachItem, paddingAroundDeno);


        // The number row adds its own DenoViewFactory.create result, from the same builder as the
        // denomination row.
        cardNumberlayout_2.addView(DenoViewFactory.create(activity));
        ////////////////////分割线//////////
        //第3条天界线
        View divider2 = new View(activity);
        cardAllType.addView(divider2);
        LinearLayout.LayoutParams divider_params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider2.setLayoutParams(divider_params3);
        divider2.setBackgroundColor(Color.parseColor("#b0b0b0"));
        
        ///////////////////////////卡密码/////////////////////////////

        FrameLayout cardPwdLayout = new FrameLayout(activity);
        cardPwdLayout.setId(Id_List.card_pwd);
        cardPwdLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cardAllType.addView(cardPwdLayout);
        
        cardPwdLayout.setPadding(paddingAroundEachItem, paddingAroundDeno, paddingAroundEachItem, paddingAroundDeno);
        // The password row has the same padding and builder as the number row; nothing follows it,
        // so the panel ends without a trailing divider.
        cardPwdLayout.addView(DenoViewFactory.create(activity));


        ///////////////////////////警示文字/////////////////////////

        TextView warnMsg = new TextView(activity);
        // The warning text has an id but no text here; it sits below the panel inside the
        // scrolling column.
        warnMsg.setId(Id_List.warn);

        scrollContent.addView(warnMsg);
        LinearLayout.LayoutParams v_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int  paddingTopBottomV =  DensityUtil.dp2px(15, activity);
        // 10 dp on the left and right and 15 dp above, separating it from the panel.
        v_lp.setMargins(paddingAroundEachItem, paddingTopBottomV, paddingAroundEachItem, 0);
        warnMsg.setLayoutParams(v_lp);
        warnMsg.setTextColor(Color.parseColor("#575757"));
        warnMsg.setTextSize(14);


        ///////////////////////////支付按钮//////////////////////////

        RelativeLayout.LayoutParams btparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int  paddingTop2 =  0;
        int  paddingRight2 =  DensityUtil.dp2px(10, activity);
        int  paddingLeft2 =  DensityUtil.dp2px(10, activity);
        int  paddingBottom2 =  DensityUtil.dp2px(5, activity);

        // 10 dp on the left and right and 5 dp under the button, with no top margin.
        btparams.setMargins(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);

        Button pay_btn = new Button(activity);
        ResourceLoader.getInstance(activity);
        pay_btn.setId(ResourceLoader.getId("pay_btn"));

        // 20 sp text; the label and color are fixed here rather than loaded through
        // ResourceLoader.
        pay_btn.setTextSize(20);
        pay_btn.setText("支付");
        pay_btn.setTextColor(Color.parseColor("#cc6600"));
        int paddingPayBtn = DensityUtil.dp2px(7, activity);
        pay_btn.setPadding(paddingPayBtn, paddingPayBtn, paddingPayBtn, paddingPayBtn);
        
        pay_btn.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
        // ALIGN_PARENT_BOTTOM with -1 (RelativeLayout.TRUE) pins the button to the root's bottom
        // edge, outside the scroll area.
        btparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        root.addView(pay_btn, btparams);
        return root;
    }
}
