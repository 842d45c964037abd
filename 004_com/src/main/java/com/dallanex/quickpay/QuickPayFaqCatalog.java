package com.dallanex.quickpay;

import java.util.ArrayList;

/**
 * The help texts of the quick-pay pages: entry 0 introduces credit-card payment (MoreMenuPage),
 * entry 5 is the service agreement page whose text HelpDetailPage fills in.
 */
final class QuickPayFaqCatalog {
    static final ArrayList faqEntries = new ArrayList();

    static {
        add(0, "信用卡", "支持各大银行信用卡快捷支付，无需开通网银，填写卡号、有效期、安全码和银行预留手机号码即可完成支付。");
        add(1, "储蓄卡", "支持各大银行储蓄卡快捷支付，填写卡号、持卡人姓名、身份证号和银行预留手机号码即可完成支付。");
        add(2, "短信验证码", "验证码发送到银行预留手机号码，未收到时可再次点击“获取”按钮。");
        add(3, "支付限额", "单笔支付限额以发卡行规定限额为准。");
        add(4, "支付安全", "卡号和密码在手机上加密后才发送。");
        add(5, "悦付用户服务协议", "");
    }

    private static void add(int id, String title, String text) {
        HelpItem item = new HelpItem();
        item.setId(id);
        item.setTitle(title);
        item.setText(text);
        faqEntries.add(item);
    }
}
