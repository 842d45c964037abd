package mm.purchasesdk.device;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps a copy of the SDK's log lines in InAppBillingLibrary/IAPLog on external storage, beside
 * the IAPConfig file that sets the log level, when that folder exists.
 */
final class LogRecorder {

	static synchronized void record(String tag, String message) {
		File dir = new File(Environment.getExternalStorageDirectory(), "InAppBillingLibrary");
		if (!dir.isDirectory()) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(dir, "IAPLog"), true);
			writer.write(System.currentTimeMillis() + " " + tag + ": " + message + "\n");
			writer.close();
		} catch (IOException e) {
			// A log line that cannot be written is dropped.
		}
	}
}
