/*
 * Builds the payment chooser screen and routes a picked payment method to the matching flow. The
 * constructor inflates a landscape or portrait layout, fills in the product name, price and
 * notices, and ranks the filtered pay channels. Channels go into a first tier (payTypes), a hidden
 * second tier (otherPayTypes), or are dropped; showType records which ranking won. The adapter
 * calls back into onPayItemSelected. That method either expands the list, pays from balance, posts
 * a message to PayViewContainer's handler, or launches a plugin whose success result stores the
 * channel for ranking next time.
 */
package com.fentenix.payhub;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.account.AccountLoginManager;
import com.fentenix.core.PayConfig;
import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayChannel;
import com.fentenix.pay.mobile.protocol.response.ResponseHolder;
import com.fentenix.pay.mobile.iapppaysecservice.callback.PaymentManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayResultListener;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.paytype.adapter.PayTypeAdapter;
import com.fentenix.paytype.adapter.PopupListAdapter;
import com.fentenix.dialog.ActionListDialog;
import com.fentenix.dialog.TitleBar;
import com.fentenix.ui.page.SimpleCallback;
import com.fentenix.ui.res.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayHubView extends RelativeLayout implements PayTypeAdapter.OnPayItemSelectedListener, SimpleCallback {

    private static final String TAG = PayHubView.class.getSimpleName();

    /**
     * Cast to Activity for login and plugin launches, so the view must be built with an Activity
     * context or those casts throw ClassCastException.
     */
    Context context;

    private PayPreferences prefs;

    private ListView payTypeList;
    private TextView waresName;
    private LinearLayout feeInfoLayout;

    TextView price;
    TextView feeType;

    private ImageView noticeButton;
    private ImageView serviceButton;
    private ImageView moreFeeButton;

    ImageView noticeTip;
    RelativeLayout feeInfoRoot;

    ListView feeInfoList;
    FrameLayout feeInfoFrame;

    private TitleBar titleBar;

    /**
     * First-tier channels shown to the user; once the second tier exists, the last element is the
     * "more" placeholder.
     */
    private List payTypes = new ArrayList<>();
    /**
     * Channels held back until the "more" item is picked; channels that fail their amount checks
     * go into neither list.
     */
    private List otherPayTypes = new ArrayList<>();
    private PayTypeAdapter adapter;

    /**
     * Ranking mode passed to the adapter: 0 plain list, 1 a single channel whose balance covers
     * the price, 2 last-used channel promoted, 3 and 4 the expanded forms of 1 and 2.
     */
    private int showType = 0;

    public PayHubView(Context context) {
        super(context);
        this.context = context;
        prefs = new PayPreferences(context);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Only the first branch finds feeInfoList and feeInfoFrame, and only the second creates
        // titleBar and finds feeInfoRoot; the rest stay null, so the click handler reads each only
        // under the same check.
        if (SDKApi.mActSdkType == 0) {  // 横屏
            LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayout(context, "aipay_pay_hub_h"), this);

            ImageView rightBtn = (ImageView) findViewById(
                    ResourceUtil.getId(this.context, "iv_rightbutton_aipay"));
            if (AccountLoginManager.getInstance().loggedIn) {
                rightBtn.setImageResource(
                        ResourceUtil.getDrawable(this.context, "aipay_account_register_selector"));
            } else {
                rightBtn.setImageResource(
                        ResourceUtil.getDrawable(this.context, "aipay_account_unregister_selector"));
            }
            // clickListener is already set here because field initializers run after super() and
            // before the rest of the constructor body.
            rightBtn.setOnClickListener(clickListener);

            feeInfoList = (ListView) findViewById(
                    ResourceUtil.getId(this.context, "lv_feeinfo_aipay"));
            feeInfoFrame = (FrameLayout) findViewById(
                    ResourceUtil.getId(this.context, "fl_feeinfo_aipay"));
            feeInfoFrame.setVisibility(GONE);
        } else {  // 竖屏
            LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayout(context,  "aipay_pay_hub_v"), this);

            titleBar = new TitleBar(this.context,
                    findViewById(ResourceUtil.getId(this.context, "v_title_bar_aipay")));
            titleBar.showIconTitle();
            if (AccountLoginManager.getInstance().loggedIn) {  // 有登陆记录
                titleBar.setRightButton(
                        ResourceUtil.getDrawable(this.context, "aipay_account_register_selector"),
                        clickListener);
            } else {
                titleBar.setRightButton(
                        ResourceUtil.getDrawable(this.context, "aipay_account_unregister_selector"),
                        clickListener);
            }
            feeInfoRoot = (RelativeLayout) findViewById(
                    ResourceUtil.getId(context, "rl_feeinfo_aipay"));
        }

        payTypeList = (ListView) findViewById(ResourceUtil.getId(context, "ll_paytype_aipay"));

        waresName = (TextView) findViewById(ResourceUtil.getId(context, "tv_wares_name_aipay"));
        price =  (TextView) findViewById(ResourceUtil.getId(context, "tv_price_aipay"));

        noticeButton = (ImageView) findViewById(ResourceUtil.getId(context, "tv_notice_aipay"));
        noticeButton.setOnClickListener(clickListener);

        noticeTip = (ImageView) findViewById(ResourceUtil.getId(context, "tv_notice_tip_aipay"));

        serviceButton =  (ImageView) findViewById(ResourceUtil.getId(context, "iv_kefu_aipay"));
        serviceButton.setOnClickListener(clickListener);

        feeType = (TextView) findViewById(ResourceUtil.getId(context, "tv_feetype_aipay"));
        moreFeeButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_more_feeinfo_aipay"));

        feeInfoLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_feeinfo_aipay"));
        feeInfoLayout.setOnClickListener(clickListener);

        // 填充区域数据
        updateBussinessInfo();

        ResponseHolder sharedInfo = PayConfig.getInstance().responseConfig;

        // Same key the default branch of onPayItemSelected writes after a successful payment.
        int lastPayType = prefs.getInt("last_pety_type_key", 0);
        // The key returns 0 when nothing is stored, so no channel is promoted on a first run
        // unless a channel's pay account is 0.
        ArrayList payChannels = sharedInfo.getPayChannels();
        // Needs at least one fee info; get(0) throws on an empty list here and in every amount
        // calculation below.
        FeeInfo feeInfo = sharedInfo.getFeeInfos().get(0);

        // Amount used only to filter channels: feeType 0 takes PayConfig's densityDpi, any other
        // feeType takes the first fee info's price.
        int amount = 0;
        if (feeInfo.feeType == 0) {
            amount = PayConfig.getInstance().densityDpi;
        } else {
            amount = feeInfo.price;
        }

        ArrayList<PayChannel> validPayChannels = PayChannel.filterPayAccounts(context, amount, payChannels);
        // Sorts each usable channel into payTypes, otherPayTypes, or neither; order matters,
        // because a balance channel found later moves everything already in payTypes into the
        // second tier.
        for (PayChannel channel : validPayChannels) {

            // 上次使用的支付方式排在最前面
            if (lastPayType == channel.getPayAccount() && showType != 1
                    && (lastPayType != 7 || channel.amount <= PaymentManager.computeAmount(
                            channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0)))) {
                // Both branches put the channel at the front, since add on an empty list equals
                // add(0, …). The continue skips the switch, so a promoted channel never also lands
                // in otherPayTypes.
                if (payTypes.size() > 0) {
                    payTypes.add(0, channel);
                } else {
                    payTypes.add(channel);
                }
                showType = 2;
                continue;
            }

            // true means "do not put this channel into otherPayTypes": either it was placed in
            // payTypes or it fails its amount rule and is hidden.
            boolean needAdd = false;
            switch (channel.getPayAccount()) {

                case 2:
                    // 金额在 100 到配置的最大值之间时才展示
                    int accountMoney = PaymentManager.computeAmount(
                            channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));

                    // Discount is a percentage in integer math, for example 1000 at discount 80
                    // gives 800; an amount of 50 at discount 100 stays below 100 and hides the
                    // channel.
                    accountMoney = accountMoney * channel.discount / 100;
                    if (accountMoney < 100 || accountMoney > PayConfigHelper
                            .getInstance(context).getMaxShenZhouFuPrice()) {
                        needAdd = true;
                    }

                    break;

                case 8:// 判断支付金额是否在范围内
                    int mobiaccountMoney = PaymentManager.computeAmount(
                            channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));

                    // Same discount step as case 2, for example 2000 at 90 gives 1800, inside the
                    // range, so needAdd stays false and the channel joins otherPayTypes.
                    mobiaccountMoney = mobiaccountMoney * channel.discount / 100;
                    if (mobiaccountMoney < 100 || mobiaccountMoney > 100000) {  // 1.00~1000.00之间
                        needAdd = true;
                    }

                    break;

                case 22:

                    int price_amount = PaymentManager.computeAmount(channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    price_amount = price_amount * channel.discount / 100;

                    // Hides the channel when the discounted price is under its minimum. Then
                    // control falls into case 7, whose balance check can still set showType to 1
                    // and make this channel the only first-tier entry.
                    if (price_amount < channel.minRechargeFee) {
                        needAdd = true;
                    }

                    // 继续按账户余额判断

                case 7:// 账户余额足够支付时只显示该方式

                    int price = PaymentManager.computeAmount(
                            channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    price = price * channel.discount / 100;
                    LogUtil.log(channel.amount + " " + price);
                    // A covering balance moves every channel already in payTypes, including a
                    // promoted last-used one, to the second tier. This channel then stands alone
                    // with showType 1; later channels cannot enter payTypes while showType is 1.
                    if (channel.amount >= price) {
                        needAdd = true;
                        otherPayTypes.addAll(payTypes);
                        payTypes.clear();
                        payTypes.add(channel);
                        showType = 1;
                        LogUtil.log("mShowType == PaytypeAdapter.TYPE_AIBEI");
                    }
                    break;

                case 15:

                    // Unlike the other cases, this face value is compared without the discount.
                    int faceValue = PaymentManager.computeAmount(channel,
                            PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
                    if (faceValue < channel.minRechargeFee) {
                        needAdd = true;
                    } else if (showType != 1 && channel.hasChannel()) {
                        payTypes.add(channel);
                        needAdd = true;
                    }

                    break;

                // Every other pay account leaves needAdd false and joins the second tier.
                default:// 其他方式

                    break;

            }

            if (!needAdd) {
                otherPayTypes.add(channel);
            }

        }

        // The "more" placeholder must stay last: case 0 in onPayItemSelected removes the last
        // element.
        if (payTypes.size() > 0) {
            // Added only when the first tier is non-empty, so there is something left to reveal.
            PayChannel tmp = PayChannel.create();
            tmp.payAccountDesc = ResourceUtil.getStringText(context, "aipay_more_pay_type");
            payTypes.add(tmp);
        } else {// 没有优先展示的方式时显示全部
            // With nothing ranked, showType stays 0 and the list shows every channel that passed
            // its amount checks.
            payTypes.addAll(otherPayTypes);
        }

        adapter = new PayTypeAdapter(context);
        payTypeList.setAdapter(adapter);
        // Passes this as the selection listener, which routes taps to onPayItemSelected.
        adapter.setData(payTypes, showType, this);
    }

    /**
     * Single handler for the account button, notice, customer-service and fee-info views; it
     * matches on view ids resolved by name on every click.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            int viewId = v.getId();
            if (viewId == ResourceUtil.getId(getContext(), "iv_rightbutton_aipay")) {
                if (AccountLoginManager.getInstance().loggedIn) {  // 有登陆记录
                    // Already logged in: message 0 goes to the container without another login.
                    PayViewContainer.getInstance().sendMessage(0);
                } else {  // 未注册或未登陆过
                    // A positive retryCount selects the register-and-login flow; otherwise a plain
                    // login is used. Both callbacks treat 0 as success, 2 as cancel, and anything
                    // else as failure.
                    if (AccountLoginManager.getInstance().retryCount > 0) {
                        AccountLoginManager.getInstance().registerAndLogin(
                                (Activity) context, PayConfig.getInstance().partnerId,
                                new IAccountCallback() {
                                    @Override
                                    public void onCallBack(int resultCode, String msg) {
                                        if (resultCode == 0) {
                                            PayViewContainer.getInstance().sendMessage(0);
                                        } else if (resultCode == 2) {
                                            Toast.makeText(context, "取消注册", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        AccountLoginManager.getInstance().login(
                                (Activity) context,
                                PayConfig.getInstance().partnerId,
                                new IAccountExCallback() {
                                    @Override
                                    public void onCallBack(int resultCode, String msg, long uid) {

                                        if (resultCode == 0) {
                                            PayViewContainer.getInstance().sendMessage(0);
                                        } else if (resultCode == 2) {
                                            Toast.makeText(context, "取消注册", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            } else if (viewId == ResourceUtil.getId(getContext(), "tv_notice_aipay")) {

                // noticeTip is visible only when the notice list is non-empty (see
                // updateBussinessInfo), so the dialog never opens with no notices.
                if (noticeTip.getVisibility() == View.VISIBLE) {
                    new NoticeDialog(context);
                }
            } else if (viewId == ResourceUtil.getId(getContext(), "iv_kefu_aipay")) {
                new CustomerServiceDialog(context);
            } else if (viewId == ResourceUtil.getId(getContext(), "ll_feeinfo_aipay")) {
                final List<FeeInfo> list = PayConfig.getInstance().responseConfig.getFeeInfos();
                if (list != null) {
                    // With a single fee info there is nothing to switch to, so the tap does
                    // nothing.
                    if (list.size() > 1) { // 有多个计费方式时才可切换
                        List items = new ArrayList<>();
                        for (FeeInfo info : list) {
                            items.add(info.getFeeTip());
                        }
                        if (SDKApi.mActSdkType == 0) {
                            feeInfoFrame.setVisibility(VISIBLE);

                            // Replaces any listener from an earlier tap. Picking an item rewrites
                            // the fee tip and price text, for example a price of 1250 shows as
                            // 12.50, and then hides the frame.
                            feeInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View view, int position, long id) {
                                    feeType.setText(list.get(position).getFeeTip());
                                    price.setText(new BigDecimal(list.get(position).getPrice())
                                            .divide(new BigDecimal(100))
                                            .setScale(2).toString());
                                    feeInfoFrame.setVisibility(GONE);
                                }
                            });

                            // getDimensionPixelSize already returns pixels, so no further
                            // conversion is applied.
                            int feeItemHeight = context.getResources()
                                    .getDimensionPixelSize(ResourceUtil.getDimen(context,
                                            "aipay_landscape_feeinfolist_item_height"));

                            // Rebuilt on every tap from the current fee tips, with rows sized to
                            // the landscape item height.
                            PopupListAdapter otherAdapter = new PopupListAdapter(
                                    context, feeItemHeight, items);
                            feeInfoList.setAdapter(otherAdapter);
                            otherAdapter.notifyDataSetChanged();
                        } else {
                            // Portrait variant shows the same choices in a dialog anchored at
                            // feeInfoRoot, which is set only in portrait mode. The dialog closes
                            // after a pick.
                            final ActionListDialog dialog = new ActionListDialog(context);
                            dialog.showItems(items, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View view, int position, long id) {
                                    feeType.setText(list.get(position).getFeeTip());
                                    price.setText(new BigDecimal(list.get(position).getPrice())
                                            .divide(new BigDecimal(100))
                                            .setScale(2).toString());
                                    dialog.dismiss();
                                }
                            });
                            dialog.showAt(feeInfoRoot,  0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Fills the header from the shared ResponseHolder. The price is in hundredths and shown with
     * two decimals, for example 600 becomes 6.00. The more-fee arrow shows only with two or more
     * fee infos, and the notice button is enabled only when notices exist.
     */
    private void updateBussinessInfo() {
        ResponseHolder info = PayConfig.getInstance().responseConfig;

        waresName.setText(info.getWaresName());
        price.setText(new BigDecimal(PaymentManager.computeChannelAmount(info.getFeeInfos().get(0)) + "")
                .divide(new BigDecimal(100)).setScale(2).toString());

        final List<FeeInfo> list = info.getFeeInfos();
        if (list.size() > 1) {
            moreFeeButton.setVisibility(VISIBLE);
        } else {
            moreFeeButton.setVisibility(GONE);
        }

        if (info.noticeList.size() > 0) {
            noticeTip.setVisibility(VISIBLE);
            noticeButton.setEnabled(true);
        } else {
            noticeTip.setVisibility(GONE);
            noticeButton.setEnabled(false);
        }

        // 显示第一个计费方式
        FeeInfo feeInfo = list.get(0);
        feeType.setText(feeInfo.getFeeTip());
    }

    @Override
    public void onPayItemSelected(final PayChannel channel) {
        // A null selection is ignored, so nothing changes.
        if (channel == null) {
            return;
        }

        LogUtil.log(channel.payAccount + "");
        // Stores the amount computed for the chosen channel against the first fee info before any
        // branch runs.
        PayConfig.getInstance().payType =
                PaymentManager.computeAmount(channel, PayConfig.getInstance().responseConfig.getFeeInfos().get(0));
        switch (channel.payAccount) {
            case 0:// 更多支付方式
                // Maps 1 to 3 and 2 to 4 so the adapter can render the expanded list; 0 stays 0.
                if (showType == 1) {
                    showType = 3;
                }
                if (showType == 2) {
                    showType = 4;
                }
                // Drops the last entry, the placeholder added in the constructor, and appends the
                // second tier after the first.
                payTypes.remove(payTypes.size() - 1);
                payTypes.addAll(otherPayTypes);

                adapter.setData(payTypes, showType, this);

                break;
            case 7:
                // Balance payment is delegated to the container's shared object.
                PayViewContainer.getInstance().sharedInfo.payWithBalance();
                break;

            case 2:
                // Cases 2 and 8 post the same message: what 5 with the channel and MODE_CUSTOM,
                // handled by the container's handler.
                Message msg = PayViewContainer.getInstance().getHandler().obtainMessage();
                msg.what = 5;
                msg.obj = channel;
                msg.arg1 = PaymentManager.MODE_CUSTOM;
                PayViewContainer.getInstance().getHandler().sendMessage(msg);
                break;

            case 8:
                Message msg2 = PayViewContainer.getInstance().getHandler().obtainMessage();
                msg2.what = 5;
                msg2.obj = channel;
                msg2.arg1 = PaymentManager.MODE_CUSTOM;
                PayViewContainer.getInstance().getHandler().sendMessage(msg2);
                break;

            default:
                FeeInfo feeInfo = PayConfig.getInstance().responseConfig.getFeeInfos().get(0);
                // Every other channel is launched as a plugin with the first fee info; its result
                // code picks the container callback to run.
                PluginLauncher.launch((Activity) context, channel.payAccount, feeInfo, channel, new PayResultListener() {

                    @Override
                    public void onPayResult(int resultCode, String transactionId, int payType) {
                        if (resultCode == 1001) {
                            // Only a 1001 result from this branch stores the channel, which the
                            // constructor reads to promote it on the next opening.
                            prefs.setInt("last_pety_type_key", channel.payAccount);
                            PayViewContainer.getInstance().sharedInfo.onPaySuccess();
                        } else if (resultCode == 1004) {
                            PayViewContainer.getInstance().sharedInfo.onPayPending();
                        } else if (resultCode == 10032) {
                            // 不做处理
                        } else if (resultCode == 1003) {
                            PayViewContainer.getInstance().sharedInfo.onPayFail();
                        } else {
                            PayViewContainer.getInstance().sharedInfo.onPayError();
                        }

                    }
                });
                break;
        }
    }

    @Override
    public void onCallback() {
        LogUtil.log("refresh");
        adapter.setData(payTypes, showType, this);
    }

}
