/*
 * Checks for a security certificate, and on a phone requests one through the SDK when it is
 * missing. Outcomes are reported as billing result codes, where 100 means success. The phone path
 * calls the dispatcher's before and after hooks around the sign request; the pad path only checks.
 */
package mm.purchasesdk.auth2;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import mm.purchasesdk.ResultDispatcher;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.device.NetworkHelper;

import org.apache.http.HttpHost;

public class CertHelper {
  private static final String logTag = CertHelper.class.getSimpleName();

  public static int applyPhoneCert(ResultDispatcher dispatcher) {
    // An existing certificate returns at once: no dispatcher hook fires and no request is made.
    if (MMClientSDK_ForPhone.checkSecCert() == 0) {
      return 100;
    }

    try {
      dispatcher.notifyBeforeApply();

      HttpHost proxy = null;
      String proxyHost = NetworkHelper.getProxyHost(DeviceInfo.getContext());
      if (proxyHost != null) {
        // A proxy host from the network helper is used on port 80 with the default scheme; without
        // one the SDK gets a null proxy.
        proxy = new HttpHost(proxyHost, 80, HttpHost.DEFAULT_SCHEME_NAME);
      }
      String appId = DeviceInfo.getAppId();
      LogProxy.logInfo(logTag, "ip=" + DeviceInfo.getServerHost() + ",port=" + DeviceInfo.getServerPort()
          + ",appid=" + appId);
      int result = MMClientSDK_ForPhone.SIDSign(appId, proxy).getResult();
      LogProxy.logInfo(logTag, "SidSignature result--\u3009" + result);

      // Map the SDK's sign result onto the billing result codes
      if (result != 0) {
        LogProxy.logWarn(logTag, "applyforCert failure: " + result);

        // Sign results 2 to 7 map in order onto 215 to 220, so 4 becomes 217; any other nonzero
        // result becomes 214.
        if (result == 2)
          result = 215;
        else if (result == 3)
          result = 216;
        else if (result == 4)
          result = 217;
        else if (result == 5)
          result = 218;
        else if (result == 6) {
          LogProxy.logWarn(logTag, "applyforCert failure: 219");
          result = 219;
        } else if (result == 7)
          result = 220;
        else
          result = 214;
      } else {
        result = 100;
      }

      if (result != 100) {
        return result;
      }

      // Reached only after a successful sign, so notifyAfterApply never follows a failure.
      dispatcher.notifyAfterApply();

      return 100;
    } catch (Exception e) {
      LogProxy.logException(logTag, "checkPhoneCert exception", e);
      // Any exception, including one thrown by a dispatcher hook, yields 221.
      return 221;
    }
  }

  public static int checkPadCert() {
    if (MMClientSDK_ForPad.checkSecCert_PAD() == 0) {
      return 100;
    }

    return 6;
  }
}
