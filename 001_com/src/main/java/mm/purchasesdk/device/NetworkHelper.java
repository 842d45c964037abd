/*
 * Builds the Apache HttpClient used for network calls. It picks an HTTP proxy from the active
 * network's extra info and, when the trust URL is https, registers an https scheme backed by a
 * keystore file in the app's data directory. getProxyHost feeds createHttpClient, which also reads
 * DeviceInfo.getTrustUrl. Separate static helpers check the SIM against fixed operator codes and a
 * serial prefix, and fill fixed address configs for the phone and pad config classes.
 */
package mm.purchasesdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ccit.mmwlan.phone.IPDress_ForPhone;
import com.ccit.mmwlan.vo.IPDress_ForPad;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkHelper {

    private static final String logTag = NetworkHelper.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds, so each is 10 seconds, and createHttpClient applies them
     * to every client it builds.
     */
    private static int socketTimeout = 10000;
    private static int connectTimeout = 10000;
    public static String serverHost = null;
    public static String serverPath = null;
    public static String serverUrl = null ;

    /**
     * check access point, returns the proxy host or null
     */
    public static String getProxyHost(Context ctx) {
		ConnectivityManager cmanager = (ConnectivityManager) ctx.getSystemService("connectivity");
	        NetworkInfo info;
	        String proxyHost = null;
		// No active network yields null, the same result as a network whose extra info matches
		// neither prefix, so callers can tell the two apart only from the log.
		if ((info = cmanager.getActiveNetworkInfo()) == null) {
			LogProxy.logWithLevel(2,logTag,"network not exists, pls check network");
		}else {
			String extra;
			// Matching is by prefix, so extra info such as "cmwapxyz" also selects the first host;
			// createHttpClient always pairs the host with port 80.
			if( ( extra = info.getExtraInfo() )!= null && extra.startsWith("cmwap") ){
				proxyHost = "10.0.0.172";
			}else if (extra != null	&& extra.startsWith("cmmm")) {
                proxyHost = "192.168.11.5";
            }
		}
        return proxyHost ;
    }

    /**
     * get httpclient
     */
    public static HttpClient createHttpClient(Context ctx){
    	 ConnectivityManager cmanager = (ConnectivityManager)ctx.getSystemService("connectivity");
    	 // Returns null when there is no active network, so callers must null-check before
    	 // executing requests.
    	 if (cmanager.getActiveNetworkInfo() == null) {
                 LogProxy.logWithLevel(2, logTag,"network not exists, pls check network");
                 return null;
         }

         HttpParams params = new BasicHttpParams();
         HttpConnectionParams.setConnectionTimeout(params, connectTimeout );
         HttpConnectionParams.setSoTimeout(params, socketTimeout);

         // A non-null proxy becomes the default route for every request on this client, over plain
         // http on port 80.
         String proxyHost = NetworkHelper.getProxyHost(ctx);
         if (proxyHost != null) {
             params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                             new HttpHost(proxyHost, 80, "http"));
         }
		HttpClient httpClient = new DefaultHttpClient(params);
        String url = DeviceInfo.getTrustUrl(ctx);
        // Only an https trust URL loads the keystore; for other URLs the client keeps its default
        // scheme registry.
        if(url.startsWith("https") ) {
            try {
                LogProxy.logWithLevel(0, logTag,
                        "keystore.type=" + KeyStore.getDefaultType());
                KeyStore keystore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                InputStream inputStream = null;
                PackageManager manager = ctx.getPackageManager();
                String dataDir = null;
                try {
                    // If the lookup fails, dataDir stays null and the path becomes
                    // "null/files/keystore.bks"; opening it then throws into the outer catch.
                    dataDir = manager.getApplicationInfo(ctx.getPackageName(), 0).dataDir;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The keystore file must already exist under the app's files directory; a missing
                // file also ends in the outer catch.
                File file = new File(dataDir
                        + "/files/keystore.bks");
                inputStream = new FileInputStream(file);
                try {
                    keystore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
                } finally {
                    inputStream.close();
                }
                SSLSocketFactory socketFactory = new SSLSocketFactory(keystore);
                socketFactory
                        .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                int port = (new URI(url)).getPort();
                Scheme scheme = new Scheme("https", socketFactory, port != -1 ? port : 443);

                httpClient.getConnectionManager().getSchemeRegistry().register(
                        scheme);
            } catch (Exception ex) {
                LogProxy.logException(logTag,"", ex);
            }
        }
        return httpClient ;
    }

    /**
     * Checks the SIM operator code and the SIM serial prefix.
     */
    public static boolean isSupportedOperatorSim( Context ctx ){

        // With the check disabled the method returns false, so every SIM is then reported as
        // unsupported.
        if (!UiConfig.isSimCheckEnabled()){
            return false;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSimOperator();
        String serial = tm.getSimSerialNumber() ;
        // Only the first six characters of a non-blank serial are compared, e.g. "89860012..."
        // becomes "898600" and matches.
        if (serial != null && serial.trim().length() > 0) {
			serial = serial.substring(0, 6);
		}

        // Either an operator-code match or the serial-prefix match is enough; a null operator or
        // serial simply fails its comparison.
        if ( "46000".equals(IMSI) || "46002".equals(IMSI) || "46007".equals(IMSI)
        		|| "898600".equals(serial)){
            return true;
        }
        return false;
    }

	public static boolean isSupported(){
		return true ;
	}

	public static IPDress_ForPhone createPhoneIpConfig() {
        IPDress_ForPhone config = new IPDress_ForPhone();
        // The phone and pad configs use the same host:port value for every address they set.
        config.setStrApplySecCertIP("sdk-host.example:80");
        config.setStrSMSNumber("10600000");
        return config;
    }

    public static IPDress_ForPad createPadIpConfig() {
        IPDress_ForPad config = new IPDress_ForPad();
        config.setStrApplySecCertIP("sdk-host.example:80");
        config.setStrGetDeviceName("sdk-host.example:80");
        config.setStrDeviceOuthIp("sdk-host.example:80");
        return config;
    }
}
