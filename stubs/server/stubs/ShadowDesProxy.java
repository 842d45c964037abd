/*
 * Stand-in for the absent native library libusedes behind
 * com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy: a Robolectric shadow whose static
 * initializer loads no library, so that the class's own Java methods (md5Hex and the wrappers) run.
 */
package stubs;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DesProxy.class)
public class ShadowDesProxy {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
