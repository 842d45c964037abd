package mm.purchasesdk.copyright;

import java.util.ArrayList;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.network.BillingStep;
import mm.purchasesdk.network.LocalDataStore;
import mm.purchasesdk.network.PurchaseQueryClient;
import mm.purchasesdk.network.ResourceDataSource;

public class CopyrightLoader {

  private static Copyright copyright = null;
  private static final String logTag = CopyrightLoader.class.getSimpleName();

  public static int load() {
    // Once cached, later calls return 0 without touching any source. A failed load caches nothing,
    // so the next call tries every source again.
    if (copyright != null) {
      return 0;
    }
    // 230, as for a text that gives no copyright, until a source's copyright validates.
    int resultCode = 230;
    ArrayList<BillingStep> steps = new ArrayList<BillingStep>();
    steps.add(new LocalDataStore());
    steps.add(new ResourceDataSource());
    steps.add(new PurchaseQueryClient());
    // Try each source in turn until one yields a valid copyright
    for (BillingStep step : steps) {
      try {
        String copyrightStr = step.getCopyright();
        if (copyrightStr == null) {
          continue;
        }
        resultCode = validate(copyrightStr, step);
        if (resultCode != 0) {
          continue;
        }
        break;
      } catch (BillingException be) {
        LogProxy.logError(logTag, "load copyright failure: " + be.errorCode);
        // Only getCopyright can throw here. The error code is kept and the loop moves on to the
        // next source.
        resultCode = be.errorCode;
      }
    }

    return resultCode;
  }

  public static Copyright getCopyright() {
    return copyright;
  }

  private static int validate(String copyrightStr, BillingStep step) {
    Copyright temporaryCopyright = null;
    try {
      temporaryCopyright = Copyright.parse(copyrightStr);
      if (temporaryCopyright == null) {
        return 230;
      }
    } catch (Exception e) {
      LogProxy.logException(logTag, "copyright parse failed.", e);
      return 230;
    }
    boolean validateResult = Copyright.verify(copyrightStr, temporaryCopyright);
    if (!validateResult) {
      LogProxy.logError(logTag, "copyright verify failed, code=233");
      return 233;
    }
    LogProxy.logInfo(logTag, "Copyright validate success");
    // The parsed ID must equal this app's ID, or be exactly 100000000000, which this check accepts
    // for any app.
    if ((!temporaryCopyright.appId.equals(DeviceInfo.getAppId()))
        && (!temporaryCopyright.appId.equals("100000000000"))) {
      LogProxy.logError(logTag, "appid not same: " + DeviceInfo.getAppId() + " - " + temporaryCopyright.appId);
      return 233;
    }
    // Saved under the app ID and IMSI. A copy read from LocalDataStore is never written back to
    // it.
    if ((!(step instanceof LocalDataStore)) && (DeviceInfo.isConnected())) {
      new LocalDataStore().saveCopyright(DeviceInfo.getAppId(), copyrightStr, DeviceInfo.getImsi());
    }
    // The static cache is set only after parsing, both signature checks and the app ID check have
    // passed.
    copyright = temporaryCopyright;
    return 0;
  }
}
