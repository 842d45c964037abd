package example;

import com.fentenix.mpay.tools.PayRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AppKeys;
import stubs.StubServer;

/**
 * The example host: runs one SDK entry under Robolectric with the README's example values, against the
 * stand-in servers, and prints what the host's screen shows.
 * Start: mvn -q test-compile exec:java -Dexec.args=ENTRY (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static final String APP_ID = "3000100001";
    public static final String WARES_ID = "1";
    public static final String EXORDER_NO = "order20261215001";
    public static final int PRICE = 100;

    public static void main(String[] args) {
        System.setProperty("example.entry", args.length > 0 ? args[0] : "PayRequest");
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(ExampleHost.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        String entry = System.getProperty("example.entry");
        switch (entry) {
            case "PayRequest":
                payRequest(host);
                break;
            case "QuickPay":
                quickPay(host);
                break;
            case "QuickPaySign":
                QuickPayHost.deliver(host, QuickPayHost.sign(host));
                QuickPayHost.served(host);
                break;
            case "QuickPayLauncher":
                QuickPayHost.deliver(host, QuickPayHost.launcher(host));
                QuickPayHost.served(host);
                break;
            default:
                throw new IllegalArgumentException("unknown entry " + entry + "; entries: PayRequest, QuickPay, QuickPaySign, QuickPayLauncher");
        }
        System.out.print(host.screenText());
    }

    /** Job 2: the CP builds the signed order string, then checks the signature of a pay result. */
    public static void payRequest(HostActivity host) {
        PayRequest request = new PayRequest();
        request.addParam("appid", APP_ID);
        request.addParam("waresid", WARES_ID);
        request.addParam("exorderno", EXORDER_NO);
        request.addParam("price", PRICE);
        request.addParam("quantity", 1);
        request.addParam("cpprivateinfo", "example");
        request.addParam("appuserid", "player1");
        host.show("order: " + request.genSignedUrlParamString(AppKeys.cpKey()));
        String resultSign = AppKeys.signResult(EXORDER_NO, 1001);
        host.show("result signature legal: " + PayRequest.isLegalSign(resultSign, AppKeys.cpKey()));
    }

    /** Jobs 28-29: the quick-pay SDK pays the example order with a new card; its result reaches the host. */
    public static void quickPay(HostActivity host) {
        com.dallanex.quickpay.DallanexActivity sdk = QuickPayHost.payWithBind(host);
        QuickPayHost.deliver(host, sdk);
        QuickPayHost.served(host);
    }
}
