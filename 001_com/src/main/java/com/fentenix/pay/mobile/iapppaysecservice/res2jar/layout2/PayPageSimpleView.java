/*
 * Builds a card pay page in code with the same frame as the full page: a title bar on top, a pay
 * Button pinned at the bottom and a ScrollView between them holding a vertical column. The column
 * holds one visible pay tip text, a panel of card type, denomination, card number and password
 * rows split by 1 px dividers, and a warning text. Card type and denomination rows come from
 * RowLayoutFactory.createRow with 10 dp padding on all sides. Number and password rows come from
 * DenoViewFactory.create with 5 dp vertical padding. The containers carry Id_List ids so callers
 * can find and fill them.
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
 * Card pay page with pay tip, card type, denomination, number and password rows
 */
public final class PayPageSimpleView 
{    
    /**
     * create card pay page
     * @param activity host activity
     * @return card pay page
     */
    public static View createPayPageSimpleView(Activity activity)
    {
        RelativeLayout root = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp_root = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root fills its parent; the title bar, scroll area and button are positioned by
        // RelativeLayout rules against each other and the root's edges.
        root.setLayoutParams(lp_root);
        root.setBackgroundDrawable(BackgroundDrawables.getPageBackground(activity));
        
        //标题栏
        FrameLayout titleBar = new FrameLayout(activity);        
        ResourceLoader.getInstance(activity);
        // The scroll view's BELOW rule uses this same getId("titlebar") lookup, which is what
        // places the scroll area under the bar.
        titleBar.setId(ResourceLoader.getId("titlebar"));
        titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View title_view = TitleBarLayout.createTitleBar(activity);
        titleBar.addView(title_view);
        root.addView(titleBar);

        //中间可滚动的Scroll层
        android.widget.ScrollView scroll = new ScrollView(activity);
        scroll.setId(Id_List.scroll);
        // The scrollbar stays visible instead of fading out after scrolling.
        scroll.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams sparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ABOVE names Id_List.pay_btn and BELOW names the title bar; with both rules set, the
        // WRAP_CONTENT scroll area is limited to the space between those anchors.
        sparams.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
        sparams.topMargin = DensityUtil.dp2px(5, activity);
        ResourceLoader.getInstance(activity);
        sparams.addRule(RelativeLayout.BELOW, ResourceLoader.getId("titlebar"));
        root.addView(scroll, sparams);

        //scrollView中直接放置LinearLayout
        LinearLayout scrollContent = new android.widget.LinearLayout(activity);
        // A ScrollView holds a single direct child, so all scrolling sections go into this
        // vertical LinearLayout; it gets FrameLayout params because ScrollView is a FrameLayout.
        scrollContent.setOrientation(android.widget.LinearLayout.VERTICAL);
        scroll.addView(scrollContent, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        //返还提示
        RelativeLayout back = new RelativeLayout(activity);
        LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A full-width row holding only the tip-text frame, placed at the left with a 10 dp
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
        // Unlike the full page's two hidden amount texts, this tip uses Id_List.pay_tip and is
        // visible from the start, with its string loaded through ResourceLoader.getString.
        chargeTextTV_changed.setId(Id_List.pay_tip);
        ResourceLoader.getInstance(activity);
        chargeTextTV_changed.setText(ResourceLoader.getString("pay_back_aibeibi_text", new Object[0]));
        FrameLayout.LayoutParams chargeText_params_changed  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentCenter.addView(chargeTextTV_changed, chargeText_params_changed);

        /////////////////////////卡类型////////////////

        //卡类型背景
        LinearLayout cardAllType = new LinearLayout(activity);
        cardAllType.setOrientation(LinearLayout.VERTICAL);
        // Background for the card panel; rows and dividers are appended in on-screen order.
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
        // 10 dp padding on every side around the RowLayoutFactory row added next.
        cardTypeLayout.setPadding(paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem);
        //每一行内容布局
        cardTypeLayout.addView(RowLayoutFactory.createRow(activity));
        

        //第一条天界线
        android.view.View typeDivider = new View(activity);
        cardAllType.addView(typeDivider);
        // Height 1 is in pixels: a one-pixel line at any density.
        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        typeDivider.setLayoutParams(divider_params);

        typeDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));
        

        /////////////////////////////卡面额///////////////////

        FrameLayout gamecardOne = new FrameLayout(activity);
        gamecardOne.setId(Id_List.card_deno);
        gamecardOne.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
        cardAllType.addView(gamecardOne);

        //卡面额内部pading
        int paddingAroundDeno = DensityUtil.dp2px(5, activity);
        // Like the card type row, the denomination row uses 10 dp padding on all four sides and is
        // built by RowLayoutFactory.createRow; paddingAroundDeno, declared just above, is first
        // used by the number row.
        gamecardOne.setPadding(paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem, paddingAroundEachItem);
        //每一行内容布局
        gamecardOne.addView(RowLayoutFactory.createRow(activity));
        

        //第2条天界线
        View denoDivider = new View(activity);
        cardAllType.addView(denoDivider);
        LinearLayout.LayoutParams divider_params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        denoDivider.setLayoutParams(divider_params2);
        // A second one-pixel gray divider, between the denomination and card number rows.
        denoDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));
        
        ////////////////////////卡号////////////////////////

        FrameLayout cardNumberlayout_2 = new FrameLayout(activity);
        cardNumberlayout_2.setId(Id_List.card_num);
        cardNumberlayout_2.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
        cardAllType.addView(cardNumberlayout_2);

        // 10 dp horizontal and 5 dp vertical padding around the DenoViewFactory row that follows.
        cardNumberlayout_2.setPadding(paddingAroundEachItem, paddingAroundDeno, paddingAroundEachItem, paddingAroundDeno);


        cardNumberlayout_2.addView(DenoViewFactory.create(activity));
        ////////////////////分割线//////////
        //第3条天界线
        android.view.View divider2 = new View(activity);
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
        // The password row mirrors the number row's padding and builder; the panel ends here with
        // no divider after it.
        cardPwdLayout.addView(DenoViewFactory.create(activity));


        ///////////////////////////警示文字/////////////////////////

        TextView warnMsg = new TextView(activity);
        // The warning text carries Id_List.warn but no text; it follows the panel in the scrolling
        // column.
        warnMsg.setId(Id_List.warn);

        scrollContent.addView(warnMsg);
        LinearLayout.LayoutParams v_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int  paddingTopBottomV =  DensityUtil.dp2px(15, activity);
        // 10 dp on the left and right and a 15 dp gap above, below the panel.
        v_lp.setMargins(paddingAroundEachItem, paddingTopBottomV, paddingAroundEachItem, 0);
        warnMsg.setLayoutParams(v_lp);
        warnMsg.setTextColor(Color.parseColor("#575757"));
        warnMsg.setTextSize(14);


        ///////////////////////////支付按钮//////////////////////////

        RelativeLayout.LayoutParams btparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int  paddingRight2 =  DensityUtil.dp2px(10, activity);
        int  paddingLeft2 =  DensityUtil.dp2px(10, activity);
        int  paddingBottom2 =  DensityUtil.dp2px(5, activity);
        // 10 dp on the left and right, 5 dp below, no top margin.
        btparams.setMargins(paddingLeft2, 0, paddingRight2, paddingBottom2);

        Button pay_btn = new Button(activity);
        ResourceLoader.getInstance(activity);
        // The id comes from ResourceLoader.getId("pay_btn"), called after getInstance like every
        // other lookup in this method.
        pay_btn.setId(ResourceLoader.getId("pay_btn"));

        // Text size 20 is in sp; the label and color are fixed values here.
        pay_btn.setTextSize(20);
        pay_btn.setText("支付");
        pay_btn.setTextColor(Color.parseColor("#cc6600"));
        int paddingPayBtn = DensityUtil.dp2px(7, activity);
        pay_btn.setPadding(paddingPayBtn, paddingPayBtn, paddingPayBtn, paddingPayBtn);
        pay_btn.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
        // -1 is RelativeLayout.TRUE, pinning the button to the root's bottom edge below the scroll
        // area.
        btparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        root.addView(pay_btn, btparams);
        return root;
    }
}
