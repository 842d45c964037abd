/*
 * Stand-in for the absent native library libentryex that com.unionpay.uppay.PayActivity (the UnionPay
 * plug-in's Activity) loads: a Robolectric shadow whose static initializer loads no library; the
 * Activity's own Java code runs as written (it is shadowed as any Activity is).
 */
package stubs;

import com.unionpay.uppay.PayActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(PayActivity.class)
public class ShadowUPPayActivity extends ShadowActivity {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
