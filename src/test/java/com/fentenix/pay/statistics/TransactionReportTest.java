package com.fentenix.pay.statistics;

import static org.junit.Assert.assertEquals;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayHub;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils2;

import example.HostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StatsCollector;
import stubs.StubServer;

/** The old cashiers' transaction reports (001 TransactionReporter, 002 TransactionStats), as the cashiers send them. */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportTest {

    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StatsCollector.register();
        StatsCollector.clear();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void payHubReportsTheTransactionFromTheTimeItsInitMarked() throws Exception {
        PayHub hub = new PayHub();
        hub.activity = host;
        hub.prefs = new PayPreferences(host);
        TransactionReporter.clearTransFlag(hub);
        TransactionInfo info = new TransactionInfo();
        info.transFlag = ToolUtils2.readPrivateFile(host, "trans_flag");
        info.waresId = "1";
        info.result = "1";
        TransactionReporter.reportTransaction(hub, info);
        JSONObject report = new JSONObject(StatsCollector.await("data.stats.example:8082", 1).get(0));
        assertEquals(3, report.getInt("msgtype"));
        assertEquals(info.transFlag, report.getString("begtime"));
        assertEquals("1", report.getString("result"));
    }

    @Test
    public void cashierReportsTheTransactionWhenItIsDestroyed() throws Exception {
        PayActivity cashier = new PayActivity();
        cashier.mActivity = host;
        cashier.mHelper = new ConfigStore(host);
        cashier.WaresId = "1";
        TransactionStats.markTransEnd(cashier);
        cashier.onDestroy();
        JSONObject report = new JSONObject(StatsCollector.await("stats.example:6690", 1).get(0));
        assertEquals(report.toString(), 3, report.getInt("msgtype"));
        assertEquals("1", report.getString("waresid"));
        assertEquals("1", report.getString("result"));
        assertEquals(0, report.getInt("authtype"));
    }
}
