package mm.purchasesdk.network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.message.BaseRequest;
import mm.purchasesdk.message.BaseResponse2;

public class ResourceDataSource implements BillingStep {
	private static final String TAG = ResourceDataSource.class.getSimpleName();


	private static String readResource(String filename, Context context) {
		String content = "";
		// The loader of the context's runtime class is used, so each file must be packaged as a
		// resource visible to that loader.
		InputStream is = context.getClass().getClassLoader().getResourceAsStream(filename);
		if (is == null) {
			LogProxy.logError(TAG, "failed to find resource file(" + filename + "}");
			return null;
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader in = null;
		try {
			in  = new BufferedReader(new InputStreamReader(is));
			String tmpLine;
			// Lines are appended without line breaks, so a file holding "a" and "b" on two lines
			// yields "ab".
			while (in.ready()) {
				tmpLine = in.readLine();
				builder.append(tmpLine);

			}
			in.close();
		} catch (IOException e) {
			LogProxy.logError(TAG, "failed to read resource file(" + filename + ")");
			return null;
		}
		content = builder.toString();
		LogProxy.logInfo(TAG, "file content->" + content);
		return content;
	}


	public final String queryOrderId(BaseResponse2 response) {
		return null;
	}

	public final String getCopyright() {
		return readResource("CopyrightDeclaration.xml", DeviceInfo.getContext()); 
	}

	public static String getVersion(Context mContext) {
		return readResource("VERSION", mContext);
	}


	public static String getMmiapConfig() {
		return readResource("mmiap.xml", DeviceInfo.getContext());
	}


	public final boolean checkAuth(BaseRequest request, BaseResponse2 response) {
		return false;
	}

	@Override
	public final String queryOrder(BaseRequest request, BaseResponse2 response) {
		return null;
	}

	@Override
	public final String queryPending(BaseRequest request, BaseResponse2 response) {
		return null;
	}
}
