package mm.purchasesdk.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.device.DeviceInfo;
import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.fingerprint.SignatureVerifier;
import mm.purchasesdk.fingerprint.VerifyException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Copyright {

  private static final String logTag = Copyright.class.getSimpleName();
  /**
   * Text of the APPID tag, or null when the document has none.
   */
  public String appId;
  public ContentSignature contentSignature = null;
  public CopyrightSignature copyrightSignature = null;

  /**
   * Walks the document with a pull parser, matching tag names case-insensitively and ignoring
   * unknown tags. Each block tag is handed to a sub-parser that consumes events up to that block's
   * end tag, and this loop then resumes with the next event. Missing tags leave their fields null,
   * and a missing block leaves its holder null.
   */
  public static Copyright parse(String xmlStr) throws XmlPullParserException, IOException {
    Copyright copyright = new Copyright();

    XmlPullParserFactory xppFactory = XmlPullParserFactory.newInstance();
    XmlPullParser parser = xppFactory.newPullParser();
    parser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "utf-8");

    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
      switch (eventType) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.compareToIgnoreCase("APPID") == 0) {
          copyright.appId = parser.nextText();
        } else if (name.compareToIgnoreCase("contentSignature") == 0) {
          parseContentSignature(copyright, parser);
        } else if (name.compareToIgnoreCase("copyrightSignature") == 0) {
          parseCopyrightSignature(copyright, parser);
        }
        break;
      default:
        break;
      }
    }
    return copyright;
  }

  /**
   * Starts on the contentSignature start tag itself, so the holder is created on that first event
   * even for an empty block. nextText leaves the parser on a child's end tag, which the loop then
   * steps past. The method returns at the first contentSignature end tag, or at the end of the
   * document.
   */
  private static void parseContentSignature(Copyright copyright, XmlPullParser parser)
      throws XmlPullParserException, IOException {
    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
      switch (eventType) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (copyright.contentSignature == null) {
          copyright.contentSignature = copyright.new ContentSignature();
        }
        if (name.compareToIgnoreCase("time") == 0) {
          copyright.contentSignature.time = parser.nextText();
        } else if (name.compareToIgnoreCase("programID") == 0) {
          copyright.contentSignature.programId = parser.nextText();
        } else if (name.compareToIgnoreCase("digestAlg") == 0) {
          copyright.contentSignature.digestAlg = parser.nextText();
        } else if (name.compareToIgnoreCase("digest") == 0) {
          copyright.contentSignature.digest = parser.nextText();
        } else if (name.compareToIgnoreCase("certificate") == 0) {
          copyright.contentSignature.certificate = parser.nextText();
        } else if (name.compareToIgnoreCase("signature") == 0) {
          copyright.contentSignature.signature = parser.nextText();
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().compareToIgnoreCase("contentSignature") == 0) {
          return;
        }
        break;
      }
    }
  }

  /**
   * Same scheme as parseContentSignature. Each block is read by its own loop, so the tag names
   * digestAlg, digest and signature, which both blocks use, land in the right holder.
   */
  private static void parseCopyrightSignature(Copyright copyright, XmlPullParser parser)
      throws XmlPullParserException, IOException {
    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
      switch (eventType) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (copyright.copyrightSignature == null) {
          copyright.copyrightSignature = copyright.new CopyrightSignature();
        }
        if (name.compareToIgnoreCase("copyrightID") == 0) {
          copyright.copyrightSignature.copyrightId = parser.nextText();
        } else if (name.compareToIgnoreCase("copyRightType") == 0) {
          copyright.copyrightSignature.copyrightType = parser.nextText();
        } else if (name.compareToIgnoreCase("digestAlg") == 0) {
          copyright.copyrightSignature.digestAlg = parser.nextText();
        } else if (name.compareToIgnoreCase("digest") == 0) {
          copyright.copyrightSignature.digest = parser.nextText();
        } else if (name.compareToIgnoreCase("timestamp") == 0) {
          copyright.copyrightSignature.timestamp = parser.nextText();
        } else if (name.compareToIgnoreCase("signature") == 0) {
          copyright.copyrightSignature.signature = parser.nextText();
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().compareToIgnoreCase("copyrightSignature") == 0) {
          return;
        }
        break;
      }
    }
  }

  /**
   * Returns true only when both verifications return 0. A missing tag, a null field, an exception
   * from the verifier or a nonzero result gives false, because each result starts at 1 and stays
   * there unless the verifier returns.
   */
  public static boolean verify(String copyrightStr, Copyright copyright) {
    int cidcVerifyRes = 1;
    String startTag = "<APPID>";
    String endTag = "</APPID>";
    int start = copyrightStr.indexOf(startTag);
    int end = copyrightStr.indexOf(endTag) + endTag.length();

    LogProxy.logInfo(logTag, "localCopyright-->" + copyrightStr);
    // end is the index just past the first closing APPID tag. A missing opening tag is rejected,
    // as is any closing tag ending before index 21 (8 + 7 + 6). A missing closing tag gives end =
    // -1 + 8 = 7, which falls under that bound.
    if ((start < 0) || (end < endTag.length() + startTag.length() + 6)) {
      return false;
    }
    // The signed span keeps both APPID tags along with the text between them.
    String cidcContent = copyrightStr.substring(start, end);
    LogProxy.logInfo(logTag, "CIDC content is: " + cidcContent);

    try {
      cidcVerifyRes = SignatureVerifier.verify(copyright.contentSignature.certificate.trim().getBytes(),
          cidcContent.trim().getBytes(), copyright.contentSignature.signature.trim().getBytes());
    } catch (VerifyException e) {
      LogProxy.logInfo(logTag, e.getMessage());
    } catch (Exception ex) {
      LogProxy.logWarn(logTag, "base 64 decrypt license file failure");
    }
    LogProxy.logInfo(logTag, "CIDC verifyWithCert result is: " + cidcVerifyRes);

    if (cidcVerifyRes != 0) {
      return false;
    }
    int taacVerifyRes = 1;
    startTag = "<APPID>";
    // The second span starts at the same APPID tag and runs through the contentSignature end tag.
    // It therefore covers the app ID and the whole content signature block, including its
    // certificate and signature.
    endTag = "</contentSignature>";
    start = copyrightStr.indexOf(startTag);
    end = copyrightStr.indexOf(endTag) + endTag.length();
    String taacContent = copyrightStr.substring(start, end);
    LogProxy.logInfo(logTag, "TAAC content is: " + taacContent);
    try {
      // Unlike the first check, this one uses the device certificate, not the certificate carried
      // in the document.
      taacVerifyRes = SignatureVerifier.verify(DeviceInfo.getCertificate().getBytes(), taacContent.trim().getBytes(),
          copyright.copyrightSignature.signature.trim().getBytes());
    } catch (VerifyException e) {
      LogProxy.logError(logTag, e.getMessage());
    } catch (Exception ex) {
      LogProxy.logWarn(logTag, "base 64 decrypt license file failure");
    }

    LogProxy.logInfo(logTag, "TAAC verifyWithCert result is: " + taacVerifyRes);

    if (taacVerifyRes == 0) {
      return true;
    }
    return false;
  }

  public final class ContentSignature {
    public String time;
    public String programId;
    public String digestAlg;
    public String digest;
    public String certificate;
    public String signature;
  }

  public final class CopyrightSignature {
    public String copyrightId;
    public String copyrightType;
    public String digestAlg;
    public String digest;
    public String timestamp;
    public String signature;
  }
}
