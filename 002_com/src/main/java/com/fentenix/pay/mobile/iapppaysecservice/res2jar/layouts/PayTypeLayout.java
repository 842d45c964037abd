/*
 * Builds the payment-method screen in code as a vertical column: a title bar made by
 * TitleBarLayout, then a scroll area. The scroll area holds a row with a notice text on the left
 * and a charge-option link on the right, an empty vertical container for the payment types, and a
 * tip text. The method sets only styling and ids; the texts and the payment-type entries are left
 * for other code to fill by id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayTypeLayout {

    public static View create(Activity localActivity) {
        int leftPadding = DensityUtil.dipToPx(25, localActivity);
        int dp3 = DensityUtil.dipToPx(3, localActivity);
        int dp15 = DensityUtil.dipToPx(15, localActivity);
        int dp22 = DensityUtil.dipToPx(22, localActivity);
        int dp35 = DensityUtil.dipToPx(35, localActivity);

        /* -- 根视图 LinearLayout -- 开始 */
        LinearLayout rootView = new LinearLayout(localActivity);
        // The root fills its parent so the scroll area below can take whatever height the title
        // bar leaves.
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The page background is set on the root, so it shows behind both the title bar and the
        // scroll area.
        rootView.setBackgroundDrawable(BackgroundDrawables.pageBackground(localActivity));
        {
            /* 标题栏 */
            FrameLayout rfl_title = new FrameLayout(localActivity);
            // The outer frame uses a fixed id from Id_List. The inner frame and the TitleBarLayout
            // root both take their id from the "titlebar" resource, so a lookup by that name
            // matches the first of those in the tree.
            rfl_title.setId(Id_List.common_titlebar);
            LinearLayout.LayoutParams rfl_title_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rfl_title.setLayoutParams(rfl_title_param);
            rootView.addView(rfl_title);

            // 标题内容
            FrameLayout frameLayout = new FrameLayout(localActivity);
            frameLayout.setId(ResourceHelper.getInstance(localActivity).getId("titlebar"));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(flp);
            frameLayout.addView(TitleBarLayout.create(localActivity));
            rfl_title.addView(frameLayout);
            /* 标题栏 */

            /* 滚动容器 */
            ScrollView scrollView = new ScrollView(localActivity);
            // In a vertical LinearLayout with no weights, a MATCH_PARENT child is measured against
            // the space left after earlier children, so the scroll area fills the height below the
            // title bar.
            LinearLayout.LayoutParams sv_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(sv_param);
            scrollView.setScrollbarFadingEnabled(false);
            rootView.addView(scrollView);
            {
                // ScrollView holds a single child, so all content goes into this vertical container
                LinearLayout contentLayout = new LinearLayout(localActivity);
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(contentLayout);

                RelativeLayout relativeLayout = new RelativeLayout(localActivity);
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                {
                    TextView settingInfo = new TextView(localActivity);
                    settingInfo.setId(ResourceHelper.getInstance(localActivity).getId("pay_type_warn"));
                    RelativeLayout.LayoutParams layout_l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The params object is attached before its rule and margins are set. This
                    // still works because the view keeps that same object and reads it only when
                    // laid out.
                    settingInfo.setLayoutParams(layout_l);
                    // FrameLayout.LayoutParams.MATCH_PARENT is -1, which RelativeLayout treats as
                    // true for a boolean rule.
                    layout_l.addRule(RelativeLayout.ALIGN_PARENT_LEFT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layout_l.leftMargin = dp22;
                    layout_l.rightMargin = dp15;
                    layout_l.topMargin = dp3;
                    settingInfo.setTextSize(15);
                    settingInfo.setTextColor(Color.parseColor("#333333"));
                    relativeLayout.addView(settingInfo);

                    TextView chargeNum = new TextView(localActivity);
                    chargeNum.setId(ResourceHelper.getInstance(localActivity).getId("pay_charge_option"));
                    RelativeLayout.LayoutParams chargeNum_l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    chargeNum.setLayoutParams(chargeNum_l);
                    // Pinning this to the right and the notice to the left keeps both on one line,
                    // with 35dp kept clear at the right edge.
                    chargeNum_l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, FrameLayout.LayoutParams.MATCH_PARENT);
                    chargeNum_l.rightMargin = dp35;
                    chargeNum.setTextSize(15);
                    chargeNum.setBackgroundDrawable(ButtonStyles.orangeColorButton());
                    chargeNum.setTextColor(Color.parseColor("#333333"));
                    // Link spans in the text are drawn in blue, while plain text stays dark grey.
                    chargeNum.setLinkTextColor(Color.parseColor("#0066cc"));
                    relativeLayout.addView(chargeNum);
                }
                contentLayout.addView(relativeLayout);


                // Despite its name this is a vertical LinearLayout. It gets no children here, so
                // the payment-type entries must be added to it by id.
                LinearLayout payTypeGrid = new LinearLayout(localActivity);
                payTypeGrid.setId(ResourceHelper.getInstance(localActivity).getId("pay_type_grid"));
                LinearLayout.LayoutParams layout_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                payTypeGrid.setLayoutParams(layout_l);
                // The margins are set after setLayoutParams on the same object, so they take
                // effect at layout.
                layout_l.leftMargin = dp15;
                layout_l.rightMargin = dp15;
                payTypeGrid.setOrientation(LinearLayout.VERTICAL);
                contentLayout.addView(payTypeGrid);

                TextView payTip = new TextView(localActivity);
                payTip.setId(ResourceHelper.getInstance(localActivity).getId("pay_type_tip"));
                // LinearLayout converts these RelativeLayout params into its own type when the
                // view is added, since it accepts only LinearLayout params.
                RelativeLayout.LayoutParams layout_l2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The 25dp left padding indents the tip further than the 15dp margins of the
                // payment-type list above it.
                payTip.setPadding(leftPadding, dp3, dp15, 0);
                payTip.setLayoutParams(layout_l2);
                payTip.setTextSize(15);
                payTip.setTextColor(Color.parseColor("#333333"));
                contentLayout.addView(payTip);

            }
            /* 滚动容器 */
        }
        /* -- 根视图 LinearLayout --  结束*/
        return rootView;
    }
}
