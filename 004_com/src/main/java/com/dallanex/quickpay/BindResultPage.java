package com.dallanex.quickpay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.quickpay.util.DensityUtil;
import com.dallanex.quickpay.util.ResourceUtils;

/**
 * 代扣签约结果页面
 *
 */
public class BindResultPage extends BasePage {

    /**
     * Id given to the back button; code that looks the button up by id must use this same value.
     */
    public static int BUTTON_ID = 5242881;

    private final UmpSdkParamBean sdkParamBean;
    /**
     * 用户输入卡号
     */
    private final String cardNumber;
    /**
     * 是否显示客户信息
     */
    private final boolean showPersonalInfo;
    /**
     * 结果状态码
     */
    private String resultCode;

    /**
     * 返回结果描述信息
     */
    private final String message;

    /**
     * 支付信息
     */
    private final UmpPayInfoBean payInfoBean;

    /**
     * sdkBean must not be null, because its pay info is read here. The status code goes to the
     * activity at construction, so it is set even when fillContent goes back instead of showing
     * anything.
     */
    public BindResultPage(DallanexActivity activity, String resultCode,
                          String message, UmpSdkParamBean sdkBean, String cardNumber,
                          boolean showPersonalInfo) {
        super(activity, "关联结果页", true);
        this.resultCode = resultCode;
        this.message = message;
        sdkParamBean = sdkBean;
        this.cardNumber = cardNumber;
        this.showPersonalInfo = showPersonalInfo;
        payInfoBean = sdkBean.getPayInfoBean();
        activity.setStatusCode(resultCode);
    }

    @Override
    protected final void fillContent(LinearLayout linearLayout) {
        // Only "0000" builds the result content. Any other code, including null, adds nothing and
        // returns to the previous view.
        if ("0000".equals(resultCode)) {
            // 构建结果信息显示界面
            linearLayout.addView(getResultView());

            // 构建支付信息区域
            linearLayout.addView(buildInfoCard(payInfoBean));

            LinearLayout.LayoutParams layoutParams = matchWidthParams();
            layoutParams.setMargins(DensityUtil.dip2px(activity, 18f), DensityUtil.dip2px(activity, 70f),
                    DensityUtil.dip2px(activity, 18f), 0);
            // The run of spaces spreads the two characters of the label across the button.
            Button button = (Button) createButton(BUTTON_ID, "返        回");
            button.setLayoutParams(layoutParams);
            // Pressed and focused states show the focus image; a plain enabled button shows the
            // normal image.
            button.setBackgroundDrawable(new StateButtonDrawable(activity,
                    "ump_forward_btn_normal", "ump_forward_btn_forcus")
                    .getBackgroundDrawable());
            button.setOnClickListener(this.clickListener);
            linearLayout.addView(button);
        } else {
            activity.getCurrentView().goBack();
        }
    }

    /**
     * 页面显示界面
     *
     * @return 结果信息视图
     */
    private View getResultView() {
        RelativeLayout resultView = new RelativeLayout(activity);
        resultView.setLayoutParams(matchWidthParams());
        resultView.setPadding(0, 0, 0, DensityUtil.dip2px(activity, 19f));

        resultView.setBackgroundColor(0xFFE58A12);

        ImageView icon = new ImageView(activity);
        // The status text is placed with RIGHT_OF this id, so the two values must stay equal.
        icon.setId(3417172);
        RelativeLayout.LayoutParams lps = wrapRelativeParams();
        lps.setMargins(DensityUtil.dip2px(activity, 15f), DensityUtil.dip2px(activity, 19f), 0, 0);
        icon.setLayoutParams(lps);
        icon.setBackgroundResource(ResourceUtils.getDrawableId(activity,
                "ump_pay_success"));
        resultView.addView(icon);

        TextView resultStatus = new TextView(activity);
        lps = wrapRelativeParams();
        lps.setMargins(DensityUtil.dip2px(activity, 4f), DensityUtil.dip2px(activity, 19f), 0, 0);
        lps.addRule(RelativeLayout.RIGHT_OF, 3417172);
        resultStatus.setLayoutParams(lps);

        String bankType = getCardtypeName();

        resultStatus.setText("已开通" + sdkParamBean.getBankBean().getBankName() + bankType);
        resultStatus.setTextColor(0xFFFFFFFF);
        resultStatus.setTextSize(23f);
        // resultMsg below aligns to this id through getId(), so the id must be set before those
        // rules are added.
        resultStatus.setId(3417173);
        resultView.addView(resultStatus);

        TextView resultMsg = new TextView(activity);
        lps = wrapRelativeParams();
        lps.topMargin = DensityUtil.dip2px(activity, 13.333333333333334f);
        lps.addRule(RelativeLayout.ALIGN_LEFT, resultStatus.getId());
        lps.addRule(RelativeLayout.BELOW, resultStatus.getId());
        resultMsg.setLayoutParams(lps);
        resultMsg.setIncludeFontPadding(false);
        resultMsg.setText(message);
        resultMsg.setTextColor(0xFF983200);
        resultMsg.setTextSize(14.666666666666666f);
        resultView.addView(resultMsg);

        return resultView;
    }

    /**
     * Only card type "1" means 信用卡. Any other value, including null, is shown as 借记卡.
     */
    private String getCardtypeName() {
        String bankType = "借记卡";
        if ("1".equals(sdkParamBean.getCardType())) {// 信用卡
            bankType = "信用卡";
        }
        return bankType;
    }

    /**
     * 产生支付信息视图
     *
     * @return LinearLayout 支付信息视图
     */
    public final LinearLayout buildInfoCard(UmpPayInfoBean payInfo) {
        LinearLayout orderInfo = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = matchWidthParams();
        int margin = DensityUtil.dip2px(activity, 20f);
        // The top margin is twice the side margin: with 20dp sides, the card starts 40dp below the
        // result view.
        layoutParams.setMargins(margin, 2 * margin, margin, 0);
        orderInfo.setLayoutParams(layoutParams);
        orderInfo.setOrientation(LinearLayout.VERTICAL);

        // 交易信息标题
        TextView infoTitle = new TextView(this.activity);
        LinearLayout.LayoutParams params = wrapParams();
        params.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 6f));
        infoTitle.setLayoutParams(params);
        infoTitle.setText(getCardtypeName() + "信息");
        infoTitle.setTextSize(20);
        infoTitle.setTextColor(Color.BLACK);
        orderInfo.addView(infoTitle);

        orderInfo.addView(getLine());

        // 卡号
        orderInfo.addView(this.createRow(getCardtypeName() + "卡号：", this.cardNumber));

        if (showPersonalInfo) {// 是否显示客户信息
            // 客户姓名
            SpannableString ss = new SpannableString("姓占位符名：");
            // The span covers characters 1 to 3 (the end index 4 is exclusive), which are the
            // three placeholder characters between 姓 and 名. Colour 0 is fully transparent. If the
            // text changes, these indices must change with it.
            ss.setSpan(new ForegroundColorSpan(0), 1, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 将占位符文字设为透明，使标签与其他行对齐
            // createRow only takes a plain String, so the row is built with an empty label. The
            // label is then replaced through id 3429497, the label id set in createRow.
            LinearLayout namePersonal = this.createRow("", payInfo
                    .getCardHolder());
            TextView namePersonalTitle = (TextView) namePersonal
                    .findViewById(3429497);
            namePersonalTitle.setText(ss);
            orderInfo.addView(namePersonal);

            // 身份证号码
            LinearLayout idCode = this.createRow("身份证号码：", payInfo
                    .getIdentityCode().toUpperCase());
            orderInfo.addView(idCode);
        }

        // 手机号码
        LinearLayout mobileRow = this.createRow("银行预留手机号码：", payInfo.getMobileId());
        orderInfo.addView(mobileRow);

        orderInfo.addView(getLine());

        return orderInfo;
    }

    /**
     * Draws a gray rule 1 raw pixel high (not dp), full width less 5dp on each side.
     */
    protected View getLine() {
        ImageView line = new ImageView(this.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params
                .setMargins(DensityUtil.dip2px(activity, 5f), DensityUtil.dip2px(activity, 5f),
                        DensityUtil.dip2px(activity, 5f), 0);
        line.setLayoutParams(params);
        line.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        return line;
    }

    /**
     * 创建一行
     *
     * @param labelStr 标签
     * @param valueStr 值
     * @return 行布局
     */
    private LinearLayout createRow(String labelStr, String valueStr) {
        LinearLayout rowLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = matchWidthParams();
        layoutParams.setMargins(0, DensityUtil.dip2px(activity, 4f), 0, DensityUtil.dip2px(activity, 4f));
        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView label = new TextView(this.activity);
        label.setId(3429497);
        label.setLayoutParams(wrapParams());
        label.setText(labelStr);
        label.setTextSize(16f);
        label.setTextColor(Color.GRAY);
        rowLayout.addView(label);
        TextView value = new TextView(this.activity);
        value.setId(3429496);
        value.setLayoutParams(wrapParams());
        value.setText(valueStr);
        value.setTextSize(16f);
        value.setTextColor(Color.GRAY);

        rowLayout.addView(value);
        return rowLayout;
    }

    /**
     * 返回支付信息视图
     *
     * @return LinearLayout 支付信息的视图
     */
    protected View getBindInfoView() {
        // Reads activity.orderInfo, which must not be null. Every field used below must be
        // non-null, and the amount in particular.
        LinearLayout bindInfoLayout = new LinearLayout(this.activity);
        bindInfoLayout.setPadding(DensityUtil.dip2px(activity, 10f), 0, DensityUtil.dip2px(activity, 10f), 0);
        bindInfoLayout.setOrientation(LinearLayout.VERTICAL);
        bindInfoLayout.setBackgroundResource(ResourceUtils.getDrawableId(
                activity, "ump_order_detail_bg"));

        LinearLayout orderInfo = new LinearLayout(this.activity);
        orderInfo.setLayoutParams(fillParams());
        orderInfo.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                matchWidthParams());
        orderInfo.setPadding(DensityUtil.dip2px(activity, 10f), DensityUtil.dip2px(activity, 10f),
                DensityUtil.dip2px(activity, 10f), DensityUtil.dip2px(activity, 10f));
        orderInfo.setLayoutParams(params);

        // 订单编号
        View orderID = this.createRow("", "订单编号：", "ump_base_icon_no",
                this.activity.orderInfo.getPhone());
        // 商品主题
        View orderTitle = this.createRow("", "商品名称：",
                "ump_base_icon_goods_name", this.activity.orderInfo.getCardHolder());
        // Every second row is shaded so the rows alternate.
        orderTitle.setBackgroundColor(0xFFEEEEE7);
        // 支付描述
        View orderDesc = this.createRow("", "订单描述：",
                "ump_base_icon_goods_lable", this.activity.orderInfo.getOrderDesc());
        // 订单时间
        View orderTime = this.createRow("", "订单时间：", "ump_base_icon_time",
                this.activity.orderInfo.getPassWd());
        orderTime.setBackgroundColor(0xFFEEEEE7);

        // 支付金额
        String tradePrice = this.activity.orderInfo.getCvv2();
        if (tradePrice.length() > 2) {
            String yuan = tradePrice.substring(tradePrice.length() - 2,
                    tradePrice.length());
            if (yuan.equals("00")) {// 尾数为00的话，直接去掉
                tradePrice = tradePrice.substring(0, tradePrice.length() - 2);
            } else {
                String main = tradePrice.substring(0, tradePrice.length() - 2);
                String small = tradePrice.substring(
                        tradePrice.length() - 2, tradePrice.length());
                tradePrice = main + "." + small;
            }
        } else if (tradePrice.length() == 2) {
            tradePrice = "0." + tradePrice;
        } else if (tradePrice.length() == 1) {
            tradePrice = "0.0" + tradePrice;
        } else {
            tradePrice = "";
        }
        LinearLayout totalAmount = this.createRow("", "消费金额：",
                "ump_base_icon_goods_amout", tradePrice + "元",
                0xFFFF8400);

        orderInfo.addView(orderID);
        orderInfo.addView(orderTitle);
        orderInfo.addView(orderDesc);
        orderInfo.addView(orderTime);
        orderInfo.addView(totalAmount);

        // 添加成功图标
        LinearLayout signInfo = new LinearLayout(this.activity);
        LinearLayout.LayoutParams signInfoParams = matchWidthParams();
        signInfoParams.setMargins(0, DensityUtil.dip2px(activity, 10f), 0, DensityUtil.dip2px(activity, 10f));
        signInfo.setGravity(Gravity.CENTER);
        signInfo.setLayoutParams(signInfoParams);
        signInfo.setOrientation(LinearLayout.HORIZONTAL);

        ImageView sign = new ImageView(this.activity);
        LinearLayout.LayoutParams signParams = wrapParams();
        signParams.gravity = Gravity.CENTER;
        sign.setBackgroundResource(ResourceUtils.getDrawableId(activity,
                "ump_pay_success"));
        signParams.setMargins(0, 0, 0, 0);
        sign.setLayoutParams(signParams);
        signInfo.addView(sign);

        // 完成签约文字
        TextView signMessage = new TextView(this.activity);
        LinearLayout.LayoutParams signMessageParams = wrapParams();
        signMessageParams.setMargins(DensityUtil.dip2px(activity, 10f), 0, 0, 0);
        signMessageParams.gravity = Gravity.CENTER;

        signMessage.setTextColor(ThemeColors.PRIMARY_TEXT);
        signMessage.setTextSize(18f);
        signMessage.setLayoutParams(signMessageParams);
        signMessage.setText("完成签约！");
        signInfo.addView(signMessage);

        bindInfoLayout.addView(orderInfo);
        bindInfoLayout.addView(createDivider("ump_orderdetail_divideline"));
        bindInfoLayout.addView(signInfo);
        return bindInfoLayout;
    }

    /**
     * Field initialisers run before the constructor body, so the listener already exists when
     * fillContent reads it.
     */
    private View.OnClickListener clickListener = new ResultBackClickListener(this);
}
