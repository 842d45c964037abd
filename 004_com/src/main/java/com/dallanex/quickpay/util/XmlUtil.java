package com.dallanex.quickpay.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses the quick-pay server's XML replies.
 */
public final class XmlUtil {

    /** The document, or null when text is not well-formed XML. */
    public static Document parse(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
