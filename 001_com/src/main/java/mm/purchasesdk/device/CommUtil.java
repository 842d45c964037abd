/*
 * Verifies a server reply's digest against its message body and the app key, and reads the RSA
 * modulus of this package's signing certificate as hex. getAppPublicKey takes the package's first
 * signature from the package manager and passes its bytes to extractPublicKey for X.509 parsing.
 */
package mm.purchasesdk.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import mm.purchasesdk.fingerprint.IdentifyApp;

public final class CommUtil {
	/**
	 * The response needs <MsgType>, <RespMd5> and </RespMd5> in that order, or substring throws.
	 * The signed text runs from <MsgType> up to <RespMd5>, and mdStart+10-1 skips the nine
	 * characters of "<RespMd5>" to reach the digest. Only a checkResponse result of 0 gives true.
	 */
	public static Boolean verifyResponse(String response){
		int mdStart = response.indexOf("<RespMd5>");
		int mdEnd = response.indexOf("</RespMd5>");
		String signBuff = response.substring(response.indexOf("<MsgType>"), mdStart);
		String respMd5 = response.substring(mdStart+10-1, mdEnd);
		int result = IdentifyApp.checkResponse(signBuff.getBytes(), respMd5.getBytes(), DeviceInfo.getAppKey().getBytes());	
		switch(result){
		case 0:
			return true;
		}
		return false;
	}
	//获取本应用签名证书公钥的模数（十六进制）
	public static String getAppPublicKey(){
		
		Context ctx = null;
		ctx = DeviceInfo.getContext();
		
		String packageName = null;
		packageName = ctx.getApplicationInfo().packageName;
		LogProxy.logInfo("CommUtil", "package name:"+packageName);
		
		byte[] cert = null;
		
		// The context from DeviceInfo must be an Activity here, or the cast throws.
		PackageManager pmanager = ((Activity)ctx).getPackageManager();
		List<PackageInfo> packlist = pmanager.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for(PackageInfo pinfo :packlist){
			String name = pinfo.packageName;
			if(name.equals(packageName)){
				Signature[] signatures = pinfo.signatures;
				cert = signatures[0].toByteArray();
				break;
			}
		}
		String key = null;
		key = extractPublicKey(cert);
		return key;
	}
	
	private static String extractPublicKey(final byte[] cert){
		String publicKey = null;

	    try {
	        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
	        X509Certificate x509Cert = (X509Certificate) certFactory.
	                            generateCertificate(new ByteArrayInputStream(cert));
	        RSAPublicKey pubKey = (RSAPublicKey)x509Cert.getPublicKey();
	        // BigInteger.toString(16) gives lowercase hex with no leading zeros; a certificate
	        // parse failure returns null instead.
	        publicKey = pubKey.getModulus().toString(16);
	        if(publicKey.indexOf("modulus: ")!=-1){
	        	publicKey = publicKey.substring(publicKey.indexOf("modulus: ")+"modulus: ".length(), publicKey.indexOf("\n",publicKey.indexOf("modulus:")));
	        }
	        LogProxy.logInfo("CommUtil", "public key:"+publicKey);
	    } catch (CertificateException e) {
	        publicKey = null;
	        e.printStackTrace();
	    }
	    return publicKey;
	}
}
