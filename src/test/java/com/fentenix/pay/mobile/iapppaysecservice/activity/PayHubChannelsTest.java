package com.fentenix.pay.mobile.iapppaysecservice.activity;

import static org.junit.Assert.assertTrue;

import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 001's cashier PayHub on a China Mobile SIM: the channels that only it offers (16, 17, 12), each to the host's result. */
@RunWith(RobolectricTestRunner.class)
public class PayHubChannelsTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    private void expect(String... texts) {
        for (String text : texts) {
            assertTrue(host.screenText(), host.screenText().contains(text));
        }
    }

    @Test
    public void canyouSmsSentAndPaidReachesTheHost() throws Exception {
        PayHubHost.canyou(host, true);
        expect("移动短信 | 移动MM | 银联", "您将发送短信到：   1065800810", "SMS to 1065800810: CY100P", "onPayResult: 1001");
    }

    @Test
    public void canyouUnpaidEndsOnTheQueryTimeoutAndTheUsersCancel() throws Exception {
        PayHubHost.canyou(host, false);
        expect("未查到支付结果，是否继续查询?如果取消查询，可能导致支付失败。", "onPayResult: 1003");
    }

    @Test
    public void mmRefusedByTheSdkShowsPayHubsNoticeAndStartsNoPurchase() throws Exception {
        PayHubHost.mm(host);
        expect("mm init: 1", "dialog: 提示 | 移动话费初始化中，请稍候再试! | 确定", "onPayResult: 1003");
    }

    @Test
    public void upompPluginWithoutAResultIsAFailedPay() throws Exception {
        PayHubHost.upomp(host);
        expect("plug-in: com.unionpay.upomp.bypay.activity.SplashActivity <?xml", "<merchantOrderAmt>100</merchantOrderAmt>",
                "toast: 支付失败", "onPayResult: 1003");
    }
}
