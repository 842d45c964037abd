package com.fentenix.ui.activity;

import static example.ExampleHost.click;
import static example.ExampleHost.dialog;
import static example.ExampleHost.fenteNix;
import static example.ExampleHost.next;
import static example.ExampleHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.fentenix.pay.channel.gamepay.GamepayActivity;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.fentenix.sdk.main.SDKMain;

import example.ExampleHost;
import example.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FenteNixServer;

/** The FenteNix entry, its cashier and channels, the order string, account binding. */
@RunWith(RobolectricTestRunner.class)
public class FenteNixTest {

    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        FenteNixServer.start();
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // each test's startPay is a new submit, past the 500 ms double-submit guard
        Thread.sleep(510);
    }

    private String screen() {
        return host.screenText();
    }

    @Test
    public void weixinPaidReachesTheHostWithALegalSignature() {
        ExampleHost.fenteNixWeixin(host, fenteNix(host), "微信支付", FenteNixServer::markPaid);
        dialog(host, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen(), screen().contains("to WeChat: weixin://wap/pay?prepayid="));
        assertTrue(screen(), screen().endsWith("onPayResult: 0 \nresult signature legal: true\n"));
    }

    @Test
    public void weixinH5PageRedirectsAndAnUnpaidOrderIsInProgress() {
        ExampleHost.fenteNixWeixin(host, fenteNix(host), "微信H5支付", orderID -> { });
        assertTrue(screen(), screen().contains("H5 page: http://m.payservice.example/payapi/wxh5?OrderID="));
        dialog(host, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen(), screen().endsWith("onPayResult: " + FenteNix.PAY_ING + " \n"));
    }

    @Test
    public void alipayAnswersAreMappedAndBackCancels() {
        CashierActivity cashier = fenteNix(host);
        PayTask.answer = "resultStatus={8000};memo={};result={}";
        try {
            click(cashier.getWindow().getDecorView(), "支付宝");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            PayTask.answer = "resultStatus={6001};memo={用户取消};result={}";
        }
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen(), screen().contains("dialog: 提  示 | 正在处理中"));
        cashier.onBackPressed();
        assertTrue(screen(), screen().endsWith("onPayResult: " + FenteNix.PAY_CANCEL + " 用户取消支付\n"));
    }

    @Test
    public void gameCardRefusedThenSubmittedIsInProgress() {
        CashierActivity cashier = fenteNix(host);
        for (String cardNo : new String[] {"12", "1234567890123456"}) {
            click(cashier.getWindow().getDecorView(), "游戏卡");
            GamepayActivity card = next(cashier, GamepayActivity.class).get();
            ViewGroup form = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(1)).setText(cardNo);
            ((EditText) form.getChildAt(2)).setText("12345678");
            click(form, "支付");
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // the refused card's message has one button; the prompt after the submitted card is declined
            dialog(host, cardNo.length() == 2 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        }
        assertTrue(screen(), screen().contains("dialog: 提  示 | 卡号或密码不正确，请核对后重新输入"));
        assertTrue(screen(), screen().endsWith("onPayResult: " + FenteNix.PAY_ING + " \n"));
    }

    @Test
    public void initAndStartPayRefuseBadArgumentsRepeatsAndBadSignatures() throws InterruptedException {
        FenteNix.init(host, 3, ExampleHost.APP_ID);
        assertEquals("param screenType is 0 、 1 、6", ShadowToast.getTextOfLatestToast());
        FenteNix.init(host, FenteNix.PORTRAIT, "");
        assertEquals("appId不能为空  ", ShadowToast.getTextOfLatestToast());
        FenteNix.init(host, FenteNix.PORTRAIT, ExampleHost.APP_ID);
        List<String> results = new ArrayList<>();
        FenteNix.startPay(host, "", "999", (code, sign, msg) -> results.add(code + " " + msg));
        FenteNix.startPay(host, "not an order", "999", (code, sign, msg) -> results.add(code + " " + msg));
        FenteNix.startPay(host, ExampleHost.fenteNixParams(), "999", (code, sign, msg) -> results.add(code + " " + msg));
        assertEquals("您还没有打标", FenteNix.getAcid());
        Thread.sleep(510);
        String params = ExampleHost.fenteNixParams();
        FenteNix.startPay(host, params.replace("%22price%22%3A1", "%22price%22%3A0.01"), "fx001",
                (code, sign, msg) -> results.add(code + " " + msg));
        waitFor(() -> results.size() == 4);
        assertEquals(List.of("3 startPay paramUrl 参数不能为空", "999 系统异常", "3 请勿重复提交", "1002 订单签名验证失败"), results);
    }

    @Test
    public void payHandlerSpecialCodesEndThePayWithTheirCode() {
        CashierActivity cashier = fenteNix(host);
        cashier.handler.sendMessage(cashier.handler.obtainMessage(10093, 0, 0, "服务器公告"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        cashier.handler.sendMessage(cashier.handler.obtainMessage(10101, 6251, 0, "账户异常"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        // then the bind prompt, declined
        dialog(host, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen(), screen().contains("dialog: 提  示 | 服务器公告"));
        assertTrue(screen(), screen().contains("dialog: 提示 | 账户异常 | 确认"));
        assertTrue(screen(), screen().endsWith("onPayResult: 6251 账户异常\n"));
    }

    @Test
    public void orderStringAndResultSignatureChecks() throws Exception {
        ExampleHost.fenteNixOrder(host);
        assertTrue(screen(), screen().startsWith("order: transdata=%7B%22appid%22%3A%223000100001%22"));
        assertTrue(screen(), screen().endsWith("result signature legal: true\n"));
        String result = FenteNixServer.signResult("{\"result\":0}");
        assertFalse(FenteNixOrderUtils.checkPayResult(result.replace("result%22%3A0", "result%22%3A1"), FenteNixServer.platformPublicKey()));
        assertFalse(FenteNixOrderUtils.checkPayResult(result.replace("signtype=RSA", "signtype=MD5"), FenteNixServer.platformPublicKey()));
        assertFalse(FenteNixOrderUtils.checkPayResult(result, ""));
        FenteNixOrderUtils order = new FenteNixOrderUtils();
        assertEquals("appid is null", order.getTransdata(FenteNixServer.cpPrivateKey()));
        order.setAppid(ExampleHost.APP_ID);
        assertEquals("waresid 必须大于 0 ", order.getTransdata(FenteNixServer.cpPrivateKey()));
        order.setWaresid(1);
        order.setCporderid("c1");
        assertEquals("appuserid is null", order.getTransdata(FenteNixServer.cpPrivateKey()));
    }

    @Test
    public void orderWithoutPriceIsSignedWithItsFields() {
        FenteNixOrderUtils order = new FenteNixOrderUtils();
        order.setAppid(ExampleHost.APP_ID);
        order.setWaresid(1);
        order.setCporderid("c1");
        order.setAppuserid("player1");
        order.setPrice(null);
        String transdata = order.getTransdata(FenteNixServer.cpPrivateKey());
        assertTrue(transdata, transdata.startsWith("transdata=%7B%22appid%22%3A%223000100001%22"));
    }

    @Test
    public void accountBindListsAndUnbinds() {
        ExampleHost.fenteNixBind(host, fenteNix(host));
        assertTrue(screen(), screen().contains("toast: 绑定成功\nbound: player1 | "));
        assertTrue(screen(), screen().endsWith("toast: 绑定关系已解除\n"));
    }

    @Test
    public void bindPromptAfterPayBindsTheAccount() {
        ExampleHost.fenteNixWeixin(host, fenteNix(host), "微信支付", orderID -> { });
        dialog(host, AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen(), screen().endsWith("onPayResult: " + FenteNix.PAY_ING + " \n"));
        waitFor(() -> SDKMain.getInstance().getOpenSchema().Bind == 1);
        assertEquals(1, SDKMain.getInstance().getOpenSchema().Bind);
        assertEquals("player1", SDKMain.getInstance().getOpenInfoSchema()[0].LName);
    }
}
