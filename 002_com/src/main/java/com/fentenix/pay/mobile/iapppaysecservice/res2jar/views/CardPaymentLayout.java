/*
 * Builds the card-payment screen as one view tree and returns its root, a full-screen
 * RelativeLayout. A title bar sits at the top and a pay button is pinned to the bottom. A scroll
 * view is stretched between them. It holds hidden amount labels, a bordered form of four rows
 * split by one-pixel dividers, and a text line under the form. Rows and labels get ids from
 * Id_List or ResourceHelper, which is how they can be found later to fill in text and contents.
 * Nothing here sets listeners or row contents.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.views;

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
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonStyles;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardPaymentLayout
{

    public static View createCardPaymentView(Activity activity)
    {
        // -1 is MATCH_PARENT, so the root fills whatever container the activity places it in.
        RelativeLayout relativelayout = new RelativeLayout(activity);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);

        relativelayout.setLayoutParams(layoutparams);
        relativelayout.setBackgroundDrawable(BackgroundDrawables.pageBackground(activity));
        // 标题栏
        FrameLayout framelayout = new FrameLayout(activity);
        // Every ResourceHelper lookup in this method is preceded by its own init call with the
        // activity; keep that pairing when moving or adding a lookup.
        ResourceHelper.init(activity);
        // The scroll view's BELOW rule looks up this same "titlebar" name, so both lookups must
        // keep using the same string.
        framelayout.setId(ResourceHelper.getId("titlebar"));
        framelayout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -2));
        framelayout.addView(TitleBarLayout.createTitleBar(activity));
        relativelayout.addView(framelayout);
        // 主页面scrollview
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setId(Id_List.scroll);
        scrollView.setScrollbarFadingEnabled(false);
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams2.topMargin = DensityUtil.dpToPx(5.0F, activity);
        // Rule 2 is ABOVE and rule 3 (two lines down) is BELOW, so the scroll view fills only the
        // band between the title bar and the view with id Id_List.pay_btn. RelativeLayout resolves
        // these anchors by id at layout time, which lets the button be added after the scroll
        // view.
        layoutparams2.addRule(2, Id_List.pay_btn);
        ResourceHelper.init(activity);
        layoutparams2.addRule(3, ResourceHelper.getId("titlebar"));
        relativelayout.addView(scrollView, layoutparams2);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // A ScrollView holds this single vertical LinearLayout, and every scrolling section below
        // is appended to it. The order of these addView calls is therefore the top-to-bottom order
        // on screen.
        scrollView.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));

        RelativeLayout detailTextLayout = new RelativeLayout(activity);
        linearLayout.addView(detailTextLayout, new android.widget.LinearLayout.LayoutParams(-1, -2));

        FrameLayout detailLayout = new FrameLayout(activity);
        // -2 is WRAP_CONTENT: the amount holder hugs its text and sits 10dp in from the left edge.
        android.widget.RelativeLayout.LayoutParams relativelayoutparams2 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        relativelayoutparams2.leftMargin = DensityUtil.dpToPx(10F, activity);
        relativelayoutparams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        detailTextLayout.addView(detailLayout, relativelayoutparams2);

        // 爱贝钻。
        TextView gameCardChargeAmountTextView = new TextView(activity);
        gameCardChargeAmountTextView.setTextColor(Color.parseColor("#575757"));
        gameCardChargeAmountTextView.setTextSize(15F);
        gameCardChargeAmountTextView.setId(Id_List.gamecard_charge_amount);
        // Both amount labels start GONE and sit in the same FrameLayout at the same default
        // top-left position, so they overlap if both are made visible. Nothing here makes either
        // visible.
        gameCardChargeAmountTextView.setVisibility(View.GONE);
        ResourceHelper.init(activity);
        gameCardChargeAmountTextView.setText(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));

        detailLayout.addView(gameCardChargeAmountTextView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 应付金额
        TextView gameCardPayAmtTextView = new TextView(activity);
        gameCardPayAmtTextView.setTextColor(Color.parseColor("#575757"));
        gameCardPayAmtTextView.setTextSize(15F);
        gameCardPayAmtTextView.setId(Id_List.gamecard_pay_amount);
        gameCardPayAmtTextView.setVisibility(View.GONE);
        ResourceHelper.init(activity);
        // Same string key as the label above, so until either text is replaced both labels show
        // the same words.
        gameCardPayAmtTextView.setText(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));

        detailLayout.addView(gameCardPayAmtTextView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // purchase info
        LinearLayout purchaseInfoLayout = new LinearLayout(activity);
        purchaseInfoLayout.setOrientation(LinearLayout.VERTICAL);
        purchaseInfoLayout.setBackgroundDrawable(BackgroundDrawables.formBackground(activity));
        LinearLayout.LayoutParams purchaseInfoParams = new LinearLayout.LayoutParams(-1, -2);
        // purchaseInfo (10dp) is the form's side margin, every row's side padding, and the side
        // margin of the warn line and the pay button. Changing it moves all of these together.
        int purchaseInfo = DensityUtil.dpToPx(10F, activity);
        int smallInfo = DensityUtil.dpToPx(3F, activity);
        // Left and right 10dp, top 3dp, bottom 0: the form sits almost flush under the amount row.
        purchaseInfoParams.setMargins(purchaseInfo, smallInfo, purchaseInfo, 0);
        linearLayout.addView(purchaseInfoLayout, purchaseInfoParams);

        // type
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(Id_List.card_type);
        frameLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));

        purchaseInfoLayout.addView(frameLayout);
        frameLayout.setPadding(purchaseInfo, purchaseInfo, purchaseInfo, purchaseInfo);
        // The type row comes from SpinnerRowLayout and is padded 10dp on every side. The three
        // input rows below get 10dp at the sides but only 5dp top and bottom.
        frameLayout.addView(SpinnerRowLayout.createSpinnerRow(activity));

        // line 1
        View line1 = new View(activity);
        purchaseInfoLayout.addView(line1);
        // Height 1 is a raw pixel, not passed through dpToPx, so the divider stays one pixel thick
        // on every screen density.
        line1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        line1.setBackgroundColor(Color.parseColor("#b0b0b0"));

        // deno
        FrameLayout denoLayout = new FrameLayout(activity);
        denoLayout.setId(Id_List.gamecard_card_deno);
        denoLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        purchaseInfoLayout.addView(denoLayout);
        // deno (5dp) is the top and bottom padding of the three input rows and also the pay
        // button's bottom margin.
        int deno = DensityUtil.dpToPx(5F, activity);
        denoLayout.setPadding(purchaseInfo, deno, purchaseInfo, deno);
        // The denomination, card number and password rows all come from the same CardInputLayout
        // factory. The id on each wrapping FrameLayout is the only thing set here that tells the
        // three apart.
        denoLayout.addView(CardInputLayout.createCardInputRow(activity));

        // line2
        View line2 = new View(activity);
        purchaseInfoLayout.addView(line2);
        line2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        line2.setBackgroundColor(Color.parseColor("#b0b0b0"));

        // card_num
        FrameLayout cardNumLayout = new FrameLayout(activity);
        cardNumLayout.setId(Id_List.card_num);
        cardNumLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        purchaseInfoLayout.addView(cardNumLayout);
        cardNumLayout.setPadding(purchaseInfo, deno, purchaseInfo, deno);
        cardNumLayout.addView(CardInputLayout.createCardInputRow(activity));

        // line3
        View line3 = new View(activity);
        purchaseInfoLayout.addView(line3);
        line3.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        line3.setBackgroundColor(Color.parseColor("#b0b0b0"));

        // card_pwd
        FrameLayout cardPwdLayout = new FrameLayout(activity);
        cardPwdLayout.setId(Id_List.card_pwd);
        cardPwdLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        purchaseInfoLayout.addView(cardPwdLayout);
        cardPwdLayout.setPadding(purchaseInfo, deno, purchaseInfo, deno);
        cardPwdLayout.addView(CardInputLayout.createCardInputRow(activity));

        // warn
        TextView warn = new TextView(activity);
        warn.setId(Id_List.warn);
        // Added to the scrolling column right after the form, so the warning line scrolls with it;
        // no text is set here.
        linearLayout.addView(warn);

        LinearLayout.LayoutParams warnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int warnMargin = DensityUtil.dpToPx(15F, activity);
        warnParams.setMargins(purchaseInfo, warnMargin, purchaseInfo, 0);
        // Applying the params after addView still takes effect, because setLayoutParams requests a
        // new layout.
        warn.setLayoutParams(warnParams);
        warn.setTextColor(Color.parseColor("#575757"));
        warn.setTextSize(14F);

        // 默认按钮
        Button button = new Button(activity);
        ResourceHelper.init(activity);
        // The id comes from the "pay_btn" name through ResourceHelper, while the label "支付" and
        // the colors are fixed literals rather than looked up.
        button.setId(ResourceHelper.getId("pay_btn"));
        button.setTextSize(20F);
        button.setText("支付");
        button.setTextColor(Color.parseColor("#cc6600"));
        int payBtnPading = DensityUtil.dpToPx(7F, activity);
        button.setPadding(payBtnPading, payBtnPading, payBtnPading, payBtnPading);
        button.setBackgroundDrawable(ButtonStyles.amberButton(activity));
        RelativeLayout.LayoutParams button2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        button2.setMargins(purchaseInfo, 0, purchaseInfo, deno);
        // -1 is RelativeLayout.TRUE, so the button is pinned to the root's bottom edge. With 10dp
        // side margins and a 5dp bottom margin, it stays in place while the column above scrolls.
        button2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        relativelayout.addView(button, button2);

        return relativelayout;
    }
}
