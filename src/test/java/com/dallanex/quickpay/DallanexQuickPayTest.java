package com.dallanex.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dallanex.quickpay.util.PasswordKeyboard;
import com.dallanex.quickpay.util.ResponseParser;

import example.ExampleHost;
import example.HostActivity;
import example.QuickPayHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.QuickPayServer;
import stubs.StubServer;

/** The quick-pay SDK from the host's call to the result in the host's onActivityResult. */
@RunWith(RobolectricTestRunner.class)
public class DallanexQuickPayTest {

    private HostActivity host;

    @Before
    public void start() throws Exception {
        StubServer.start();
        QuickPayServer.log().clear();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        QuickPayServer.paid(false);
    }

    private String lastLine() {
        String[] lines = host.screenText().split("\n");
        return lines[lines.length - 1];
    }

    private String resultLine() {
        String[] lines = host.screenText().split("\n");
        return lines[lines.length - 2];
    }

    @Test
    public void unpaidPayShowsTheServersAnswerAndTheHostGetsCancel() {
        ExampleHost.quickPay(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("card page: ￥ | 1.00 | 示例商户支持以下银行卡快捷支付 | 示例信用银行信用卡"));
        assertTrue(screen, screen.contains("more menu: 常见问题 | 1.如何查看信用卡的有效期与CVN2信息？"));
        assertTrue(screen, screen.contains("agreement: 悦付用户服务协议 | 示例快捷支付服务协议 第一条:用户同意以银行卡付款。 |"));
        assertTrue(screen, screen.contains("sms: 提示 | 短信验证码已下发至13800000000，请注意查收"));
        assertTrue(screen, screen.contains("[dialog: 支付失败 | 交易未支付 | 确定 |]"));
        assertTrue(resultLine(), resultLine().matches("onActivityResult: request 888, result 88888, orderId=Q\\w+, umpResultCode=1001, umpResultMessage=用户取消支付"));
        assertTrue(lastLine(), lastLine().matches("trades: 104001 900001 900001 100009 104002 104004; events: [1-9]\\d*"));
    }

    @Test
    public void paidPayShowsTheResultPageAndTheHostGetsSuccess() {
        QuickPayServer.paid(true);
        QuickPayHost.deliver(host, QuickPayHost.payWithBind(host));
        assertTrue(host.screenText(), host.screenText().contains("pay: ￥ | 1.00 | 支付成功 |"));
        assertTrue(lastLine(), lastLine().contains("result 88888, orderId=Q") && lastLine().contains("umpResultCode=0000"));
    }

    @Test
    public void signBindsTheCardAndShowsItsDetails() {
        QuickPayHost.deliver(host, QuickPayHost.sign(host));
        assertTrue(host.screenText(), host.screenText().contains("pay: 已开通示例信用银行信用卡"));
        assertTrue(host.screenText().contains("| 6225880000000001 |"));
        assertTrue(lastLine(), lastLine().startsWith("onActivityResult: request 889, result 88888") && lastLine().contains("umpResultCode=0000"));
        assertTrue(QuickPayServer.log().containsAll(List.of("104009", "104007", "104008")));
    }

    @Test
    public void launcherOfTheOtherGenerationRunsTheSameSdk() {
        QuickPayHost.deliver(host, QuickPayHost.launcher(host));
        assertTrue(lastLine(), lastLine().matches("onActivityResult: request 888, result 88888, orderId=Q\\w+, umpResultCode=1001, .*"));
    }

    /** The BIN check's bank differs from the one the user picked: the SMS code is not asked for. */
    @Test
    public void cardOfAnotherBankIsRefused() {
        QuickPayServer.register();
        DallanexQuickPay.requestPayWithBind(host, ExampleHost.EXORDER_NO, "player1", "", "", QuickPayHost.payer(), 888);
        DallanexActivity sdk = QuickPayHost.open(host);
        QuickPayHost.pickBank(host, sdk, "B002");
        QuickPayHost.fillCard(host, sdk);
        QuickPayHost.smsCode(host, sdk);
        assertTrue(host.screenText(), host.screenText().contains("sms: 提示 | 您输入的卡号与所选银行不符，请重新输入 |"));
        assertTrue(QuickPayServer.log().contains("100009") && !QuickPayServer.log().contains("104002"));
    }

    /** The trade server fails at init: the SDK's network dialog, whose button ends the launch with 1001. */
    @Test
    public void initNetworkFailureEndsWithCancel() {
        StubServer.handle("/wirelessbusi/commenurl", exchange -> StubServer.reply(exchange, 503, "text/plain", "down"));
        DallanexQuickPay.requestPayWithBind(host, ExampleHost.EXORDER_NO, "player1", "", "", QuickPayHost.payer(), 888);
        DallanexActivity sdk = QuickPayHost.open(host);
        assertEquals("提示 | 网络异常，请重试 | 确定 |", QuickPayHost.dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", shadowOf(sdk).getResultIntent().getStringExtra("umpResultCode"));
    }

    /** The trade server refuses the init: its message stays through a volume key, and the back key ends the launch with 1001. */
    @Test
    public void initRefusalIsLeftOnlyByTheBackKey() {
        StubServer.handle("/wirelessbusi/commenurl", exchange -> StubServer.reply(exchange, 200, "text/xml",
                "<response><retCode>00010001</retCode><retMsg>商户状态异常</retMsg></response>"));
        DallanexQuickPay.requestPayWithBind(host, ExampleHost.EXORDER_NO, "player1", "", "", QuickPayHost.payer(), 888);
        DallanexActivity sdk = QuickPayHost.open(host);
        QuickPayServer.register();
        assertEquals("提示 | 商户状态异常 | 确定 |", QuickPayHost.dialogText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK}) {
            assertTrue(dialog.isShowing() && !sdk.isFinishing());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(sdk.isFinishing());
        assertEquals("1001", shadowOf(sdk).getResultIntent().getStringExtra("umpResultCode"));
    }

    /** The SDK's keyboard: shuffled keys, at most maxLength digits, backspace, and the digits on confirm. */
    @Test
    public void passwordKeyboardTakesDigitsUpToItsLength() {
        EditText field = new EditText(host);
        host.setContentView(field);
        List results = new ArrayList();
        new PasswordKeyboard().show(host, field, 3, results, "cvn2");
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String key : new String[] {"4", "0", "7", "1", "10", "9"}) { // "10": backspace (id 10)
            View button = "10".equals(key) ? keyboard.findViewById(10) : findKey(keyboard, key);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        assertEquals("***", field.getText().toString());
        keyboard.findViewById(11).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(List.of("409"), results);
    }

    private static View findKey(View view, String digit) {
        if (view instanceof Button && digit.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findKey(((ViewGroup) view).getChildAt(i), digit);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** ResponseParser: gate lists keyed credit "1" / debit "0", history cards, and replies it refuses. */
    @Test
    public void parsesGateListsAndHistoryAndRefusesBadReplies() {
        Map reply = ResponseParser.parseResponse("<r><retCode>0000</retCode><retMsg>A B</retMsg>"
                + "<debitGateList><gateInfo><binBankId>B1</binBankId><gateId/><bankName>N</bankName></gateInfo></debitGateList>"
                + "<retList><retInfo><binBankId>B2</binBankId><bankAccountLast>0001</bankAccountLast></retInfo></retList></r>");
        assertEquals("AB", reply.get("retMsg"));
        ArrayList debit = NamedItemGroup.findItems((ArrayList) reply.get("bankLists"), "0");
        assertEquals("B1", ((BankBean) debit.get(0)).getBinBankId());
        assertEquals("", ((BankBean) debit.get(0)).getBankId());
        assertEquals(null, NamedItemGroup.findItems((ArrayList) reply.get("bankLists"), "1"));
        assertTrue(((List) reply.get("hisBankList")).get(0) instanceof BankInfo);
        assertEquals(null, ResponseParser.parseResponse("<?xml version=\"1.0\"?><r/>"));
        assertEquals(null, ResponseParser.parseResponse("<r><creditGateList><gateInfo><bankName/></gateInfo></creditGateList></r>"));
    }

    /** A parameter whose value itself holds "=" (padded base64) is sent whole, whichever way the request is built. */
    @Test
    public void paramValueHoldingEqualsIsKept() {
        assertTrue(new RequestParams2("104009", "sign=c2lnbg==&tradeNo=T1", host).toString().contains("sign=c2lnbg=="));
        assertTrue(new RequestParams2("104004", 4, "sign=c2lnbg==&tradeNo=T1", host).toString().contains("sign=c2lnbg=="));
    }

    /** DallanexActivity's checks of the host's parameters: each bad one ends the launch with 1002. */
    @Test
    public void badParametersEndWith1002() {
        String[][] cases = { // tradeNo, ID number, name, phone, card type
                {"123", "", "", "", ""},
                {"T0001", "1101011990010112", "", "", ""},
                {"T0001", "", "张", "", ""},
                {"T0001", "", "张三李四王五赵六钱", "", ""},
                {"T0001", "", "", "2380000000", ""},
                {"T0001", "", "", "", "2"}};
        for (String[] c : cases) {
            UmpPayInfoBean payer = new UmpPayInfoBean();
            payer.setIdentityCode(c[1]);
            payer.setCardHolder(c[2]);
            payer.setMobileId(c[3]);
            DallanexQuickPay.requestPayWithBind(host, c[0], "player1", c[4], "", payer, 888);
            assertRejected(String.join(",", c));
        }
        DallanexQuickPay.requestSign(host, "6001", "player1", "", "", "null", new UmpPayInfoBean(), 889);
        assertRejected("sign without sign info");
    }

    private void assertRejected(String message) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        DallanexActivity sdk = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
        assertTrue(message, sdk.isFinishing());
        assertEquals("1002", shadowOf(sdk).getResultIntent().getStringExtra("umpResultCode"));
        assertEquals("传入参数有误", shadowOf(sdk).getResultIntent().getStringExtra("umpResultMessage"));
    }

    /** An event logged while the report policy keeps events on the device lands in its own columns. */
    @Test
    public void offlineEventKeepsItsIdentifierAndPage() {
        host.getSharedPreferences("ump_events", 0).edit().putInt("reportPolicy", 0).commit();
        new LogUploadTask(null, host, "10000011", "PageA", "label", false, "T1", "trade1", "mer1").run();
        Cursor row = EventDbHelper.getInstance(host).queryEvents();
        assertTrue(row.moveToLast());
        assertEquals("10000011", row.getString(row.getColumnIndex("event_identifier")));
        assertEquals("PageA", row.getString(row.getColumnIndex("label")));
        row.close();
    }
}
