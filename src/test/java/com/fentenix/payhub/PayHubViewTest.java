package com.fentenix.payhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentenix.mpay.ifmgr.SDKApi;

import com.fentenix.account.AccountLoginManager;

import example.ExampleHost;
import example.HubHost;
import example.HostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GatewayServer;

/** 003's pay hub on a phone: the hub dialog from 003's PayProxy and its pay types. */
@RunWith(RobolectricTestRunner.class)
public class PayHubViewTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void leaveTheEntry() {
        SDKApi.mEntryType = 0;
    }

    @Test
    public void hubShowsTheWareItsPriceAndPayTypesAndLeavingCancels() throws Exception {
        HubHost.entry(host);
        assertTrue(host.screenText(), host.screenText().matches("pay hub: 金币 \\| 购买 1 个，1.00 元 \\| 1.00; "
                + "pay types: 余额, .*支付宝, 财付通.*\nonPayResult 1003 \n"));
    }

    @Test
    public void balancePayPaysTheOrderWhenTheBalanceCoversItAndFailsWhenItFallsShort() throws Exception {
        HubHost.balance(host);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 余额\nonPayResult 1002 \n"));
        HubHost.hub(host, ExampleHost.EXORDER_NO);
        String user = GatewayServer.userName(AccountLoginManager.getInstance().accountId);
        GatewayServer.credit(user, 150);
        HubHost.choose(host, 7);
        HubHost.result(host);
        assertTrue(host.screenText(), host.screenText().endsWith("pay type: 余额\nonPayResult 1001 " + ExampleHost.EXORDER_NO + "\n"));
        assertEquals("50", GatewayServer.user(user).get("balance"));
    }
}
