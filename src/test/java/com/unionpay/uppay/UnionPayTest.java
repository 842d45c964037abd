package com.unionpay.uppay;

import static example.ExampleHost.dialog;
import static example.ExampleHost.fenteNix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.activity.CashierActivity;
import com.unionpay.mobile.android.input.PanInputView;

import example.HostActivity;
import example.UnionPayHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FenteNixServer;

/** FenteNix's UPPay channel and the UnionPay plug-in: the no-card page, its card form and its exit. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    private HostActivity host;
    private CashierActivity cashier;

    @Before
    public void setUp() throws Exception {
        FenteNixServer.start();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Thread.sleep(510);
    }

    @Test
    public void refusedCardFailsThePluginAndTheCashierReportsIt() {
        cashier = fenteNix(host);
        PayActivity plugin = UnionPayHost.open(host, cashier);
        Button next = findNext(plugin);
        assertFalse(next.isEnabled());
        UnionPayHost.cardNumber(plugin).setText("6222020000000007");
        assertTrue(next.isEnabled());
        UnionPayHost.pay(host, plugin, "6222020000000007");
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        cashier.onBackPressed();
        String screen = host.screenText();
        assertTrue(screen, screen.contains("plug-in: 银行卡支付 | 银行卡号 | 下一步"));
        assertTrue(screen, screen.contains("dialog: 支付失败 | 银行卡支付未成功 | 确定\npay_result: fail\ndialog: 提  示 | fail"));
        assertTrue(screen, screen.endsWith("onPayResult: " + FenteNix.PAY_CANCEL + " 用户取消支付\n"));
    }

    @Test
    public void backAsksFirstThenCancels() {
        cashier = fenteNix(host);
        PayActivity plugin = UnionPayHost.open(host, cashier);
        plugin.onBackPressed();
        dialog(host, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(plugin.isFinishing());
        plugin.onBackPressed();
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        assertTrue(plugin.isFinishing());
        assertEquals("cancel", shadowOf(plugin).getResultIntent().getStringExtra("pay_result"));
        assertTrue(host.screenText(), host.screenText().contains("dialog: 提示 | 确定退出支付吗？ | 取消 | 确定"));
    }

    @Test
    public void paidInThePluginIsQueriedAndReachesTheHostSigned() {
        cashier = fenteNix(host);
        PayActivity plugin = UnionPayHost.open(host, cashier);
        FenteNixServer.markPaid("O" + plugin.getIntent().getStringExtra("tn"));
        // the user paid in the plug-in
        plugin.model.payResult.status = "success";
        plugin.finish();
        UnionPayHost.deliver(host, plugin);
        dialog(host, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(host.screenText(), host.screenText().endsWith("onPayResult: 0 \nresult signature legal: true\n"));
    }

    @Test
    public void cardFormChecksEachFieldInTurn() throws Exception {
        JSONArray config = new JSONArray()
                .put(field("pan", "pan", "银行卡号").put("regexp", "\\d{13,19}"))
                .put(field("expire", "expire", "有效期"))
                .put(field("pwd", "pin", "密码"))
                .put(field("text", "name", "姓名").put("maxLength", "4"));
        boolean[] confirmEnabled = {false};
        PanInputView form = new PanInputView(RuntimeEnvironment.getApplication(), config, new PanInputView.PanInputListener() {
            public void onPanInputResult(PanInputView.PanResult result) {
            }

            public void setConfirmEnabled(boolean enabled) {
                confirmEnabled[0] = enabled;
            }

            public void onPanInputText(String pan) {
            }
        });
        form.load();
        String[][] cases = {
            {"6222abc", "1299", "123456", "张三", "银行卡号输入有误"},
            {"6222020000000007", "1399", "123456", "张三", "有效期输入有误"},
            {"6222020000000007", "0120", "123456", "张三", "有效期输入有误"},
            {"6222020000000007", "1299", "", "张三", "密码输入有误"},
        };
        for (String[] c : cases) {
            for (int i = 0; i < 4; i++) {
                edit(form, i).setText(c[i]);
            }
            assertEquals(c[4], !c[2].isEmpty(), confirmEnabled[0]);
            PanInputView.PanResult result = form.getResult();
            assertFalse(c[4], result.isValid());
            assertEquals(c[4], result.data);
        }
        edit(form, 2).setText("123456");
        PanInputView.PanResult result = form.getResult();
        assertTrue(result.isValid());
        assertEquals("\"pan\":\"6222020000000007\",\"expire\":\"1299\",\"pin\":\"123456\",\"name\":\"张三\"", result.data);
    }

    private static JSONObject field(String type, String name, String label) throws Exception {
        return new JSONObject().put("type", type).put("name", name).put("label", label);
    }

    private static EditText edit(PanInputView form, int index) {
        return UnionPayHost.findEdit(form.getChildAt(index));
    }

    private static Button findNext(PayActivity plugin) {
        return (Button) UnionPayHost.find(plugin.getWindow().getDecorView(), "下一步");
    }
}
