package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.PayManagerActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import example.HostActivity;
import example.PayHubHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card pay in 001's cashier: PayHub's prepaid phone card page and the rules it checks before an order goes out. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void end() throws Exception {
        PayHubHost.end();
    }

    @Test
    public void cardNumberAndPasswordMustFitTheCardTypeAndTheDenominationTheOrder() throws Exception {
        PayHubHost.prefetch(host, true);
        PayManagerActivity cashier = PayHubHost.pay(host);
        PayHubHost.choose(cashier, "充值卡支付");
        View page = cashier.getWindow().getDecorView();
        EditText number = (EditText) page.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
        EditText password = (EditText) page.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
        number.setText("1234567890123456");
        password.setText("12345678");
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals(ResourceLoader.getString("pay_error_pwd_to_cardno"), ShadowToast.getTextOfLatestToast());
        password.setText("12345678901234567");
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        // a 10 yuan card for a 1 yuan order, with no top-up of the rest to the balance
        assertEquals(ResourceLoader.getString("pay_deno_no_charge_to_pay"), ShadowToast.getTextOfLatestToast());

        View type = page.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
        View deno = page.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("spr"));
        type.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("联通卡", ((TextView) type.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("20元", ((TextView) deno.findViewById(android.R.id.text1)).getText().toString());
        deno.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("50元", ((TextView) deno.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("请输入50元话费卡卡号", number.getHint().toString());
        page.findViewById(ResUtils.getId("pay_btn")).performClick();
        assertEquals("卡号长度应为15位.", ShadowToast.getTextOfLatestToast());
    }
}
