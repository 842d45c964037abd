/*
 * Builds and runs a card-payment charge screen. It loads card types and denomination labels from
 * configuration, lets the user pick a card type and a denomination, and reads a card number and
 * password. It then submits a charge request and polls for the charge result. initView picks one
 * of two layouts: an index layout (createIndex, then createEntry) with a side list of card types
 * and a grid of denominations, or a portrait layout (dealwithPortraitUI) with tap-to-open dialogs.
 * Both paths share the parallel lists pcid, pmid and descs, the chosen pcID/pmID pair and price,
 * which each selection updates and the pay button reads.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.adapter.PayButtonAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.ChargeStatusPoller;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.CardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CommonUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardNumberFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.protocol.response.AccountCheckResponse;
import com.fentenix.pay.statistics.EventStatistics;

import java.util.ArrayList;

/**
 * getActivity() supplies the host whose fields (mActivity, mHelper, RANDOM_KEY) and helpers this
 * handler reads throughout; mBaseTab is the tab sent back to its top after a charge.
 */
public class AGaoYangChargeHandler extends BaseHandler {

    /**
     * The three index-layout containers are only looked up when AppConfig.useIndexLayout is set;
     * the portrait path leaves them null.
     */
    private LinearLayout entryLy;
    private LinearLayout indexLy;
    private View indexbar;

    private MyGridView denoGridView;
    /**
     * Starts empty and is replaced by the list from PayConfigHelper. Every reader drops the last
     * character of a label and parses the rest as a whole number, so each label must be digits
     * followed by exactly one unit character.
     */
    private ArrayList denoArrayString = new ArrayList();
    /**
     * Position of the selected denomination. The grid click handler treats -1 as nothing to clear,
     * but the code here only sets it to 0, a dialog row or a clicked grid position.
     */
    private int shenZhouAmountIndex = 0;
    /**
     * Assigned in handlerUITips; showCardDesc writes to it, so it must be set before any card-type
     * row is touched in the index layout.
     */
    TextView szf_deno_tip;
    TextView paytipTV;
    private TextView warnTV;
    private EditText cardNumET, cardPwdET;
    public String cardType;

    /**
     * Ids of the current card-type choice, copied from pcid and pmid at the same index and sent as
     * cardTypeId and cardMerchantId.
     */
    private String pcID, pmID;
    /**
     * Parallel lists: entry i of pcid, pmid and descs all come from one gaoyang_cardtype_ value,
     * so they must stay the same length and in the same order.
     */
    private ArrayList pcid = new ArrayList();
    private ArrayList pmid = new ArrayList();
    private ArrayList descs = new ArrayList();
    /**
     * Number of gaoyang_cardtype_ keys to read, parsed from configuration with "0" as the default.
     */
    private int gaoyangCardNum;
    /**
     * Selected amount in hundredths of the label's unit: a label of 50 plus its unit character
     * gives 5000. The pay request sends it as both denomination and payAmount.
     */
    private int price = 0;
    private String chargeTransId;
    private PayButtonAdapter gridAdapter;
    /**
     * Fee-adjusted amount from AUserChargeHandler, recomputed on each call to displayGetAibeiBi
     * and used only for the displayed tip.
     */
    private int finalPrice = 0;

    public AGaoYangChargeHandler(BaseTab tab, String name, View position) {
        super(tab, name, position);
        EventStatistics.getInstance(this.getActivity().mActivity).recordEvent(1601);
    }

    @Override
    protected void initView(View view) {
        // Both layouts use this id, the same event id the constructor records.
        this.mViewBean.id = 1601;
        // createIndex must run before createEntry, because it fills denoArrayString and the
        // card-type lists that createEntry's grid adapter and tips read.
        if (AppConfig.useIndexLayout) {
            indexbar = view.findViewById(ResourceUtils.getId("indexbar"));
            indexLy = (LinearLayout) view.findViewById(ResourceUtils.getId("index_ly"));
            entryLy = (LinearLayout) view.findViewById(ResourceUtils.getId("entrybar"));
            createIndex();
            createEntry();
        } else {
            dealwithPortraitUI(view);
        }
    }

    /**
     * Order matters in this setup. gaoyangInit must fill the lists before the first label and
     * first card type are read. The edit fields must be assigned before
     * dealwithProtaritDisplayHint sets their hints. An empty label list or no configured card
     * types throws at the get(0) calls.
     */
    private void dealwithPortraitUI(View view) {
        warnTV = (TextView) view.findViewById(ResourceUtils.getId("warn"));
        // The prefix goes through AmountFormatter.format and the whole string is parsed by
        // Html.fromHtml, so markup in it is rendered rather than shown.
        String str = AmountFormatter.format("温馨提示: ") + ResourceUtils.getString("pay_card_warn");
        warnTV.setText(Html.fromHtml(str));

        View item1 = view.findViewById(ResourceUtils.getId("card_type"));
        View item2 = view.findViewById(ResourceUtils.getId("card_deno"));
        View item3 = view.findViewById(ResourceUtils.getId("card_num"));
        View item4 = view.findViewById(ResourceUtils.getId("card_pwd"));
        TextView item1Text = (TextView) item1.findViewById(ResourceUtils.getId("tv"));
        TextView item2Text = (TextView) item2.findViewById(ResourceUtils.getId("tv"));
        TextView item3Text = (TextView) item3.findViewById(ResourceUtils.getId("tv"));
        TextView item4Text = (TextView) item4.findViewById(ResourceUtils.getId("tv"));

        item1Text.setText(ResourceUtils.getLabel("pay_szf_card_style_label"));
        item2Text.setText(ResourceUtils.getLabel("pay_szf_new_deno_label"));
        item3Text.setText(ResourceUtils.getLabel("pay_szf_card_input_label"));
        item4Text.setText(ResourceUtils.getLabel("pay_szf_pwd_input_label"));

        cardNumET = (EditText) item3.findViewById(ResourceUtils.getId("et"));
        cardPwdET = (EditText) item4.findViewById(ResourceUtils.getId("et"));
        new CardNumberFormatter(cardNumET);
        new CardNumberFormatter(cardPwdET);
        // setEditTextStyle runs after the formatter is attached; its setFilters call replaces the
        // field's whole filter array with the single 32-character limit.
        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);

        gaoyangInit();
        paytipTV = (TextView) view.findViewById(ResourceUtils.getId("pay_tip"));

        // Price starts from the first label. For a label of 30 plus one unit character,
        // subSequence drops the last character, and 30 * 100 = 3000.
        String denoText = (String) denoArrayString.get(0);
        price = Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100;
        displayGetAibeiBi(Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100);

        dealwithProtaritDisplayHint(price + "");
        View item_type_spr = item1.findViewById(ResourceUtils.getId("spr"));

        // AlertDialog.setItems needs a String[], so the descriptions are copied out of the raw
        // list once here.
        final String[] descsArray = new String[descs.size()];
        for (int i = 0; i < descs.size(); i++) {
            descsArray[i] = (String) descs.get(i);
        }

        item_type_spr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity().mActivity).setItems(descsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking row which copies the ids at that same index, which depends on
                        // the three parallel lists staying aligned.
                        pcID = (String) pcid.get(which);
                        pmID = (String) pmid.get(which);
                        ((TextView) item_type_spr.findViewById(android.R.id.text1)).setText((CharSequence) descs.get(which));
                    }
                }).show();
            }
        });

        // Preselects the first card type, so pcID and pmID hold its ids even if the dialog is
        // never opened.
        matchCardType(descs, item_type_spr);

        View item_deno_spr = item2.findViewById(ResourceUtils.getId("spr"));
        final String[] denoArray = new String[denoArrayString.size()];
        for (int i = 0; i < denoArrayString.size(); i++) {
            denoArray[i] = (String) denoArrayString.get(i);
        }

        // Shows the first label to match the price already derived from it above.
        setDenoDefaultSelect(denoArrayString, item_deno_spr);

        item_deno_spr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity().mActivity).setItems(denoArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same derivation as the initial price; the pay tip and both hints are
                        // then redrawn for the new amount.
                        shenZhouAmountIndex = which;
                        String denoText = (String) denoArrayString.get(shenZhouAmountIndex);
                        price = Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100;
                        displayGetAibeiBi(Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100);
                        dealwithProtaritDisplayHint(price + "");
                        ((TextView) item_deno_spr.findViewById(android.R.id.text1)).setText((CharSequence) denoArrayString.get(which));
                    }
                }).show();
            }
        });
        btn_charge(view);
    }

    /**
     * Shows the first label and resets the index to 0; the caller sets price separately.
     */
    private void setDenoDefaultSelect(ArrayList denos,View item_deno_spr) {
        ((TextView) item_deno_spr.findViewById(android.R.id.text1)).setText((CharSequence) denos.get(0));
        shenZhouAmountIndex = 0;
    }

    /**
     * Shows the first type's description and copies its ids; it needs at least one configured card
     * type.
     */
    private void matchCardType(ArrayList types,View item_type_spr) {
        ((TextView) item_type_spr.findViewById(android.R.id.text1)).setText((CharSequence) types.get(0));
        pcID = (String) pcid.get(0);
        pmID = (String) pmid.get(0);
    }

    /**
     * Left empty; selections, tips and hints are refreshed by the click and touch handlers
     * instead.
     */
    @Override
    public void initRefresh() {
    }

    /**
     * Integer division by 100 turns the price back into whole units. "5000" becomes 50 followed by
     * the unit character in both hints, and any part below 100 is dropped.
     */
    private void dealwithProtaritDisplayHint(String priceStr){
        int cur = Integer.parseInt(priceStr);

        String priceInt = cur/100 + "元";
        String str1 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardno", priceInt);
        String str2 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd", priceInt);

        cardNumET.setHint(str1);
        cardPwdET.setHint(str2);
    }

    /**
     * Sets up the portrait pay button; its click handler runs the same steps as the one in
     * createEntry.
     */
    private void btn_charge(View view) {
        Button payBtn = (Button) view.findViewById(ResourceUtils.getId("pay_btn"));
        payBtn.setText(ResourceHelper.getInstance(getActivity().mActivity).getString("pay_charge_btn_text", ResourceUtils.getString("pay_v_name")));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStatistics.getInstance(getActivity().mActivity).recordEvent(1602);
                CommonUtils.dismissKeyboard(getActivity().mActivity);
                // orderID holds the cleaned card password text, read through
                // CardNumberFormatter.getCleanText like the card number.
                final String cardid = CardNumberFormatter.getCleanText(cardNumET);
                final String orderID = CardNumberFormatter.getCleanText(cardPwdET);

                // The checks run in this order, and the first failure shows a toast and stops:
                // empty number, empty password, number under 10 characters, password under 8
                // characters.
                if (TextUtils.isEmpty(cardid)) {
                    Toast.makeText(getActivity().mActivity, ResourceHelper.getInstance(getActivity().mActivity).getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(orderID)) {
                    Toast.makeText(getActivity().mActivity, ResourceHelper.getInstance(getActivity().mActivity).getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (cardid.length() < 10) {
                    String hint = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_no_min_error", 10);
                    Toast.makeText(getActivity().mActivity, hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (orderID.length() < 8) {
                    String hint = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_pwd_min_error", 8);
                    Toast.makeText(getActivity().mActivity, hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password is passed through DesProxy.encrypt with the activity's RANDOM_KEY
                // before it goes into the request; the card number goes in as entered.
                // denomination and payAmount both carry the unadjusted price.
                AccountCheckRequest request = new AccountCheckRequest();
                request.payAccount = 18;
                request.cardNo = cardid;
                request.cardPwd = DesProxy.encrypt(orderID, getActivity().RANDOM_KEY);
                request.cardTypeId = pcID;
                request.cardMerchantId = pmID;
                request.denomination = price;
                request.payAmount = price;
                request.pricingId = getActivity().getmPricingMessageResponse().getPricingId();
                // When the dispatcher calls back, the response's transId goes to
                // ChargeStatusPoller with the same payAccount value 18. When polling calls back,
                // the tab returns to its top.
                new PayDispatcher().payShenzhoufu(getActivity(), request, new PayCallback() {
                    @Override
                    public void PCallBack(Object object) {
                        AccountCheckResponse response = (AccountCheckResponse) object;
                        Logger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
                        new ChargeStatusPoller(getActivity()).startCharging(18, response.transId, null, new ICallBack() {
                            @Override
                            public void onCallBack() {
                                mBaseTab.back2Top();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads the card types from configuration. Keys gaoyang_cardtype_1 through gaoyang_cardtype_N
     * are read, and empty values are skipped. A value such as "x:y:label" adds x to pcid, y to
     * pmid and label to descs. A non-empty value with fewer than three colon-separated parts
     * throws ArrayIndexOutOfBoundsException, and a non-numeric count throws NumberFormatException.
     */
    private void gaoyangInit() {
        denoArrayString = PayConfigHelper.getInstance((Context) getActivity().mActivity).getGaoyangDenominationLabels();
        gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getValue("gaoyang_cardnum", "0"));
        if (gaoyangCardNum > 0) {
            for (int i = 1; i <= gaoyangCardNum; i++) {
                String value = getActivity().mHelper.getValue("gaoyang_cardtype_" + i, "");
                if (!TextUtils.isEmpty(value)) {
                    String[] card_info = value.split(":");
                    String tmp_pcid = card_info[0];
                    String tmp_pmid = card_info[1];
                    String tmp_desc = card_info[2];
                    pcid.add(tmp_pcid);
                    pmid.add(tmp_pmid);
                    descs.add(tmp_desc);
                }
            }
        }
    }

    /**
     * Takes an amount in hundredths and asks AUserChargeHandler for the fee-adjusted total and the
     * fee part at its FEE_RATE. It converts the total through getAibeibi and builds an HTML tip
     * with the values in an orange font tag. The fee clause is added only when FEE_RATE is above
     * zero.
     */
    private void displayGetAibeiBi(int rmb) {
        finalPrice = AUserChargeHandler.getChargeFinalPrice(rmb, AUserChargeHandler.FEE_RATE);
        int ratePrice = AUserChargeHandler.getChargeRatePrice(rmb, AUserChargeHandler.FEE_RATE);

        String aibeibi = getActivity().getAibeibi(finalPrice);
        String aibeibi_text = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_back_aibeibi_text")
                + "<Font color=\"#ff6600\">" + aibeibi + "</Font>" + getActivity().getUnit();
        if (AUserChargeHandler.FEE_RATE > 0.f) {
            aibeibi_text = aibeibi_text + "," + ResourceHelper.getInstance(getActivity().mActivity).getString("fee_rate_4_charge",
                    "<Font color=\"#ff6600\">" + AmountFormatter.formatAmount(ratePrice, "") + "</Font>");
        }
        paytipTV.setText(Html.fromHtml(aibeibi_text));
    }

    /**
     * -1 clears both hints. Any other index puts the raw label, unit character included, into the
     * hint strings, whereas the portrait path rebuilds that text from price.
     */
    private void displayHint(int index) {
        if (index == -1) {
            cardNumET.setHint("");
            cardPwdET.setHint("");
            return;
        }
        String denoText = (String) denoArrayString.get(index);
        String str1 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardno", denoText);
        String str2 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_please_input_cardpwd", denoText);

        cardNumET.setHint(str1);
        cardPwdET.setHint(str2);
    }

    /**
     * Loads the same configuration as gaoyangInit, then adds one row per card type to indexLy.
     * Each row's item view is tagged with its index so the shared touch listener knows which type
     * was hit.
     */
    private void createIndex() {
        denoArrayString = PayConfigHelper.getInstance((Context) getActivity().mActivity).getGaoyangDenominationLabels();
        gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getValue("gaoyang_cardnum", "0"));
        if (gaoyangCardNum > 0) {
            for (int i = 1; i <= gaoyangCardNum; i++) {
                String value = getActivity().mHelper.getValue("gaoyang_cardtype_" + i, "");
                if (!TextUtils.isEmpty(value)) {
                    String[] card_info = value.split(":");
                    String tmp_pcid = card_info[0];
                    String tmp_pmid = card_info[1];
                    String tmp_desc = card_info[2];
                    pcid.add(tmp_pcid);
                    pmid.add(tmp_pmid);
                    descs.add(tmp_desc);
                }
            }
        }

        for (int i = 0; i < descs.size(); i++) {
            View item = ListItemLayout.buildListItemView(getActivity().mActivity);
            View e = item.findViewById(ResourceUtils.getId("item"));
            TextView tv = (TextView) item.findViewById(ResourceUtils.getId("item_text"));
            tv.setText((CharSequence) descs.get(i));
            e.setTag(i);
            e.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Selection happens on ACTION_DOWN and the event is consumed. Switching card
                    // type also resets the denomination grid, price, pay tip and hints to the
                    // first label.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            int index = (Integer) v.getTag();
                            onClickIndex(index);
                            showCardDesc(index);
                            refreshRight();
                            String denoText = (String) denoArrayString.get(0);
                            price = Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100;
                            displayGetAibeiBi(Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100);
                            displayHint(0);
                            return true;
                    }
                    // Other touch actions are not consumed, so the row gets no further handling
                    // from this listener.
                    return false;
                }
            });

            indexLy.addView(item);
        }

        // Highlights the first row and copies its ids; with no configured types, getChildAt(0)
        // returns null and this throws.
        onClickIndex(0);
    }

    /**
     * Returns every card-type row to a transparent background and grey text before one row is
     * highlighted.
     */
    @SuppressWarnings("deprecation")
    private void resetIndexUIStatus() {
        for (int i = 0; i < indexLy.getChildCount(); i++) {
            View item = indexLy.getChildAt(i);
            View e = item.findViewById(ResourceUtils.getId("item"));
            TextView tv = (TextView) item.findViewById(ResourceUtils.getId("item_text"));
            e.setBackgroundColor(Color.parseColor("#00000000"));
            tv.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Clears all rows, then highlights the row at index and copies its ids. Row order in indexLy
     * matches the list order because createIndex adds the rows in that same loop.
     */
    @SuppressWarnings("deprecation")
    private void onClickIndex(int index) {
        resetIndexUIStatus();
        View item = indexLy.getChildAt(index);
        View e = item.findViewById(ResourceUtils.getId("item"));
        TextView tv = (TextView) item.findViewById(ResourceUtils.getId("item_text"));
        e.setBackgroundColor(Color.parseColor("#3399ff"));
        tv.setTextColor(Color.parseColor("#ffffff"));
        pcID = (String) pcid.get(index);
        pmID = (String) pmid.get(index);
    }

    /**
     * Returns every denomination cell currently in the grid to the default drawable and grey text.
     */
    @SuppressWarnings("deprecation")
    private void resetRightUIStatus() {
        for (int i = 0; i < denoGridView.getChildCount(); i++) {
            View item = denoGridView.getChildAt(i);
            View e = item.findViewById(ResourceUtils.getId("btn"));
            TextView tv = (TextView) item.findViewById(ResourceUtils.getId("text"));
            e.setBackgroundDrawable(BackgroundDrawables.getDefault());
            tv.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * After notifyDataSetChanged, the first cell's highlight and the reset of shenZhouAmountIndex
     * to 0 are posted rather than done inline. They then run after the current touch event
     * returns, once the grid has had a chance to rebuild its children.
     */
    @SuppressWarnings("deprecation")
    private void refreshRight() {
        resetRightUIStatus();
        gridAdapter.notifyDataSetChanged();
        // new Handler() binds to the current thread's looper, so this touch-driven call posts to
        // the UI thread's queue.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                shenZhouAmountIndex = 0;
                resetRightUIStatus();
                View item = denoGridView.getChildAt(0);
                View e = item.findViewById(ResourceUtils.getId("btn"));
                TextView tv = (TextView) item.findViewById(ResourceUtils.getId("text"));
                e.setBackgroundColor(Color.parseColor("#fec10a"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }

    /**
     * Passes the card type's description through AmountFormatter.format, inserts it into the
     * pay_card_deno_label string and renders the result as HTML in szf_deno_tip.
     */
    private void showCardDesc(int index) {
        String s = (String) descs.get(index);
        s = AmountFormatter.format(s);
        String num = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_deno_label", s);
        szf_deno_tip.setText(Html.fromHtml(num));
    }

    /**
     * Builds the index layout's right-hand side from CardPayLayout: denomination grid, card
     * fields, tips and pay button. It reads the denoArrayString that createIndex filled and starts
     * the selection at the first denomination.
     */
    private void createEntry() {
        shenZhouAmountIndex = 0;
        // Clearing first means a repeat call replaces the entry view instead of stacking a second
        // one.
        entryLy.removeAllViews();
        View view = CardPayLayout.create(getActivity().mActivity);
        entryLy.addView(view);

        View item3 = view.findViewById(ResourceUtils.getId("card_num"));
        View item4 = view.findViewById(ResourceUtils.getId("card_pwd"));
        TextView item3Text = (TextView) item3.findViewById(ResourceUtils.getId("tv"));
        TextView item4Text = (TextView) item4.findViewById(ResourceUtils.getId("tv"));
        item3Text.setText(ResourceUtils.getLabel("pay_szf_card_input_label"));
        item4Text.setText(ResourceUtils.getLabel("pay_szf_pwd_input_label"));

        paytipTV = (TextView) view.findViewById(ResourceUtils.getId("pay_tip"));
        denoGridView = (MyGridView) view.findViewById(ResourceUtils.getId("deno_grid"));
        gridAdapter = new PayButtonAdapter(getActivity(), denoArrayString);
        denoGridView.setAdapter(gridAdapter);
        // setAdapter does not create the cell views at once, so the first cell is highlighted in a
        // posted block instead of inline, where getChildAt(0) could still be null.
        new Handler().post(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                View item = denoGridView.getChildAt(0);
                View e = item.findViewById(ResourceUtils.getId("btn"));
                TextView tv = (TextView) item.findViewById(ResourceUtils.getId("text"));
                e.setBackgroundColor(Color.parseColor("#fec10a"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Restores the previously selected cell by its child position before highlighting
                // the clicked one, so only one cell looks selected.
                if (shenZhouAmountIndex != -1) {
                    View item = denoGridView.getChildAt(shenZhouAmountIndex);
                    View e = item.findViewById(ResourceUtils.getId("btn"));
                    TextView tv = (TextView) item.findViewById(ResourceUtils.getId("text"));
                    e.setBackgroundDrawable(BackgroundDrawables.getDefault());
                    tv.setTextColor(Color.parseColor("#535353"));
                }
                View item = denoGridView.getChildAt(position);
                View e = item.findViewById(ResourceUtils.getId("btn"));
                TextView tv = (TextView) item.findViewById(ResourceUtils.getId("text"));
                e.setBackgroundColor(Color.parseColor("#fec10a"));
                tv.setTextColor(Color.parseColor("#ffffff"));

                // The clicked position becomes the new selection, and price, tip and hints are all
                // derived again from its label.
                shenZhouAmountIndex = position;
                String denoText = (String) denoArrayString.get(shenZhouAmountIndex);
                price = Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100;
                getActivity().getAibeibi(price);
                displayGetAibeiBi(Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100);
                displayHint(shenZhouAmountIndex);
            }
        });

        // Initial price and tip come from the first label, matching the cell highlighted by the
        // posted block.
        String denoText = (String) denoArrayString.get(0);
        price = Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100;
        displayGetAibeiBi(Integer.parseInt((String) denoText.subSequence(0, denoText.length() - 1)) * 100);
        cardNumET = (EditText) item3.findViewById(ResourceUtils.getId("et"));
        cardPwdET = (EditText) item4.findViewById(ResourceUtils.getId("et"));
        new CardNumberFormatter(cardNumET);
        new CardNumberFormatter(cardPwdET);
        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);
        // Hints start from label 0, matching the default selection; the fields must be assigned
        // just above first.
        displayHint(0);
        // Passing true renders the warning as HTML; this call also sets szf_deno_tip and shows the
        // first card type's description.
        handlerUITips(view, true);

        Button payBtn = (Button) view.findViewById(ResourceUtils.getId("pay_btn"));
        payBtn.setText(ResourceHelper.getInstance(getActivity().mActivity).getString("pay_charge_btn_text", ResourceUtils.getString("pay_v_name")));
        // Same validation, request building and polling as the portrait button, reading the same
        // shared fields.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventStatistics.getInstance(getActivity().mActivity).recordEvent(1602);
                CommonUtils.dismissKeyboard(getActivity().mActivity);
                final String cardid = CardNumberFormatter.getCleanText(cardNumET);
                final String orderID = CardNumberFormatter.getCleanText(cardPwdET);

                if (TextUtils.isEmpty(cardid)) {
                    Toast.makeText(getActivity().mActivity, ResourceHelper.getInstance(getActivity().mActivity).getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(orderID)) {
                    Toast.makeText(getActivity().mActivity, ResourceHelper.getInstance(getActivity().mActivity).getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (cardid.length() < 10) {
                    String hint = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_no_min_error", 10);
                    Toast.makeText(getActivity().mActivity, hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (orderID.length() < 8) {
                    String hint = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_pwd_min_error", 8);
                    Toast.makeText(getActivity().mActivity, hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                // pcID and pmID come from the highlighted card-type row, and price from the
                // selected grid cell.
                AccountCheckRequest request = new AccountCheckRequest();
                request.payAccount = 18;
                request.cardNo = cardid;
                request.cardPwd = DesProxy.encrypt(orderID, getActivity().RANDOM_KEY);
                request.cardTypeId = pcID;
                request.cardMerchantId = pmID;
                request.denomination = price;
                request.payAmount = price;
                request.pricingId = getActivity().getmPricingMessageResponse().getPricingId();
                new PayDispatcher().payShenzhoufu(getActivity(), request, new PayCallback() {
                    @Override
                    public void PCallBack(Object object) {
                        AccountCheckResponse response = (AccountCheckResponse) object;
                        Logger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
                        new ChargeStatusPoller(getActivity()).startCharging(18, response.transId, null,
                                new ICallBack() {
                                    @Override
                                    public void onCallBack() {
                                        mBaseTab.back2Top();
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Limits the field to 32 characters on one line and to digit keys only.
     */
    private void setEditTextStyle(EditText edit) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        edit.setSingleLine(true);
        edit.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Only the ten digits are accepted, and TYPE_CLASS_PHONE asks the input method for
                // a phone-style keypad.
                return new char[]{
                        '0', '1', '2', '3', '4', '5',
                        '6', '7', '8', '9'
                };
            }
        });
    }

    /**
     * The flag chooses between the formatted HTML warning and the plain resource string.
     * showCardDesc(0) needs szf_deno_tip, which is assigned just before it.
     */
    private void handlerUITips(View view, boolean instance) {
        szf_deno_tip = (TextView) view.findViewById(ResourceUtils.getId("szf_deno_tip"));
        showCardDesc(0);

        warnTV = (TextView) view.findViewById(ResourceUtils.getId("warn"));
        if (instance) {
            String str = AmountFormatter.format("温馨提示: ") + ResourceUtils.getString("pay_card_warn");
            warnTV.setText(Html.fromHtml(str));
        } else {
            warnTV.setText(ResourceHelper.getInstance(getActivity().mActivity).getString("pay_card_warn"));
        }
    }

}
