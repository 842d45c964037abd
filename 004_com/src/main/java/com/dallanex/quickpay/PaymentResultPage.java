/*
 * Builds the page shown after a payment. With status "0000" it shows a success banner, an info
 * card from BindResultPage when pay info is present, and a back button wired to
 * ResultButtonClickListener. With any other status it navigates the current view back instead.
 * Both constructors report the status to the activity first.
 */
package com.dallanex.quickpay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.CommonUtil;
import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

public class PaymentResultPage extends BasePage {

    private String statusCode;

    private String resultMessage;

    private String resultExtra;

    private UmpSdkParamBean paramBean;

    private UmpPayInfoBean payInfoBean;

    private com.dallanex.quickpay.BindResultPage bindResultPage;

    /**
     * Static id that createButton assigns to the back button.
     */
    public static int backButtonId = 5242881;

    private View.OnClickListener backClickListener = new ResultButtonClickListener(this);

    /**
     * In this status-only form paramBean and payInfoBean stay null, so fillContent skips the info
     * card.
     */
    public PaymentResultPage(DallanexActivity activity, String statusCode) {
        super(activity, "结果页", true);
        this.statusCode = statusCode;
        activity.setStatusCode(this.statusCode);
    }

    /**
     * The full form also builds the BindResultPage that supplies the info card from the same
     * status and result data.
     */
    public PaymentResultPage(DallanexActivity activity, String statusCode, String resultMessage, UmpSdkParamBean paramBean, String resultExtra, boolean bindFlag) {
        super(activity, "关联结果页", true);
        this.statusCode = statusCode;
        this.resultMessage = resultMessage;
        this.paramBean = paramBean;
        this.resultExtra = resultExtra;
        this.payInfoBean = paramBean.getPayInfoBean();
        activity.setStatusCode(this.statusCode);
        this.bindResultPage = new com.dallanex.quickpay.BindResultPage(activity, this.statusCode, resultMessage, paramBean, resultExtra, bindFlag);
    }

    @Override
    protected final void fillContent(LinearLayout contentRoot) {
        // Only the success code renders content; for any other code nothing is added and the page
        // goes back.
        if ("0000".equals(this.statusCode)) {
            contentRoot.addView(this.getResultView());
            if (this.payInfoBean != null) {
                contentRoot.addView(this.bindResultPage.buildInfoCard(this.payInfoBean));
            }

            // The button spans full width with 18 dp side margins and 70 dp above, each converted
            // to pixels for the screen density.
            LinearLayout.LayoutParams buttonParams;
            (buttonParams = matchWidthParams())
            .setMargins(DensityUtil.dpToPx(this.activity, 18.0F), DensityUtil.dpToPx(this.activity, 70.0F),
             DensityUtil.dpToPx(this.activity, 18.0F), 0); 
            Button backButton = (Button)this.createButton(backButtonId, "返        回");
            backButton.setLayoutParams(buttonParams);
            StateButtonDrawable background = new StateButtonDrawable(this.activity, "ump_forward_btn_normal", "ump_forward_btn_forcus");
            backButton.setBackgroundDrawable(background.getBackgroundDrawable());
            backButton.setOnClickListener(this.backClickListener);
            contentRoot.addView(backButton);
        } else {
            this.activity.getCurrentView().goBack();
        }

    }

 
    /**
     * Lays out the success banner in a RelativeLayout: the icon sits at the left, the currency
     * symbol to its right, the amount to the right of the symbol, and the caption below the
     * amount. The numeric ids serve as anchors for these rules.
     */
    private View getResultView() {
        RelativeLayout layout;
        (layout = new RelativeLayout(this.activity)).setLayoutParams(matchWidthParams());
        layout.setPadding(0, 0, 0, DensityUtil.dpToPx(this.activity, 19.0F));
        layout.setBackgroundColor(-1734126);

        //下面的区域应该是：支付成功的logo,￥,"￥x.xx"的币种金额
        ImageView icon;
        (icon = new ImageView(this.activity)).setId(3417172);
        RelativeLayout.LayoutParams iconParams;
        (iconParams = wrapRelativeParams())
                .setMargins(DensityUtil.dpToPx(this.activity, 15.0F), DensityUtil.dpToPx(this.activity, 19.0F), 0, 0);
        icon.setLayoutParams(iconParams);
        icon.setBackgroundResource(ResourceUtils.getDrawableId(this.activity, "ump_pay_success"));
        layout.addView(icon);

        TextView tvSymbol;
        RelativeLayout.LayoutParams symbolParams;
        (symbolParams = wrapRelativeParams())
                .setMargins(DensityUtil.dpToPx(this.activity, 14.0F), DensityUtil.dpToPx(this.activity, 19.0F), 0, 0);
        // Rule 1 is RelativeLayout.RIGHT_OF, which places the symbol after the icon.
        symbolParams.addRule(1, 3417172);
        (tvSymbol = new TextView(this.activity)).setLayoutParams(symbolParams);
        tvSymbol.setText("￥");
        tvSymbol.setId(3417173);
        // -1 as an ARGB colour is opaque white.
        tvSymbol.setTextColor(-1);
        tvSymbol.setTextSize(16F);
        layout.addView(tvSymbol);

        TextView tvAmount;
        (tvAmount = new TextView(this.activity)).setId(3417174);
        RelativeLayout.LayoutParams amountParams;
        (amountParams = wrapRelativeParams()).addRule(1, 3417173);
        // Rule 6 is ALIGN_TOP: the 36 sp amount shares its top edge with the 16 sp symbol, so the
        // smaller symbol sits at the top of the digits.
        amountParams.addRule(6, 3417173);
        tvAmount.setLayoutParams(amountParams);
        tvAmount.setTextColor(-1);
        tvAmount.setTextSize(36F);
        tvAmount.setIncludeFontPadding(false);
        // Font padding is off and the vertical padding slightly negative, which pulls the large
        // digits tight to the shared top edge.
        tvAmount.setPadding(0, -2, 0, -2);
        // The amount shown is the order info's getCvv2 value, formatted by
        // CommonUtil.formatAmount.
        tvAmount.setText(CommonUtil.formatAmount(this.activity.orderInfo.getCvv2()));
        layout.addView(tvAmount);

        TextView tvSuccess = new TextView(this.activity);
        RelativeLayout.LayoutParams successParams;
        (successParams = wrapRelativeParams())
                .setMargins(DensityUtil.dpToPx(this.activity, 15.0F), DensityUtil.dpToPx(this.activity, 4.0F), 0, 0);
        // Rules 5 (ALIGN_LEFT) and 3 (BELOW) put the caption under the amount, left-aligned with
        // the symbol.
        successParams.addRule(5, 3417173);
        successParams.addRule(3, 3417174);
        tvSuccess.setLayoutParams(successParams);
        tvSuccess.setText("支付成功");
        tvSuccess.setTextColor(-1);
        tvSuccess.setTextSize(23F);
        layout.addView(tvSuccess);
        return layout;
    }
}
