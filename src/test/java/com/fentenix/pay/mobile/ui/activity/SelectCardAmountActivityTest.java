package com.fentenix.pay.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentenix.mpay.main.SdkMain;
import com.fentenix.pay.api.android.PayProxy;

import example.HostActivity;
import example.MiniPayHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GatewayServer;

/** Top-ups in the 3.3.5 charge centre: the prepaid and game card top-ups, from startCharge to the host. */
@RunWith(RobolectricTestRunner.class)
public class SelectCardAmountActivityTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void handBack() throws Exception {
        Field paying = PayProxy.class.getDeclaredField("isPaying");
        paying.setAccessible(true);
        paying.set(null, false);
        SdkMain.isMainEntry = false;
    }

    @Test
    public void cardTopUpChecksTheCardThenOrdersItAndQueriesUntilTheUserStopsWaiting() throws Exception {
        MiniPayHost.chargeCard(host, false);
        assertEquals("SelectCardAmountActivity: 移动卡 | 1元 | 9 | 充值应用豆 | FenteNix Pay\n"
                + "toast: 卡号不能为空,且位数不能小于 10\n"
                + "toast: 密码不能为空,且位数不能小于 8\n"
                + "dialog: 提示 | 您共充值1元，其中0.01元为商家手续费，其余0.99元（9豆)充入应用豆 | 继续充值 | 其他充值方式\n"
                + "queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 立即查询 | 稍后查询\n"
                + "dialog: 提示 | 是否确定放弃本次充值？ | 确定 | 取消\n"
                + "onPayResult 1003\n", host.screenText());
        assertEquals("0", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void paidCardTopUpCreditsTheBalanceLessTheFeeAndReachesTheHost() throws Exception {
        MiniPayHost.chargeCard(host, true);
        String screen = host.screenText();
        assertEquals("onPayResult 1001\nqueries: 1\nbalance: 99 (支付成功)\n", screen.substring(screen.indexOf("onPayResult")));
        assertEquals("99", GatewayServer.user("player01").get("balance"));
    }

    @Test
    public void cardPageWhoseValuesAreMissingFromTheConfigSaysSoAndCloses() throws Exception {
        Activity centre = MiniPayHost.start(host, false, true, 0);
        host.getSharedPreferences("pay_default", 0).edit().remove("shenzhoufu_pay_szx").commit();
        MiniPayHost.pick(centre, "充值卡");
        Activity card = MiniPayHost.next(centre);
        assertEquals("数据解析出错", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
        MiniPayHost.leave(host, centre);
    }

    @Test
    public void gameCardTopUpChecksTheFieldsThenOrdersTheConfiguredCardAndQueries() throws Exception {
        MiniPayHost.chargeGameCard(host);
        assertEquals("SelectCardAmountActivity: 骏网一卡通 | 0 | 充值应用豆 | FenteNix Pay\n"
                + "toast: 金额不能为空\n"
                + "toast: 卡号不能为空\n"
                + "toast: 密码不能为空\n"
                + "queries: 4\n"
                + "dialog: 提示 | 充值尚未到账，请稍候... | 立即查询 | 稍后查询\n"
                + "dialog: 提示 | 是否确定放弃本次充值？ | 确定 | 取消\n"
                + "onPayResult 1003\n", host.screenText());
    }
}
