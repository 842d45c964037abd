/*
 * Turns server JSON into payment channel records and filters a channel list for display against
 * the order price and the apps installed on the device. parseJson fills one record, and create
 * builds a default one. filterPayAccounts walks the whole list. It merges paired types 1/20 and
 * 9/21 so that only one of each pair shows, and limits type 8 by price. For type 15 it expands
 * payAccountInfo into channelDetails. A final pass keeps only types listed in allTypes.
 * hasChannel, getChannelUrl and getChannelTip read only the first ChannelDetail.
 */
package com.fentenix.pay.mobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.c.request.RequestManager;
import com.fentenix.pay.mobile.protocol.exception.PayException;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public final class PayChannel implements Serializable {
    public int payAccount;
    public String payAccountDesc;
    public int amount;
    /**
     * Defaults to 100 when the JSON has no Discount, and create also sets 100.
     */
    public int discount = 100;
    public int ifSplit = 1;
    public int ifPrimary = 0;
    public String payAccountInfo;
    public int minRechargeFee;
    /**
     * Holds ChannelDetail entries. Only filterPayAccounts fills it, and only for type 15; for
     * other types it stays null.
     */
    public ArrayList channelDetails;

    /**
     * 各支付方式的提示文案
     */
    public static Map cardDescriptions;

    static {
        // Keyed by boxed Integer payAccount values, so lookups must use the int type code.
        cardDescriptions = new HashMap();
        cardDescriptions.put(1, "推荐有支付宝账户的用户使用");
        cardDescriptions.put(20, "推荐有支付宝账户的用户使用");
        cardDescriptions.put(2, "支持中国移动、联通和电信的充值卡");
        cardDescriptions.put(7, "推荐有支付宝账户的用户使用");
        cardDescriptions.put(8, "支持盛大、久游、Q币等十余种卡");
        cardDescriptions.put(22, "储蓄卡支付需开通无卡支付功能");
        cardDescriptions.put(9, "推荐有财付通账号的用户使用");
        cardDescriptions.put(21, "推荐有财付通账号的用户使用");
        cardDescriptions.put(15, "信用卡和储蓄卡，多次支付快捷方便");
    }

    public final int getPayAccount() {
        return payAccount;
    }

    public final int getDiscount() {
        return discount;
    }

    /**
     * Each key that is absent or JSON null leaves the field's current value, so defaults such as
     * discount 100 survive. getInt throws JSONException when the value is present but not numeric.
     */
    public final PayChannel parseJson(JSONObject channelNode) throws JSONException, PayException {
        // channelNode 不可以为空
        if (channelNode == null) {
            throw new PayException("JSONObject is null");
        }

        if (!channelNode.isNull("PayAccount")) {
            payAccount = channelNode.getInt("PayAccount");
        }
        if (!channelNode.isNull("PayAccountDesc")) {
            payAccountDesc = channelNode.getString("PayAccountDesc");
        }
        if (!channelNode.isNull("Amount")) {
            amount = channelNode.getInt("Amount");
        }
        if (!channelNode.isNull("Discount")) {
            discount = channelNode.getInt("Discount");
        }
        if (!channelNode.isNull("IfSplit")) {
            ifSplit = channelNode.getInt("IfSplit");
        }
        if (!channelNode.isNull("IfPrimary")) {
            ifPrimary = channelNode.getInt("IfPrimary");
        }
        if (!channelNode.isNull("PayAccountInfo")) {
            payAccountInfo = channelNode.getString("PayAccountInfo");
        }
        if (!channelNode.isNull("Minrechrfee")) {
            minRechargeFee = channelNode.getInt("Minrechrfee");
        }

        return this;
    }

    /**
     * True only when the first detail has a non-empty name; later entries are not checked.
     */
    public final boolean hasChannel() {
        boolean flag = false;
        if (channelDetails != null && channelDetails.size() != 0) {
            String channelName = ((ChannelDetail) channelDetails.get(0)).name;
            if (!TextUtils.isEmpty(channelName)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns null when channelDetails is null or empty, so callers must handle null.
     */
    public final String getChannelUrl() {
        if (channelDetails != null && channelDetails.size() != 0) {
            return ((ChannelDetail) channelDetails.get(0)).url;
        }
        return null;
    }

    public final String getChannelTip() {
        if (channelDetails != null && channelDetails.size() != 0)
            return ((ChannelDetail) channelDetails.get(0)).tip;
        return null;
    }

    @Override
    public final String toString() {
        return new StringBuilder(" PayAccount:").append(payAccount).append(" PayAccountDesc:").append(payAccountDesc).append(" Amount:").append(amount).append(
                " Discount:").append(discount).append(" IfSplit:").append(ifSplit).append(" IfPrimary:").append(ifPrimary).toString();
    }

    /**
     * 现有的支付渠道
     */
    public static final int[] allTypes = {1, 2, 7, 8, 20, 9, 21, 15, 22};

    public static final int[] limitedTypes = {1, 2, 8, 20, 9, 21, 15, 22};

    /**
     * Linear scan of allTypes; filterPayAccounts uses it to drop unknown types in its final pass.
     */
    private static boolean isKnownType(int type) {
        for (int i = 0; i < allTypes.length; ++i) {
            if (allTypes[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equivalent to the field defaults; payAccount 0 is not in allTypes, so filterPayAccounts
     * would drop this record.
     */
    public static PayChannel create() {
        PayChannel channel = new PayChannel();
        channel.payAccount = 0;
        channel.discount = 100;
        return channel;
    }

    /**
     * Entries are separated by '&' and fields by ','. Null or empty input gives an empty list,
     * never null.
     */
    private static ArrayList parseChannels(String input) {
        ArrayList result = new ArrayList();

        if (!TextUtils.isEmpty(input)) {
            String[] infos = input.split("&");
            if (infos == null || infos.length == 0) {
                return result;
            }

            for (String info : infos) {
                try {
                    // An entry with fewer than four fields throws on the index read, and a
                    // non-numeric fifth field throws in Integer.valueOf. Either way the catch
                    // below drops only that entry.
                    String[] channel = info.split(",");
                    ChannelDetail detail = new ChannelDetail();
                    detail.name = channel[0];
                    detail.url = channel[1];
                    // 只保留最后4位
                    detail.tip = (channel[2].length() > 4 ? channel[2].substring(channel[2].length() - 4) : channel[2]);
                    detail.code = channel[3];
                    // type is set only when there are exactly five fields; with four or with six
                    // or more fields it stays unset.
                    if (channel.length == 5) {
                        detail.type = Integer.valueOf(channel[4]);
                    }
                    result.add(detail);
                } catch (Exception e) {
                    // 跳过格式错误的条目
                }

            }
        }

        return result;

    }

    /**
     * Returns the first record whose payAccount matches, skipping null elements. It returns null
     * when the list is null or empty, or when nothing matches.
     */
    private static PayChannel findByAccount(List payAccounts, int payAccount) {
        if (payAccounts == null || payAccounts.isEmpty()) {
            return null;
        }
        Iterator iterator = payAccounts.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            PayChannel account = (PayChannel) iterator.next();
            if (account != null && payAccount == account.payAccount) {
                return account;
            }
        } while (true);
        return null;
    }

    /**
     * Returns null, not an empty list, for null or empty input. The records in the result are the
     * same objects as the input, and some are modified.
     */
    public static ArrayList filterPayAccounts(Context context, int orderPrice, ArrayList payChannels) {
        ArrayList result;
        if ((payChannels == null) || payChannels.isEmpty()) {
            result = null;
        } else {
            ArrayList finalResult = new ArrayList(payChannels.size());
            boolean mergeAlipay = false;
            boolean mergeTenpay = false;
            for (Iterator iterator = payChannels.iterator(); iterator.hasNext();) {
                PayChannel channel = (PayChannel) iterator.next();
                if (channel != null) {
                    if (channel.payAccount == 15) {
                        if (channel.payAccountInfo != null) {
                            // Replaces channelDetails with entries parsed from what
                            // DesProxy.desDecrypt returns for payAccountInfo and the current
                            // session key. When payAccountInfo is null, any earlier details are
                            // left as they are.
                            channel.channelDetails = parseChannels(DesProxy.desDecrypt(channel.payAccountInfo, RequestManager.getInstance().getSessionKey()));
                        }
                        finalResult.add(channel);
                    } else if (channel.payAccount == 1) {
                        // When type 20 also exists, type 1 keeps this slot. If the checked package
                        // is not installed, the type 20 record is shown instead with type 1's
                        // description copied onto it, which changes the shared input object.
                        PayChannel temp = findByAccount(payChannels, 20);
                        if (temp != null) {
                            mergeAlipay = true;
                            if (AlipayInstallChecker.isAppInstalled(context, "com.alipay.android.app")) {
                                finalResult.add(channel);
                            } else {
                                temp.payAccountDesc = channel.payAccountDesc;
                                finalResult.add(temp);
                            }
                        } else {
                            finalResult.add(channel);
                        }

                    } else if (channel.payAccount == 20) {
                        // Any type 1 in the list drops type 20 here, whatever the order; for
                        // example, with 20 before 1, type 20 is skipped and type 1's branch later
                        // decides which record is shown.
                        if (!mergeAlipay && findByAccount(payChannels, 1) == null) {
                            finalResult.add(channel);
                        }

                    } else if (channel.payAccount == 9) {
                        // Same merge rule as types 1/20, applied to types 9 and 21 with a
                        // different package check.
                        PayChannel temp = findByAccount(payChannels, 21);
                        if (temp != null) {
                            mergeTenpay = true;
                            if (AlipayInstallChecker.isAppInstalled(context, "com.gardatec.android.service")) {
                                finalResult.add(channel);
                            } else {
                                temp.payAccountDesc = channel.payAccountDesc;
                                finalResult.add(temp);
                            }
                        } else {
                            finalResult.add(channel);
                        }
                    } else if (channel.payAccount == 21) {
                        if (!mergeTenpay && findByAccount(payChannels, 9) == null) {
                            finalResult.add(channel);
                        }
                    } else if (channel.payAccount == 8) {
                        // The bounds are inclusive, so an orderPrice of 100 or 100000 keeps type 8
                        // and 99 drops it.
                        if (orderPrice >= 100 && orderPrice <= 100000) {
                            finalResult.add(channel);
                        }
                    } else {
                        finalResult.add(channel);
                    }
                }
            }

            // Second pass: a record such as type 3, added by the else branch above, is dropped
            // because it is not in allTypes.
            ArrayList toSend = new ArrayList(finalResult.size());
            for (int i = 0; i < finalResult.size(); ++i) {
                PayChannel size = (PayChannel) finalResult.get(i);
                if ((size != null) && (isKnownType(size.payAccount))) {
                    toSend.add(size);
                }
            }

            // Only the temporary list is cleared; the records live on in toSend.
            finalResult.clear();
            result = toSend;
        }
        return result;
    }

}
