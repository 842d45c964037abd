package com.fentenix.pay.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.core.PayConfig;
import com.fentenix.event.EventReporter;
import com.fentenix.event.TerminalReporter;
import com.fentenix.mpay.tools.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfoUtils;

import example.ExampleHost;
import example.HostActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StatsCollector;
import stubs.StubServer;

/** The statistics reports, read back from the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StatsCollector.clear();
        // Each reporter keeps the context of its first caller: start each test with none.
        for (Class<?> reporter : new Class<?>[] {EventManager.class, EventStatistics.class, EventReporter.class,
            com.fentenix.pay.report.EventReporter.class}) {
            Field instance = reporter.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void eachGenerationReportsItsEventsFromTheExampleHost() throws Exception {
        ExampleHost.statistics(host);
        JSONObject[] terminal = new JSONObject[3];
        for (String report : StatsCollector.await("stats.example:8082", 3)) {
            JSONObject json = new JSONObject(report.trim());
            terminal[json.getInt("msgtype")] = json;
        }
        assertEquals(32, terminal[0].getString("terminalid").length());
        assertTrue(terminal[1].getJSONArray("softlist").toString(), terminal[1].getJSONArray("softlist").toString().contains("\"pkgname\":\"com.fentenix.pay\""));
        assertEquals("3000100001", terminal[2].getString("waresid"));
        assertEquals("1", terminal[2].getString("type"));
        assertEvents("data.stats.example:8082", "waresid", "1", "1103:userauth#0", "1201:");
        assertEvents("stats.example:6690", "waresid", "1", "1203:1", "1301:");
        assertEvents("events.example:4082", "waresid", "1", "1301:", "2101:9");
        assertEvents("report.example:6690", "userid", "player1", "1204:token-1", "1302:1");
        String screen = host.screenText();
        for (String monitor : new String[] {"001 StatictiscManager", "002 ForegroundMonitor", "004 ForegroundMonitor", "003 SessionHeartbeat"}) {
            assertTrue(screen, screen.matches("(?s).*" + monitor + " end_time: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        }
        JSONObject appUse = new JSONObject(StatsCollector.await("stats.paygateway.example:4082", 1).get(0));
        assertEquals(2, appUse.getInt("msgtype"));
        assertEquals("3000100001", appUse.getString("waresid"));
        JSONObject init = new JSONObject(StatsCollector.await("data.payservice.example", 1).get(0));
        assertEquals("3000100001", init.getJSONObject("AppInfo").getString("AppID"));
        assertEquals("init", init.getJSONArray("Events").getJSONObject(0).getString("Event"));
        String log = StatsCollector.await("127.0.0.1:8082", 1).get(0);
        assertTrue(log, log.matches("[0-9a-f]{32}#[0-9a-f]{32}#3000100001#1#jar load error\\+{7}@@########jar load error@@"));
    }

    private static void assertEvents(String server, String key, String value, String... events) throws Exception {
        List<String> reports = StatsCollector.await(server, 1);
        assertEquals(server, 1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals(4, report.getInt("msgtype"));
        assertEquals(value, report.getString(key));
        JSONArray list = report.getJSONArray("eventlist");
        List<String> got = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            got.add(list.getJSONObject(i).getInt("eventid") + ":" + list.getJSONObject(i).optString("eventinfo"));
        }
        got.sort(null);
        assertEquals(List.of(events), got);
    }

    @Test
    public void terminalInfoGoesOnceAndEachStartSendsItsAppUse() throws Exception {
        PayConfig.getInstance().setContext(host.getApplicationContext());
        PayConfig.getInstance().appId = ExampleHost.APP_ID;
        new TerminalReporter().reportTerminalInfo(host, "");
        List<Integer> types = new ArrayList<>();
        for (String report : reports(3)) {
            types.add(new JSONObject(report).getInt("msgtype"));
        }
        assertEquals(List.of(0, 1, 2), types.stream().sorted().toList());
        // Each is flagged as sent once its upload is answered.
        for (int i = 0; i < 1500 && (DeviceInfoUtils.readFlag(host, "terminal_soft_flag") == null
                || DeviceInfoUtils.readFlag(host, "terminal_hard_flag") == null); i++) {
            Thread.sleep(20);
        }
        // The heartbeat stamped the end of that run 90 seconds after it began: the next start reports
        // the run's use time, then its own app use.
        JSONObject run = new JSONObject(reports(3).get(types.indexOf(2)));
        String end = LocalDateTime.parse(run.getString("begtime").replace(' ', 'T')).plusSeconds(90).toString().replace('T', ' ');
        host.getSharedPreferences("app_flag", Context.MODE_PRIVATE).edit().putString("end_time", end).commit();
        new TerminalReporter().reportTerminalInfo(host, "");
        // (an earlier test's heartbeat may report beside it: the run's report is the one with its sequence)
        JSONObject last = new JSONObject();
        for (int count = 5; count < 20 && !last.has("usetime"); count++) {
            for (String report : reports(count)) {
                if (new JSONObject(report).optString("appuseseq").equals(run.getString("appuseseq"))
                        && new JSONObject(report).has("usetime")) {
                    last = new JSONObject(report);
                }
            }
        }
        assertEquals(90, last.getInt("usetime"));
    }

    private static List<String> reports(int count) throws InterruptedException {
        return StatsCollector.await("stats.paygateway.example:4082", count);
    }

    @Test
    public void aRefusedUploadKeepsTheEventsAndCountsTheAttempt() throws Exception {
        StubServer.handle(StatsCollector.REPORTS, exchange -> StubServer.reply(exchange, 503, "text/plain", "busy"));
        try {
            EventStatistics.loadSwitches(host);
            EventStatistics.getInstance(host).recordEvent(1301);
            EventStatistics.getInstance(host).uploadStoredEvents();
            SharedPreferences stored = host.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE);
            for (int i = 0; i < 250 && !stored.contains("event_send_times"); i++) {
                Thread.sleep(20);
            }
            assertEquals("1", stored.getString("event_send_times", ""));
            assertEquals(2, stored.getAll().size());
        } finally {
            StatsCollector.register();
        }
    }

    @Test
    public void aRefusedErrorLogUploadKeepsTheLog() throws Exception {
        CountDownLatch refused = new CountDownLatch(1);
        StubServer.handle(StatsCollector.ERROR_LOG, exchange -> {
            StubServer.reply(exchange, 503, "text/plain", "busy");
            refused.countDown();
        });
        try {
            LogUtil.initEnv(host, 1, ExampleHost.APP_ID, "jar load error");
            LogUtil.sendLog();
            assertTrue(refused.await(10, TimeUnit.SECONDS));
            File log = new File(host.getFilesDir(), "fentenix/indebuginfo.log");
            for (int i = 0; i < 50 && log.exists(); i++) {
                Thread.sleep(20);
            }
            assertTrue(log.exists());
        } finally {
            StatsCollector.register();
        }
    }

    @Test
    public void eventsStopOnceTheSwitchIsOffOrTheSendLimitIsReached() {
        host.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).edit().putString("event_send_times", "5").commit();
        EventReporter.init(host);
        EventReporter.getInstance(host).addEvent(1301);
        assertEquals(1, host.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).getAll().size());

        host.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).edit().putString("event_send_times", "4").commit();
        EventReporter.init(host);
        EventReporter.getInstance(host).addEvent(1301);
        assertEquals(2, host.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).getAll().size());
    }
}
