package example;

import com.alipay.sdk.app.PayTask;
import com.fentenix.mpay.ifmgr.PayManagerActivity;

import stubs.AlipayServer;
import stubs.GatewayServer;

/**
 * Job 5: Alipay in the old cashier (PayActivity's AMainTab, "更多支付" → 支付宝, type 1): the risk
 * check at Alipay's gateway (signed with the merchant's key of config 17), the pay order (547),
 * the merchant-signed order handed to the Alipay client SDK, where the user cancels (the stand-in's
 * 6001); the cashier stays, the user leaves it: the host gets the cancel.
 */
public final class AlipayHost {

    private AlipayHost() {
    }

    public static void client(HostActivity host) throws Exception {
        AlipayServer.start();
        PayTask.order = null;
        PayManagerActivity cashier = ChannelHost.channel(host, "支付宝");
        ExampleHost.waitFor(() -> PayTask.order != null);
        ExampleHost.waitFor(() -> false);
        host.show("Alipay services asked: " + AlipayServer.services());
        host.show("Alipay order: " + PayTask.order);
        host.show("gateway commands: " + GatewayServer.commands());
        ChannelHost.back(cashier);
        CashierHost.leave(host, cashier);
    }
}
