package com.fentenix.pay.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.ExampleHost;
import example.HostActivity;
import example.TvHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;
import stubs.StatsCollector;

/** The TV pay window from 003's PayProxy on a television, its order polling (275) and the result tip. */
@RunWith(RobolectricTestRunner.class)
public class FenteNixTVActivityGroupTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void windowShowsTheOrderInBothTabsAndBackCancelsThePayWhichIsReported() throws Exception {
        StatsCollector.clear();
        TvHost.entry(host);
        assertTrue(host.screenText(), host.screenText().matches("(?s).*\ntransaction report \\(msgtype 3\\): ware 1, result 1, begun "
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"));
        assertEquals("one-click pay: 一键支付 | 手机支付 | 金币 | 1.00 元 | 使用新卡支付\n"
                + "mobile pay: 一键支付 | 手机支付 | 金币 | 1.00 元 | 下载客户端\n"
                + "order query (275): unpaid\n"
                + "dialog: 是否取消支付? | 否 | 是\n"
                + "onPayResult 1003 \n"
                + "window closed: true\n", host.screenText().replaceAll("transaction report.*\n", ""));
    }

    @Test
    public void unpaidOrderIsQueriedEveryFiveSecondsUntilPaidThenTheTipClosesTheWindowAndPollingStopsAndThePayIsReported() throws Exception {
        StatsCollector.clear();
        String orderNo = ExampleHost.EXORDER_NO + "tv";
        FenteNixTVActivityGroup group = TvHost.window(host, orderNo);
        TvHost.poll(group);
        long first = TvHost.queries();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ExampleHost.waitFor(() -> TvHost.queries() > first);
        assertFalse(host.screenText(), host.screenText().contains("onPayResult"));

        GatewayServer.paid(orderNo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ExampleHost.waitFor(() -> host.screenText().contains("onPayResult"));
        assertTrue(host.screenText(), host.screenText().endsWith("onPayResult 1001 " + orderNo + "\n"));
        assertFalse(group.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(group.isFinishing());
        assertEquals(QueryOrderService.class.getName(), shadowOf(group).getNextStoppedService().getComponent().getClassName());
        long last = TvHost.queries();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertEquals(last, TvHost.queries());
        assertTrue(StatsCollector.await("stats.paysdk.example:4082", 1).get(0).contains("\"result\":\"0\""));
    }
}
