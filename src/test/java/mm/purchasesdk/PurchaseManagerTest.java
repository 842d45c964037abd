package mm.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import example.ExampleHost;
import example.HostActivity;

import mm.purchasesdk.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The MM purchase SDK against the MM billing stand-in, which refuses every copyright. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    @Test
    public void everyEntryEndsOnTheRefusedCopyrightFromTheExampleHost() throws Exception {
        StubServer.start();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ExampleHost.mmPurchase(host);
        String refused = " 230 " + PurchaseMessages.getMessage(230);
        String[] lines = host.screenText().split("\n");
        assertEquals(6, lines.length);
        assertEquals("onInitFinish:" + refused, lines[0]);
        assertTrue(lines[1], lines[1].matches("order id: [0-9A-F]{32}"));
        assertEquals("dialog: 手机话费支付 | 支 付 失 败 | " + PurchaseMessages.getMessage(230) + " | 确 定 | 版权所有 示例公司", lines[2]);
        assertEquals("onBillingFinish:" + refused, lines[3]);
        assertEquals("onQueryFinish:" + refused, lines[4]);
        assertEquals("onUnsubscribeFinish:" + refused, lines[5]);
    }

    @Test
    public void messagesAppendTheCodeAboveOneHundredAndFourOrShowTheServerText() {
        DeviceInfo.setTokenId(null);
        assertEquals("查询成功", PurchaseMessages.getMessage(101));
        assertEquals("尊敬的用户，网络连接失败，暂时无法购买。返回码：230", PurchaseMessages.getMessage(230));
        assertEquals("尊敬的用户，未知错误。返回码：465", PurchaseMessages.getMessage(465));
        DeviceInfo.setTokenId("T");
        assertEquals("T", PurchaseMessages.getMessage(102));
        assertEquals("T返回码：210", PurchaseMessages.getMessage(210));
        DeviceInfo.setTokenId(null);
    }

    @Test
    public void entriesRefuseAMissingActivityListenerOrPaycode() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PurchaseManager manager = PurchaseManager.getInstance();
        expect("Context Object is null or Context Object is not instance of Activity", () -> manager.purchase(host.getApplication(), new ExampleListener()));
        expect("OnPurchaseListener Object is null", () -> manager.query(host, "30000000000101", null));
        expect("Paycode is null", () -> manager.purchaseByPaycode(host, " ", new ExampleListener()));
        expect("Paycode is null", () -> manager.unsubscribe(host, null, new ExampleListener()));
    }

    private static void expect(String message, Runnable call) {
        try {
            call.run();
            fail("accepted: " + message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static final class ExampleListener implements PurchaseListener {
        public void onInitFinish(int code) {
        }

        public void onBillingFinish(int code, java.util.HashMap info) {
        }

        public void onUnsubscribeFinish(int code) {
        }

        public void onQueryFinish(int code, java.util.HashMap info) {
        }

        public void onBeforeApply() {
        }

        public void onAfterApply() {
        }
    }
}
