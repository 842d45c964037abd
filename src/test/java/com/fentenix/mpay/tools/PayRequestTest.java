package com.fentenix.mpay.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentenix.mpay.secmgr.DesProxy;

import example.ExampleHost;
import example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AppKeys;

/** The CP's signed order string and the check of a pay result's signature. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {

    @Test
    public void signsOrderAndChecksResultFromTheExampleHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ExampleHost.payRequest(host);
        String[] lines = host.screenText().split("\n");
        String order = lines[0].substring("order: ".length());
        assertTrue(order, order.startsWith("appid=3000100001&appuserid=player1&cpprivateinfo=example&exorderno=order20261215001&"));
        // signvalue = RSA(MD5(appuserid+waresid+cpprivateinfo+exorderno+price+quantity+appid)) with the CP key
        String sign = order.substring(order.indexOf("signvalue=") + "signvalue=".length());
        String md5 = DesProxy.md5Digest("player11exampleorder2026121500110013000100001");
        assertEquals(md5, DesProxy.decSignPay(sign, AppKeys.PUBLIC, AppKeys.MODULUS));
        assertEquals("result signature legal: true", lines[1]);
    }

    @Test
    public void refusesTamperedResultSignatureAndBadOrders() {
        PayRequest request = new PayRequest();
        request.addParam("exorderno", "order-1");
        assertTrue(request.genSignedUrlParamString(AppKeys.cpKey()) != null);
        String sign = AppKeys.signResult("order-1", 1001);
        assertTrue(PayRequest.isLegalSign(sign, AppKeys.cpKey()));
        String tampered = (sign.charAt(0) == 'a' ? 'b' : 'a') + sign.substring(1);
        assertFalse(PayRequest.isLegalSign(tampered, AppKeys.cpKey()));
        assertFalse(PayRequest.isLegalSign(sign, ""));

        request.addParam("exorderno", "a=b");
        assertEquals(null, request.genSignedUrlParamString(AppKeys.cpKey()));
    }
}
