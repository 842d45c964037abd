/*
 * Builds and runs a card-payment page: it loads the card types allowed for the request amount,
 * lets the user pick a type and a face value, takes a card number and password, and gives the
 * handler to a pay-button listener. onContentReady picks one of two layouts by
 * AppConfig.useIndexLayout: a side list of types with a grid of face values, or two spinner-style
 * rows. Choosing a type, through selectCategory or loadDenoOptions, refills the shared denoValues
 * and denoLabels lists and sets that type's length limits and patterns, which the hint and label
 * helpers then read. updateAmount sends a card payment for an existing handler and then queries
 * its result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.statistics.EventManager;
import com.fentenix.pay.mobile.data.PayType;
import com.fentenix.pay.mobile.protocol.response.ChargeResult;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.TitledPageHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayOptionAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayRequester;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuerier;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FormatUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class CardPayHandler extends TitledPageHandler {
    Map cardTypeMap = new TreeMap();

    /**
     * Filled from the key and value views of the same map, so position i in cardTypeIds and in
     * cardTypeNames name the same entry as long as that map walks both views in the same order.
     */
    private ArrayList cardTypeIds = new ArrayList();
    ArrayList cardTypeNames = new ArrayList();

    // 类别选择器
    LinearLayout indexLayout;

    TextView indexTitle;
    LinearLayout entryLayout;
    // 卡面额视图
    private MyGridView denoGrid;
    private PayOptionAdapter denoAdapter;

    TextView warnView;

    View indexBar;
    View titleBar;

    // 输入的卡号/密码
    EditText cardNumEdit;
    EditText cardPwdEdit;

    // 卡号和密码的长度
    int cardNumMin;
    int cardNumMax;
    int pwdMin;
    int pwdMax;

    // 卡号密码结构
    String cardNumRegex;
    String cardPwdRegex;

    /**
     * Holds a card type id taken from cardTypeIds, not a list position; updateAmount relies on
     * this to look the name up in cardTypeMap.
     */
    int selectedType = 0;
    /**
     * Position of the chosen face value in denoLabels and in the grid; reset to 0 whenever the
     * type changes.
     */
    int selectedDeno = 0;

    // 请求数据
    AccountRequest request;
    /**
     * True only when payType.ifSplit is 1 and discount is at most 100; for example ifSplit 1 with
     * discount 120 gives false.
     */
    boolean fastPay = true;

    // 卡面额
    ArrayList denoLabels = new ArrayList();
    /**
     * Face values as numeric strings; each is parsed and divided by 100 to build the label shown
     * beside it in denoLabels.
     */
    ArrayList denoValues;

    TextView denoTipView;

    int retryCount = 0;
    int extraAmount = 0;
    private int discount = 0;

    /**
     * 卡支付构造器
     */
    public CardPayHandler(PageNavigator payNav, String title, PayType payType, AccountRequest request, View refreshAction) {

        super(payNav, title, refreshAction);
        this.request = request;
        // The discount check below runs after this assignment, so a discount above 100 always
        // turns fastPay off, whatever ifSplit holds.
        fastPay = payType.ifSplit == 1;
        this.discount = payType.discount;
        if(this.discount >100)
        {
            fastPay=false;
        }
        // 保存当前界面ID
        EventManager.getInstance(page.activity2.activity).saveEvent(1601);
    }

    public final void release() {
    }

    @Override
    protected final void onContentReady(View bodyView) {
        cardTypeMap = PayPluginManager.getInstance(page.activity2.activity).getCardTypeNames(request.amount);
        // Keys and values are copied in two separate passes; the lists stay aligned only because
        // both passes walk the same map.
        for (Integer j : (Set<Integer>) cardTypeMap.keySet()) {
            cardTypeIds.add(j);
        }
        for (String s1 : (Collection<String>) cardTypeMap.values()) {
            cardTypeNames.add(s1);
        }
        state.index = 1601;
        // Index layout: a touchable list of card types plus a grid of face values; the other
        // branch, below the return, uses spinner rows instead.
        if (AppConfig.useIndexLayout) {
            indexBar = bodyView.findViewById(ResUtils.getId("indexbar"));
            titleBar = bodyView.findViewById(ResUtils.getId("titlebar"));
            indexLayout = (LinearLayout) bodyView.findViewById(ResUtils.getId("index_ly"));
            indexTitle = (TextView) bodyView.findViewById(ResUtils.getId("index_title"));

            entryLayout = (LinearLayout) bodyView.findViewById(ResUtils.getId("entrybar"));

            String str[] = new String[cardTypeNames.size()];
            for (int i = 0; i < str.length; i++) {
                str[i] = (String) cardTypeNames.get(i);
            }
            for (int i = 0; i < str.length; i++) {
                View item = ListItemLayout.createView(page.activity2.activity);
                View body = item.findViewById(ResUtils.getId("item"));
                TextView title = (TextView) item.findViewById(ResUtils.getId("item_text"));

                title.setText(str[i]);
                body.setTag(i);
                // Reacts only to ACTION_DOWN and consumes it; any other action returns false, so
                // the type changes as soon as the finger touches the item.
                body.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            final int index = (Integer) view.getTag();
                            // Refills denoValues, denoLabels and the length rules for the touched
                            // type; updateDenoLabel and the adapter refresh read what it has just
                            // written.
                            selectCategory(index);

                            updateDenoLabel(index);

                            resetItemStyles();
                            denoAdapter.notifyDataSetChanged();
                            // Posted so that it runs on a later pass of the message loop, after
                            // the grid has had the chance to rebuild its cells for the new labels;
                            // calling getChildAt(0) at once could reach the old cells.
                            new Handler().post(new Runnable() {
                                public void run() {
                                    selectedDeno = 0;
                                    resetItemStyles();

                                    View item = denoGrid.getChildAt(0);
                                    View btn = item.findViewById(ResUtils.getId("btn"));
                                    TextView l = (TextView) item.findViewById(ResUtils.getId("text"));

                                    int btnColor = Color.parseColor("#fec10a");
                                    btn.setBackgroundColor(btnColor);
                                    l.setTextColor(Color.parseColor("#ffffff"));

                                }
                            });

                            // Requires denoLabels to hold at least one entry; an empty list makes
                            // updateHints throw on get(0).
                            updateHints(0);
                            return true;
                        }
                        return false;
                    }
                });

                indexLayout.addView(item);
            }

            // Must run before the adapter is built, because it is what first fills denoLabels for
            // the grid.
            selectCategory(0);

            selectedDeno = 0;

            entryLayout.removeAllViews();
            View child = CardPayLayout.build(page.activity2.activity);
            entryLayout.addView(child);

            View cardNum = child.findViewById(ResUtils.getId("card_num"));
            View cardPwd = child.findViewById(ResUtils.getId("card_pwd"));

            TextView tv1 = (TextView) cardNum.findViewById(ResUtils.getId("tv"));
            TextView tv2 = (TextView) cardPwd.findViewById(ResUtils.getId("tv"));

            tv1.setText(ResUtils.getText("pay_szf_card_input_label"));
            tv2.setText(ResUtils.getText("pay_szf_pwd_input_label"));

            denoGrid = (MyGridView) child.findViewById(ResUtils.getId("deno_grid"));
            // Gets the denoLabels list itself; the touch handler refills that same list and then
            // calls notifyDataSetChanged.
            denoAdapter = new PayOptionAdapter(page.activity2, denoLabels);
            denoGrid.setAdapter(denoAdapter);
            // Highlights the first cell once the grid has laid out its children, matching
            // selectedDeno = 0 set above.
            new Handler().post(new Runnable() {
                public void run() {
                    View item = denoGrid.getChildAt(0);
                    View btn = item.findViewById(ResUtils.getId("btn"));
                    TextView l = (TextView) item.findViewById(ResUtils.getId("text"));

                    int btnColor = Color.parseColor("#fec10a");
                    btn.setBackgroundColor(btnColor);
                    l.setTextColor(Color.parseColor("#ffffff"));
                }
            });

            denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View target, int position, long id) {
                    //update old select body/text
                    if (selectedDeno != -1) {
                        View item = denoGrid.getChildAt(selectedDeno);
                        View btn = item.findViewById(ResUtils.getId("btn"));
                        TextView l = (TextView) item.findViewById(ResUtils.getId("text"));

                        Activity host = page.activity2.activity;
                        btn.setBackgroundDrawable(BackgroundDrawables.get());
                        l.setTextColor(Color.parseColor("#535353"));
                    }

                    //update new select
                    View item = denoGrid.getChildAt(position);
                    View btn = item.findViewById(ResUtils.getId("btn"));
                    TextView l = (TextView) item.findViewById(ResUtils.getId("text"));

                    int btnColor = Color.parseColor("#fec10a");
                    btn.setBackgroundColor(btnColor);
                    l.setTextColor(Color.parseColor("#ffffff"));

                    selectedDeno = position;
                    updateHints(selectedDeno);
                }
            });

            cardNumEdit = (EditText) cardNum.findViewById(ResUtils.getId("et"));
            cardPwdEdit = (EditText) cardPwd.findViewById(ResUtils.getId("et"));

            // One formatter is made for each field and is not kept in a field of this handler.
            new CardNumberFormatter(cardNumEdit);
            new CardNumberFormatter(cardPwdEdit);

            setupEditText(cardNumEdit);
            setupEditText(cardPwdEdit);

            // Runs before denoTipView is looked up because it touches only the two edit fields;
            // updateDenoLabel writes denoTipView, so it has to come after that lookup.
            updateHints(0);

            denoTipView = (TextView) child.findViewById(ResUtils.getId("szf_deno_tip"));
            updateDenoLabel(0);

            warnView = (TextView) child.findViewById(ResUtils.getId("warn"));
            String warn = FormatUtils.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
            warnView.setText(Html.fromHtml(warn));

            TextView payTip = (TextView) child.findViewById(ResUtils.getId("pay_tip"));
            String payAmount = FormatUtils.formatAmount(request.amount, "");
            String s = "";
            // Builds HTML: pay_tip1, the formatted request amount wrapped in a Font colour tag,
            // then pay_tip2.
            s += ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip1") + "<Font color=\"#ff6600\">" + payAmount + "</Font>" + ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip2");
            if(this.discount > 100)
            {
                // Only when discount is above 100, a comma and the fee_rate text are appended,
                // filled with PayDispatcher.lastResultCode formatted as an amount.
                s += ","+ResourceLoader.getInstance(page.activity2.activity).getString("fee_rate", "<Font color=\"#ff6600\">"+ FormatUtils.formatAmount(PayDispatcher.lastResultCode,"") + "</Font>");
            }
            payTip.setText(Html.fromHtml(s));

            //payButton
            View payButton = child.findViewById(ResUtils.getId("pay_btn"));
            payButton.setOnClickListener(new CardPayValidateListener(this));

            return;
        }

        View cardType = bodyView.findViewById(ResUtils.getId("card_type"));
        View cardDeno = bodyView.findViewById(ResUtils.getId("card_deno"));
        View cardNum = bodyView.findViewById(ResUtils.getId("card_num"));
        View cardPwd = bodyView.findViewById(ResUtils.getId("card_pwd"));

        warnView = (TextView) bodyView.findViewById(ResUtils.getId("warn"));
        String warn = FormatUtils.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
        warnView.setText(Html.fromHtml(warn));

        TextView tv0 = (TextView) cardType.findViewById(ResUtils.getId("tv"));
        TextView tv1 = (TextView) cardDeno.findViewById(ResUtils.getId("tv"));
        TextView tv2 = (TextView) cardNum.findViewById(ResUtils.getId("tv"));
        TextView tv3 = (TextView) cardPwd.findViewById(ResUtils.getId("tv"));

        tv0.setText(ResUtils.getText("pay_szf_card_style_label"));
        tv1.setText(ResUtils.getText("pay_szf_new_deno_label"));
        tv2.setText(ResUtils.getText("pay_szf_card_input_label"));
        tv3.setText(ResUtils.getText("pay_szf_pwd_input_label"));

        cardNumEdit = (EditText) cardNum.findViewById(ResUtils.getId("et"));
        cardPwdEdit = (EditText) cardPwd.findViewById(ResUtils.getId("et"));

        new CardNumberFormatter(cardNumEdit);
        new CardNumberFormatter(cardPwdEdit);

        setupEditText(cardNumEdit);
        setupEditText(cardPwdEdit);

        // Fills denoLabels and denoValues for the first type before the spinner rows below read
        // entry 0 of each.
        loadDenoOptions(0);

        TextView payTip = (TextView) bodyView.findViewById(ResUtils.getId("pay_tip"));
        String payAmount = FormatUtils.formatAmount(request.amount, "");
        String s = "";
        s += ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip1") + "<Font color=\"#ff6600\">" + payAmount + "</Font>" + ResourceLoader.getInstance(page.activity2.activity).getString("pay_tip2");
        if(this.discount > 100)
        {
            s += ","+ResourceLoader.getInstance(page.activity2.activity).getString("fee_rate", "<Font color=\"#ff6600\">"+ FormatUtils.formatAmount(PayDispatcher.lastResultCode,"") + "</Font>");
        }
        payTip.setText(Html.fromHtml(s));

        String[] typeOptions = new String[cardTypeNames.size()];
        for (int i = 0; i < typeOptions.length; i++) {
            typeOptions[i] = (String) cardTypeNames.get(i);
        }

        View typeSpinner = cardType.findViewById(ResUtils.getId("spr"));
        View denoSpinner = cardDeno.findViewById(ResUtils.getId("spr"));

        TextView typeText = (TextView) typeSpinner.findViewById(android.R.id.text1);
        typeText.setText((String) cardTypeNames.get(0));

        TextView denoText = (TextView) denoSpinner.findViewById(android.R.id.text1);
        denoText.setText((String) denoLabels.get(0));

        // selectedDeno is still 0 here, so the hint uses the first face value of the first type.
        updateHintsForAmount((String) denoValues.get(selectedDeno));

        // The type listener is also given the face-value spinner, so that a type change can reach
        // that row.
        typeSpinner.setOnClickListener(new CardTypeClickListener(this, typeOptions, typeSpinner, denoSpinner));

        // A fixed array made from denoLabels at this moment; later changes to denoLabels do not
        // reach it.
        String[] denoOptions = new String[denoLabels.size()];
        for (int i = 0; i < denoOptions.length; i++) {
            denoOptions[i] = (String) denoLabels.get(i);
        }

        denoSpinner.setOnClickListener(new CardDenoClickListener(this, denoOptions, denoSpinner));

        View payButton = bodyView.findViewById(ResUtils.getId("pay_btn"));
        // The spinner layout wires CardPaySubmitListener, while the index layout wires
        // CardPayValidateListener.
        payButton.setOnClickListener(new CardPaySubmitListener(this));
    }

    /**
     * Turns a raw face value into whole units by integer division, so "5000" gives "50元" and
     * "1050" gives "10元". A string that is not a number throws NumberFormatException.
     */
    void updateHintsForAmount(String value) {
        int denoValue = Integer.parseInt(value);
        int actualValue = denoValue / 100;

        String actualValueStr = actualValue + "元";

        String cardNumHint = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardno", actualValueStr);
        String cardPwdHint = ResourceLoader.getInstance(page.activity2.activity).getString("pay_please_input_cardpwd", actualValueStr);

        cardNumEdit.setHint(cardNumHint);
        cardPwdEdit.setHint(cardPwdHint);
    }

    /**
     * Sets the face values, the length limits and the patterns for the type at typeIndex in
     * cardTypeIds. Only ids 0, 1 and 2 set new values; for any other id the earlier denoValues and
     * limits stay. selectCategory repeats these data steps, so a change to the limits needs making
     * in both.
     */
    void loadDenoOptions(int typeIndex) {
        int i = (Integer) cardTypeIds.get(typeIndex);
        if (i == 0) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_szx", new int[]{request.amount});
            cardNumMin = 10;
            cardNumMax = 17;
            pwdMin = 8;
            pwdMax = 21;
            cardNumRegex = "^[0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        } else if (i == 1) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_unicom", new int[]{request.amount});
            // Min equal to max means a fixed length: for this id the number must be exactly 15
            // digits and the password exactly 19.
            cardNumMin = 15;
            cardNumMax = 15;
            pwdMin = 19;
            pwdMax = 19;
            cardNumRegex = "^[0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        } else if (i == 2) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_telecom", new int[]{request.amount});
            cardNumMin = 19;
            cardNumMax = 19;
            pwdMin = 18;
            pwdMax = 18;
            // This id's card number may contain letters; its password stays digits only.
            cardNumRegex = "^[A-Za-z0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        }

        // denoLabels is cleared and refilled in place rather than replaced, because the grid
        // adapter holds this same list.
        denoLabels.clear();
        for (String value : (ArrayList<String>) denoValues) {
            int denoValue = Integer.parseInt(value);
            String str = (denoValue / 100) + "元";
            denoLabels.add(str);
        }

        // Set after the labels are rebuilt, and it stores the id, not typeIndex.
        selectedType = i;
    }

    /**
     * Highlights the list item at index, clears the highlight on all the others, then loads that
     * type's data just as loadDenoOptions does. The order of items in indexLayout has to match
     * cardTypeIds, since the same index is used in both.
     */
    private void selectCategory(int index) {
        // reset all nodes first------------------
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            View node = indexLayout.getChildAt(i);
            View body = node.findViewById(ResUtils.getId("item"));
            TextView title = (TextView) node.findViewById(ResUtils.getId("item_text"));

            body.setBackgroundColor(Color.parseColor("#00000000"));
            title.setTextColor(Color.parseColor("#666666"));
        }
        // select current node---------------------
        View node = indexLayout.getChildAt(index);
        View body = node.findViewById(ResUtils.getId("item"));
        TextView title = (TextView) node.findViewById(ResUtils.getId("item_text"));

        body.setBackgroundColor(Color.parseColor("#3399ff"));
        title.setTextColor(Color.parseColor("#ffffff"));

        int i = (Integer) cardTypeIds.get(index);
        if (i == 0) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_szx", new int[]{request.amount});
            cardNumMin = 10;
            cardNumMax = 17;
            pwdMin = 8;
            pwdMax = 21;
            cardNumRegex = "^[0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        } else if (i == 1) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_unicom", new int[]{request.amount});
            cardNumMin = 15;
            cardNumMax = 15;
            pwdMin = 19;
            pwdMax = 19;
            cardNumRegex = "^[0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        } else if (i == 2) {
            denoValues = PayPluginManager.getInstance(page.activity2.activity).getCardValues(
                    "shenzhoufu_pay_telecom", new int[]{request.amount});
            cardNumMin = 19;
            cardNumMax = 19;
            pwdMin = 18;
            pwdMax = 18;
            cardNumRegex = "^[A-Za-z0-9]+$";
            cardPwdRegex = "^[0-9]+$";
        }

        denoLabels.clear();
        for (String value : (ArrayList<String>) denoValues) {
            int denoValue = Integer.parseInt(value);
            String str = (denoValue / 100) + "元";
            denoLabels.add(str);
        }

        selectedType = i;
    }

    /**
     * Restores the default look of every cell the grid holds now; callers then highlight just one.
     */
    private void resetItemStyles() {
        for (int i = 0; i < denoGrid.getChildCount(); i++) {
            View item = denoGrid.getChildAt(i);
            View btn = item.findViewById(ResUtils.getId("btn"));
            TextView l = (TextView) item.findViewById(ResUtils.getId("text"));

            Activity host = page.activity2.activity;
            btn.setBackgroundDrawable(BackgroundDrawables.get());
            l.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * An index of -1 clears both hints; any other index must be a valid position in denoLabels,
     * whose entries already carry the "元" unit, unlike the raw value that updateHintsForAmount
     * takes.
     */
    private void updateHints(int index) {
        if (index == -1) {
            cardNumEdit.setHint("");
            cardPwdEdit.setHint("");
            return;
        }

        String text = (String) denoLabels.get(index);
        String cardNumHint = ResourceLoader.getInstance(page.activity2.activity).getString(
                "pay_please_input_cardno", text);
        String cardPwdHint = ResourceLoader.getInstance(page.activity2.activity).getString(
                "pay_please_input_cardpwd", text);

        cardNumEdit.setHint(cardNumHint);
        cardPwdEdit.setHint(cardPwdHint);
    }

    /**
     * Puts the highlighted name of the type at index into the pay_card_deno_label text and shows
     * it as HTML in denoTipView.
     */
    private void updateDenoLabel(int index) {
        String hilightStr = FormatUtils.highlight((String) cardTypeNames.get(index));
        String s = ResourceLoader.getInstance(page.activity2.activity).getString("pay_card_deno_label", hilightStr);
        denoTipView.setText(Html.fromHtml(s));
    }

    private void setupEditText(EditText edit) {
        // length limit
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // single line, digits and letters
        edit.setSingleLine(true);
        // Lets in only ASCII digits and letters; reporting TYPE_CLASS_TEXT asks for a text
        // keyboard, so letters can be typed for the card types that accept them.
        edit.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
            }

            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    /**
     * Pays with the card whose face value the user confirmed above the price; the difference goes
     * to the balance, so the account is offered registration afterwards.
     */
    static void updateAmount(final CardPayHandler handler) {
        // Set before the request is sent, so the flag is already in place when the callback runs.
        handler.page.activity2.fastPayNeedReg = true;
        // The payment reuses the order id held in PayResultQuerier.pendingOrderId rather than
        // making a new one.
        handler.request.orderId = PayResultQuerier.pendingOrderId;
        new PayRequester().payCard(handler.page.activity2, handler.request, new PayCallback() {
            public void onResult(Object obj) {
                // selectedType holds a card type id, which autoboxes to an Integer key of
                // cardTypeMap, so this yields that type's display name.
                handler.page.activity2.fastPayType = (String) handler.cardTypeMap.get(handler.selectedType);
                // Starts a result query for the order id that the charge result returns.
                new PayResultQuerier(handler.page.activity2).queryPayResult2(2, ((ChargeResult) obj).orderId, null);
            }
        });
    }
}
