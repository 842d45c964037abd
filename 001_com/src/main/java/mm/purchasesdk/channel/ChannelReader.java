/*
 * Reads the channel ID from the mmiap config XML and keeps it in a static field, so later calls
 * skip parsing.
 */
package mm.purchasesdk.channel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.device.LogProxy;
import mm.purchasesdk.network.ResourceDataSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelReader {

  private static final String logTag = ChannelReader.class.getSimpleName();
  private static String channel = null;

  public static String readChannel() {
    // Only a non-null value short-circuits. A failed parse, or a document with no channel tag,
    // leaves the field null, so the next call parses again.
    if (channel != null) {
      return channel;
    }
    String xmlStr = ResourceDataSource.getMmiapConfig();
    try {
      XmlPullParserFactory xppFactory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = xppFactory.newPullParser();
      byte[] bt = xmlStr.getBytes();
      parser.setInput(new ByteArrayInputStream(bt), "utf-8");

      // The loop walks the whole document, so if several channel tags appear, the text of the last
      // one wins.
      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
        switch (eventType) {
        case XmlPullParser.START_TAG:
          if ("channel".equals(parser.getName())) {
            channel = parser.nextText();
          }
          break;
        default:
          break;

        }
      }

    } catch (XmlPullParserException e1) {
      // Clearing the field drops any value already taken from a channel tag before the error, so a
      // failed parse never leaves a partial result cached.
      channel = null;
      LogProxy.logException(logTag, "failed to read mmiap.xml excepiton. ", e1);
      return null;
    } catch (IOException e2) {
      channel = null;
      LogProxy.logException(logTag, "failed to read mmiap.xml. io excetion ", e2);
      return null;
    }
    LogProxy.logInfo(logTag, "LOCAL ChannelID:" + channel);
    return channel;
  }
}
