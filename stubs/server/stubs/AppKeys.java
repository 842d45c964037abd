/*
 * Stand-in key material: the example app's RSA key pair, made for this project. The CP's private key
 * goes to PayRequest in the CP key format (Base64 of a 40-character digest followed by Base64 of
 * "private+modulus"); the payment stand-in signs pay results with the public half, as the platform does.
 */
package stubs;

import com.fentenix.mpay.secmgr.DesProxy;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public final class AppKeys {

    public static final String PRIVATE = "21056426577545064019550332139412770816643576592828330849523694549803223669211568611527027581563327877901023788578467738366384462705075910511833148327362366445498015051648814784469997413195572577766607085257203000711739433113242281938489545223467874036948230406934499422789728872926457554045804429167126079073";
    public static final String MODULUS = "152969381029521503189610100309901040433462112142351705017069072435688387929512935800875356143873168256505406238832427897388692091705978655642400891443020383372062685209684260698621693490241834463365312304736055387519212821995563925992639064874144838287143626851912188535220056188036848531214980565155336859973";
    public static final String PUBLIC = "65537";

    private AppKeys() {
    }

    /** The CP's private key as the CP gets it from the platform. */
    public static String cpKey() {
        try {
            String inner = Base64.getEncoder().encodeToString((PRIVATE + "+" + MODULUS).getBytes(StandardCharsets.UTF_8));
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(inner.getBytes(StandardCharsets.UTF_8));
            String prefix = String.format("%040X", new BigInteger(1, digest));
            return Base64.getEncoder().encodeToString((prefix + inner).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The platform's signature of a pay result ("exorderno&code"), which the CP checks with its private key. */
    public static String signResult(String exorderno, int code) {
        return DesProxy.encSignPay(exorderno + "&" + code, PUBLIC, MODULUS);
    }
}
