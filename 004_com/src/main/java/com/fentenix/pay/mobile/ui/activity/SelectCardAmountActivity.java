/*
 * Lets the user enter a prepaid card, either a recharge card with fixed face values or a game card
 * with a typed amount, and submits it to top up app beans or to pay the current order. onCreate
 * reads the account config and the pay/recharge mark from the launching intent. It fills the card
 * types from the shared PayActivity helper's stored game-card entries or from loadCardTypes, and
 * formatAmount and the two hint updaters keep the bean preview and hints in step. onClick
 * validates input, then confirmChargeAmount or confirmRecharge show a fee breakdown in cents
 * before submitPay or submitCharge build a PayByCardRequest for PayLauncher. State is shared
 * through the PayActivity singleton (final price, pricing response, key) and the static
 * SdkMain.isCharge flag, which each submit sets before launching.
 */
package com.fentenix.pay.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.config.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.fentenix.pay.mobile.model.PayAccountConfig;
import com.fentenix.pay.mobile.request.PayByCardRequest;
import com.fentenix.pay.mobile.ui.util.ResourceHelper;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.fentenix.pay.mobile.ui.widget.SingleChoiceDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 充值卡
 */
public class SelectCardAmountActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout chargeListView;
    TextView beanAmountView;
    TextView cardTypeView;
    TextView cardAmountView;
    EditText cardAmountInput;
    EditText cardNumberInput;
    EditText cardPasswordInput;
    Button submitButton;
    /**
     * Account config read from the TYPE_SCHEMA intent extra; payAccount 8 selects the game-card
     * path throughout, and its rechargeRate is the fee percentage used by every fee and bean
     * calculation here.
     */
    PayAccountConfig paySchema;
    /**
     * 0 means recharging beans; onClick and the submit choices treat any other value as payment.
     * onCreate reads it from MARK_PAY_OR_CHARGE with default 1, so -1 is only seen before onCreate
     * runs.
     */
    int payOrChargeMark = -1;
    /**
     * Holds whichever single-choice dialog was built last, type or amount; the item listeners
     * dismiss it through this field, so it must be assigned before an item can be clicked.
     */
    SingleChoiceDialog cardTypeDialog;

    /**
     * Index into the recharge-card title list; its string form is sent as the card type, and
     * loadCardTypes handles 0, 1 and 2.
     */
    private int cardTypeIndex = 0;//充值卡类型
    private int cardAmountIndex = 0;//充值卡面值
    private String[] cardAmountLabels;
    /**
     * Face values in cents as strings, parallel to cardAmountLabels; null after a failed load.
     */
    private ArrayList cardValues;
    /**
     * The minimum lengths are checked on submit, and the plain lengths are passed to setMaxLength
     * as input caps; for type 0 a card number of 10 to 17 characters passes.
     */
    int minCardNumberLength;
    int cardNumberLength;
    int minPasswordLength;
    int passwordLength;

    // 游戏充值卡
    private int gameCardTypeIndex = 0;
    /**
     * Parallel arrays built from the dianka_i entries: ids are sent as the card type, names are
     * shown on screen and in the picker.
     */
    String[] gameCardIds;
    String[] gameCardTypeNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through ResourceHelper.
        this.setContentView(ResourceHelper.getLayoutRes(this, "ipay_ui_select_card_amount"));

        // 初始化控件
        chargeListView = (LinearLayout) findViewById(ResourceHelper.getIdRes(this, "ll_charge_listview"));
        beanAmountView = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_dou"));
        cardTypeView = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_card_type"));
        cardAmountView = (TextView) findViewById(ResourceHelper.getIdRes(this, "tv_card_amount"));
        cardAmountInput = (EditText) findViewById(ResourceHelper.getIdRes(this, "et_card_amount"));
        cardNumberInput = (EditText) findViewById(ResourceHelper.getIdRes(this, "et_card_number"));
        cardPasswordInput = (EditText) findViewById(ResourceHelper.getIdRes(this, "et_card_password"));
        submitButton = (Button) findViewById(ResourceHelper.getIdRes(this, "btn_submit"));
        titleBar.setVisibility(View.GONE);

        //监听器
        backButton.setOnClickListener(this);
        cardTypeView.setOnClickListener(this);
        cardAmountView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        setNumberOnly(cardAmountInput);
        cardAmountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only values of four or more characters are parsed, since three digits can't
                // exceed 1000; typing "1200" shows the warning dialog and returns before the hints
                // are refreshed.
                if (s.toString().length() > 3) {
                    int num = Integer.parseInt(s.toString());
                    if (num > 1000) {
                        new SingleButtonDialogBuilder(SelectCardAmountActivity.this).setMessage("为您的账户安全，输入的金额不能超过1000元").setPositiveButton(new ClearCardTextClickListener(SelectCardAmountActivity.this)).show();
                        return;
                    }
                }
                // Keeps the bean preview and both hints in step with the typed amount.
                updateGameCardHints();
            }
        });

        //初始化数据
        Intent intent = getIntent();
        // paySchema must be set here before any formatAmount call, since every bean preview uses
        // its rechargeRate.
        paySchema = (PayAccountConfig) intent.getSerializableExtra("TYPE_SCHEMA");
        payOrChargeMark = intent.getIntExtra("MARK_PAY_OR_CHARGE", 1);
        // Only when the mark is exactly 1 is the order's final price computed and stored on the
        // shared PayActivity, where confirmChargeAmount and submitPay read it.
        if (payOrChargeMark == 1) // 支付
            PayActivity.getInstance().mFinalPrice = PayActivity.getInstance().getFinalPricePay(paySchema);
        String strTitleType = paySchema.payAccount == 8 ? "游戏点卡" : "充值卡";
        if (paySchema.payAccount == 8) {
            // 游戏点卡数据初始化
            String strGameCardNum = PayActivity.getInstance().mHelper.getValue("dianka_num", "0");
            // Each stored entry dianka_i is split on "#" into id and name; an empty entry leaves
            // null in both slots. With a count of 0 the arrays stay null and the check below
            // closes the screen.
            int gameCardNum = Integer.parseInt(strGameCardNum);
            if (gameCardNum > 0) {
                gameCardIds = new String[gameCardNum];
                gameCardTypeNames = new String[gameCardNum];
                for (int i = 0; i < gameCardNum; i++) {
                    String tmpInfo = PayActivity.getInstance().mHelper.getValue("dianka_" + i, "");
                    if (!TextUtils.isEmpty(tmpInfo)) {
                        String[] items = tmpInfo.split("#");
                        String item1 = items[0];
                        String item2 = items[1];
                        gameCardIds[i] = item1;
                        gameCardTypeNames[i] = item2;
                    }
                }
            }
            // Either array still null means no entries were stored, so the screen reports a parse
            // error and closes before any view is filled.
            if (gameCardTypeNames == null || gameCardIds == null) {
                showMessage("数据解析出错");
                finish();
                return;
            }
            // The first game-card type is selected by default; the face value is typed, so the
            // amount picker is hidden and the text field shown.
            cardTypeView.setText(gameCardTypeNames[gameCardTypeIndex]);
            cardAmountView.setVisibility(View.GONE);
            cardAmountInput.setVisibility(View.VISIBLE);
            updateGameCardHints();
            setMaxLength(cardNumberInput, 32);// 卡号和密码的长度上限设为较大值
            setMaxLength(cardPasswordInput, 32);
        } else {
            // 充值卡数据初始化
            String[] titles = String_List.pay_shenzhoufu_charge_card_title;
            cardTypeView.setText(titles[cardTypeIndex]);
            // loadCardTypes already calls finish when it gets no values, so this return only stops
            // further setup on a closing screen.
            loadCardTypes(cardTypeIndex);// 更新卡面值数据和提示信息
            if (cardValues == null) return;
            cardAmountView.setText(cardAmountLabels[cardAmountIndex]);
            cardAmountView.setVisibility(View.VISIBLE);
            cardAmountInput.setVisibility(View.GONE);
            updateCardHints();
            setMaxLength(cardNumberInput, cardNumberLength);
            setMaxLength(cardPasswordInput, passwordLength);
        }

        // Mark 0 gives the recharge title and button text; any other value gives the payment ones.
        String title;
        if (payOrChargeMark == 0) {
            title = strTitleType + "充值";
            submitButton.setText("充值应用豆");
        } else {
            title = strTitleType + "支付";
            submitButton.setText("支付");
        }
        titleView.setText(title);

    }


    /**
     * Reads the selected face value in cents and converts it to whole yuan, so "5000" gives 50,
     * which drives the bean preview and both hints; integer division drops fractional yuan.
     */
    private void updateCardHints() {
        int price = Integer.valueOf((String) cardValues.get(cardAmountIndex));
        Integer amount = price / 100;
        beanAmountView.setText(formatAmount(amount));
        cardNumberInput.setHint("请输入" + amount + "元话费卡卡号");
        cardPasswordInput.setHint("请输入" + amount + "元话费卡密码");
    }

    /**
     * An empty or zero amount previews formatAmount(0) and leaves the amount out of the hints,
     * while "30" puts "30元" into both hints.
     */
    final void updateGameCardHints() {
        String payMoney = cardAmountInput.getText().toString().trim();
        String str = "";
        int amount = 0;
        if (!isBlank(payMoney)) {
            amount = Integer.valueOf(payMoney);
            if (amount > 0) {
                str = amount + "元";
            }
        }
        beanAmountView.setText(formatAmount(amount));
        cardNumberInput.setHint("请输入" + str + "游戏点卡卡号");
        cardPasswordInput.setHint("请输入" + str + "游戏点卡密码");
    }

    /**
     * 由人民币的金额计算出应用豆的金额
     *
     * @param amount 人民币金额(单位:元)
     * @return 返回应用豆的金额
     */
    private String formatAmount(int amount) {
        // Worked example: 100 yuan at rechargeRate 5 gives a fee of 5, leaving 95, times 10 gives
        // "950"; intValue drops fractions, so 3 yuan at rate 5 gives 28.5 and returns "28".
        BigDecimal total = new BigDecimal(amount);
        BigDecimal fee = total.multiply((new BigDecimal(paySchema.rechargeRate)).divide(new BigDecimal(100)));
        return ((total.subtract(fee)).multiply(new BigDecimal(10))).intValue() + "";
    }

    @Override
    public void onClick(View v) {
        // The back control closes the screen first, then reports one of four events chosen by
        // recharge or payment mode and game or recharge card.
        if (v.getId() == ResourceHelper.getIdRes(this, "rl_left_activity")) {
            finish();
            if (payOrChargeMark == 0) {//充值
                if (paySchema.payAccount == 8) {
                    StatisticsReporter.reportEvent("recharge_gamecards_backtolist", null);
                } else {
                    StatisticsReporter.reportEvent("recharge_mobilecards_backtolist", null);
                }
            } else {
                if (paySchema.payAccount == 8) {
                    StatisticsReporter.reportEvent("cashier_cancel_gamecardspay", null);
                } else {
                    StatisticsReporter.reportEvent("cashier_cancel_mobilecardspay", null);
                }
            }
        } else if (v.getId() == ResourceHelper.getIdRes(this, "btn_submit")) {
            // Game-card submit checks amount, number and password only for blank, then turns the
            // typed yuan amount into cents, so "30" becomes 3000.
            if (paySchema.payAccount == 8) {
                String typeID = gameCardIds[gameCardTypeIndex];
                String gameCardPay = cardAmountInput.getText().toString().trim();
                String gameCardNum = cardNumberInput.getText().toString().trim();
                String gameCardPwd = cardPasswordInput.getText().toString().trim();
                if (isBlank(gameCardPay)) {
                    showMessage("金额不能为空");
                } else if (isBlank(gameCardNum)) {
                    showMessage("卡号不能为空");
                } else if (isBlank(gameCardPwd)) {
                    showMessage("密码不能为空");
                } else {
                    int denomination = Integer.parseInt(gameCardPay) * 100;
                    if (payOrChargeMark == 0) {//充值
                        confirmRecharge(paySchema, gameCardNum, gameCardPwd, typeID, denomination);
                    } else {//支付
                        confirmChargeAmount(paySchema, gameCardNum, gameCardPwd, typeID, denomination);
                    }
                }
                // The submit event is reported whether or not validation passed.
                if (payOrChargeMark == 0) {//充值
                    StatisticsReporter.reportEvent("recharge_pay_gamecardspay", null);
                } else {
                    StatisticsReporter.reportEvent("cashier_pay_gamecardspay", null);
                }
            } else {
                // Recharge-card submit sends the type index as a string and the selected face
                // value in cents; number and password must reach the minimum lengths set by
                // loadCardTypes.
                String feeType = cardTypeIndex + "";
                String feeAmount = (String) cardValues.get(cardAmountIndex);
                String cardNumber = cardNumberInput.getText().toString().trim();
                String cardPassword = cardPasswordInput.getText().toString().trim();
                if (isBlank(cardNumber) || cardNumber.length() < minCardNumberLength) {
                    showMessage("卡号不能为空,且位数不能小于 " + minCardNumberLength);
                } else if (isBlank(cardPassword) || cardPassword.length() < minPasswordLength) {
                    showMessage("密码不能为空,且位数不能小于 " + minPasswordLength);
                } else {
                    int price = Integer.parseInt(feeAmount);
                    if (payOrChargeMark == 0) {
                        confirmRecharge(paySchema, cardNumber, cardPassword, feeType, price);
                    } else {
                        confirmChargeAmount(paySchema, cardNumber, cardPassword, feeType, price);
                    }
                }
                if (payOrChargeMark == 0) {
                    StatisticsReporter.reportEvent("recharge_pay_mobilecardspay", null);
                } else {
                    StatisticsReporter.reportEvent("cashier_pay_mobilecardspay", null);
                }
            }
        } else if (v.getId() == ResourceHelper.getIdRes(this, "tv_card_type")) {
            // For a game card only the selected index and label change; the typed amount is kept.
            if (paySchema.payAccount == 8) {
                cardTypeDialog = new SingleChoiceDialog.SingleChoiceDialogBuilder(this).setTitle("请选择游戏点卡类型").setCancelable().setItems(gameCardTypeNames, gameCardTypeIndex, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cardTypeDialog.dismiss();
                        gameCardTypeIndex = position;
                        cardTypeView.setText(gameCardTypeNames[position]);
                    }
                }).create();
            } else {
                final String[] titles = String_List.pay_shenzhoufu_charge_card_title;
                cardTypeDialog = new SingleChoiceDialog.SingleChoiceDialogBuilder(this).setTitle("请选择充值卡类型").setCancelable().setItems(titles, cardTypeIndex, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cardTypeDialog.dismiss();
                        cardTypeIndex = position;
                        cardTypeView.setText(titles[cardTypeIndex]);
                        // Changing the recharge-card type reloads the face values, resets the
                        // amount to the first entry, reapplies the length caps and clears number
                        // and password, because each type has its own length limits.
                        loadCardTypes(cardTypeIndex);// 更新卡面值数据
                        if (cardValues == null) return;
                        cardAmountIndex = 0;
                        cardAmountView.setText(cardAmountLabels[cardAmountIndex]);
                        updateCardHints();// 更新提示信息
                        setMaxLength(cardNumberInput, cardNumberLength);
                        setMaxLength(cardPasswordInput, passwordLength);
                        cardNumberInput.setText("");
                        cardPasswordInput.setText("");
                    }
                }).create();
            }
        } else if (v.getId() == ResourceHelper.getIdRes(this, "tv_card_amount")) {
            // The amount picker is built only when payAccount is 2; in game-card mode this view is
            // hidden.
            if (paySchema.payAccount == 2)
                cardTypeDialog = new SingleChoiceDialog.SingleChoiceDialogBuilder(this).setTitle("请选择充值卡面额").setCancelable().setItems(cardAmountLabels, cardAmountIndex, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cardTypeDialog.dismiss();
                        cardAmountIndex = position;
                        cardAmountView.setText(cardAmountLabels[cardAmountIndex]);
                        updateCardHints();
                    }
                }).create();
        }
    }

    /**
     * 确认支付金额
     *
     * @param payAccountInfo 支付信息
     * @param cardNumber1    卡号
     * @param cardPassword   密码
     * @param cardType       卡类型
     * @param denomination   卡面额
     */
    private void confirmChargeAmount(final PayAccountConfig payAccountInfo, final String cardNumber1, final String cardPassword, final String cardType, final int denomination) {
        // Card value and order price are both in cents. Example with price 3000, card 5000 and
        // rate 5: the surplus 2000 loses 100 in fees, 1900 remains, shown as 19.00 yuan and 190
        // beans, and confirming pays the order through submitPay.
        if (denomination > PayActivity.getInstance().mFinalPrice) {
            String message;
            if (payAccountInfo.rechargeRate > 0) {
                float fee = payAccountInfo.rechargeRate;
                int payBeanAmount = denomination - PayActivity.getInstance().mFinalPrice;//充值应用豆应产生的收入
                int tax = (int) (payBeanAmount * fee / 100);//手续费
                int beanAmount = payBeanAmount - tax;
                int bean = beanAmount / 10;
                // Dividing by 100 turns cents into yuan and setScale(2) pads to two decimals, so
                // 150 becomes "1.50".
                String charge2 = new BigDecimal(tax).divide(new BigDecimal(100.0)).setScale(2).toString();
                String strTmp1 = new BigDecimal(beanAmount).divide(new BigDecimal(100.0)).setScale(2).toString();
                String strTmp2 = new BigDecimal(PayActivity.getInstance().mFinalPrice).divide(new BigDecimal(100.0)).setScale(2).toString();
                message = "您支付" + (denomination / 100) + "元，其中商品价格" + strTmp2 + "元，手续费为" + charge2 + "元，存入应用豆" + strTmp1 + "元（" + bean + "豆)";
            } else {
                int payBeanAmount = denomination - PayActivity.getInstance().mFinalPrice;
                int bean = payBeanAmount / 10;
                String strTmp1 = new BigDecimal(payBeanAmount).divide(new BigDecimal(100.0)).setScale(2).toString();
                String strTmp2 = new BigDecimal(PayActivity.getInstance().mFinalPrice).divide(new BigDecimal(100.0)).setScale(2).toString();
                message = "您支付" + (denomination / 100) + "元，其中商品价格" + strTmp2 + "元，存入应用豆" + strTmp1 + "元（" + bean + "豆)";
            }
            new ConfirmDialogBuilder(this).setMessage(message).setPositiveButton(new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    submitPay(payAccountInfo, cardNumber1, cardPassword, cardType, denomination);
                }
            }).show();
        } else if (denomination < PayActivity.getInstance().mFinalPrice) {
            String message;
            if (payAccountInfo.rechargeRate > 0) {
                float fee = paySchema.rechargeRate;
                int tax = (int) (denomination * fee / 100);//充值卡手续费
                String feeStr = new BigDecimal(tax).divide(new BigDecimal(100.0)).setScale(2).toString();
                message = "您选择的卡面额小于订单金额，您可以先充值后支付（充值手续费" + feeStr + "元），或选用其他面额的卡支付";
            } else {
                message = "您选择的卡面额小于订单金额，您可以先充值后支付，或选用其他面额的卡支付";
            }
            new ConfirmDialogBuilder(SelectCardAmountActivity.this).setMessage(message).setPositiveButton("去充值", new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    submitCharge(payAccountInfo, cardNumber1, cardPassword, cardType, denomination);
                }
            }).setNegativeButton("更换卡", new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                }
            }).show();

        } else {
            // An exact match pays straight away without a confirmation dialog.
            submitPay(payAccountInfo, cardNumber1, cardPassword, cardType, denomination);
        }
    }

    /**
     * 确认充值金额
     *
     * @param payAccountInfo 支付信息
     * @param cardNumber1    卡号
     * @param cardPassword   密码
     * @param cardType       卡类型
     * @param denomination   卡面额
     */
    private void confirmRecharge(final PayAccountConfig payAccountInfo, final String cardNumber1, final String cardPassword, final String cardType, final int denomination) {
        // Example: 10000 cents at rate 5 gives a fee of 500 and 9500 credited, shown as 5.00 and
        // 95.00 yuan and 950 beans; the int cast truncates the fee to whole cents. With no rate
        // the charge is submitted without confirmation.
        if (payAccountInfo.rechargeRate > 0) {
            float fee = payAccountInfo.rechargeRate;
            int tax = (int) (denomination * fee / 100);
            int amount = denomination - tax;
            int bean = amount / 10;
            String charge1 = new BigDecimal(tax).divide(new BigDecimal(100.0)).setScale(2).toString();
            String charge2 = new BigDecimal(amount).divide(new BigDecimal(100.0)).setScale(2).toString();
            String message = "您共充值" + (denomination / 100) + "元，其中" + charge1 + "元为商家手续费，其余" + charge2 + "元（" + bean + "豆)充入应用豆";
            new ConfirmDialogBuilder(SelectCardAmountActivity.this).setMessage(message).setPositiveButton("继续充值", new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    submitCharge(payAccountInfo, cardNumber1, cardPassword, cardType, denomination);
                }
            }).setNegativeButton("其他充值方式", new DialogButtonListener() {
                @Override
                public void onDlgClick(View v) {
                    // Choosing another method closes this screen without submitting.
                    finish();
                }
            }).show();
        } else {
            submitCharge(payAccountInfo, cardNumber1, cardPassword, cardType, denomination);
        }
    }

    /**
     * 提交充值
     *
     * @param payAccountInfo 支付信息
     * @param cardNumber1    卡号
     * @param cardPassword   密码
     * @param cardType       卡类型
     * @param denomination   卡面额
     */
    public final void submitCharge(final PayAccountConfig payAccountInfo, final String cardNumber1, final String cardPassword, final String cardType, final int denomination) {
        // Both branches set the static charge flag, register this screen as the shared
        // PayActivity's current activity before launching, and put the card value in both fee and
        // denomination.
        if (payAccountInfo.payAccount == 8) {

            SdkMain.isCharge = true;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            //有网络向服务器提交充值请求
            if (ToolUtils.isNetworkConnected(PayActivity.getInstance().mActivity)) {
                PayByCardRequest request = new PayByCardRequest();
                request.payAccount = 8;
                request.fee = denomination;
                request.transId = PayActivity.getInstance().getmPricingMessageResponse().getTransId();
                request.cardId = cardNumber1;
                // The password is encrypted with the shared RANDOM_KEY before it goes into the
                // request; the card number is sent as typed.
                request.cardPwd = DesProxy.encrypt(cardPassword, PayActivity.getInstance().RANDOM_KEY);
                request.cardType = cardType;
                request.denomination = denomination;
                PayLauncher payLauncher = new PayLauncher();
                payLauncher.startPay(PayActivity.getInstance(), request, new BaseActivity.GameCardRechargePayResultCallBack());
            } else {
                SingleButtonDialogBuilder dialogBuilder = new SingleButtonDialogBuilder(PayActivity.getInstance().mActivity);
                // The resource helper is initialised with the current activity before the string
                // lookup that follows.
                com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.init(PayActivity.getInstance().mActivity);
                dialogBuilder.setMessage(com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getString("pay_network_unconnent", new Object[0])).setNotCancelable().setPositiveButton(new BaseActivity.NetworkUnconnectedListener()).show();
            }
        } else {
            SdkMain.isCharge = true;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            //提交充值请求
            PayByCardRequest request = new PayByCardRequest();
            request.fee = denomination;
            request.transId = PayActivity.getInstance().getmPricingMessageResponse().getTransId();
            request.payAccount = 2;
            request.cardId = cardNumber1;
            request.cardPwd = DesProxy.encrypt(cardPassword, PayActivity.getInstance().RANDOM_KEY);
            request.cardType = cardType;
            request.denomination = denomination;
            PayLauncher payLauncher = new PayLauncher();
            payLauncher.startPay(PayActivity.getInstance(), request, new BaseActivity.CardRechargePayResultCallBack());
        }
    }

    /**
     * Unlike submitCharge, fee is the order's final price while denomination is the card value;
     * the fee id and transaction id come from PayActivity, the earlier transaction id from
     * PayResultQuerier, and isCharge is set false.
     */
    public final void submitPay(PayAccountConfig payAccountInfo, final String cardNumber1, final String cardPassword, final String cardType, final int denomination) {
        if (payAccountInfo.payAccount == 8) { // 游戏点卡支付
            SdkMain.isCharge = false;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            PayByCardRequest request = new PayByCardRequest();
            request.payAccount = 8;
            request.oldPayTransId = PayResultQuerier.errorMessage;
            request.fee = PayActivity.getInstance().mFinalPrice;
            request.feeId = PayActivity.getInstance().mFeeinfoSchema.getFeeId();
            request.transId = PayActivity.getInstance().mPricingMessageResponse.getTransId();
            request.cardId = cardNumber1;
            request.cardPwd = DesProxy.encrypt(cardPassword, PayActivity.getInstance().RANDOM_KEY);
            request.cardType = cardType;
            request.denomination = denomination;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            PayLauncher payLauncher = new PayLauncher();
            // The game-card callback receives the card type, whereas the recharge-card callback
            // below receives the whole request.
            payLauncher.startPay(PayActivity.getInstance(), request, new BaseActivity.GameCardsPayResultCallBack(cardType));
        } else { // 充值卡支付
            SdkMain.isCharge = false;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            PayByCardRequest request = new PayByCardRequest();
            request.payAccount = 2;
            request.oldPayTransId = PayResultQuerier.errorMessage;
            request.fee = PayActivity.getInstance().mFinalPrice;
            request.feeId = PayActivity.getInstance().mFeeinfoSchema.getFeeId();
            request.transId = PayActivity.getInstance().mPricingMessageResponse.getTransId();
            request.cardType = cardType;
            request.cardId = cardNumber1;
            request.cardPwd = DesProxy.encrypt(cardPassword, PayActivity.getInstance().RANDOM_KEY);
            request.denomination = denomination;
            PayActivity.getInstance().mActivity = SelectCardAmountActivity.this;
            PayLauncher payLauncher = new PayLauncher();
            payLauncher.startPay(PayActivity.getInstance(), request, new BaseActivity.CardsPayResultCallBack(request));
        }
    }

    /**
     * Each index selects a stored face-value list and the number and password length limits for
     * that card format; an index other than 0 to 2 leaves every previous value in place.
     */
    private void loadCardTypes(int keyOffset) {
        if (keyOffset == 0) {
            cardValues = PayConfigHelper.getInstance(this).getShenZhouFuPayList2("shenzhoufu_pay_szx");
            minCardNumberLength = 10;
            cardNumberLength = 17;
            minPasswordLength = 8;
            passwordLength = 21;
        } else if (keyOffset == 1) {
            cardValues = PayConfigHelper.getInstance(this).getShenZhouFuPayList2("shenzhoufu_pay_unicom");
            minCardNumberLength = 15;
            cardNumberLength = 15;
            minPasswordLength = 19;
            passwordLength = 19;
        } else if (keyOffset == 2) {
            cardValues = PayConfigHelper.getInstance(this).getShenZhouFuPayList2("shenzhoufu_pay_telecom");
            minCardNumberLength = 19;
            cardNumberLength = 19;
            minPasswordLength = 18;
            passwordLength = 18;
        }

        // A missing list closes the screen, so callers must check cardValues for null and stop.
        if (cardValues == null) {
            showMessage("数据解析出错");
            finish();
        } else {
            cardAmountLabels = new String[cardValues.size()];
            for (int i = 0; i < (cardValues.size()); i++) {
                // Each face value string is in cents and is labelled in whole yuan, so "10000"
                // becomes "100元".
                int card = (Integer.parseInt((String) cardValues.get(i))) / 100;
                String cardValue = card + "元";
                cardAmountLabels[i] = cardValue;
            }
        }
    }
}
