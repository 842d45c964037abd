/*
 * Turns an XML reply into a Map, and that Map into a BaseEntity. parseResponse strips all
 * whitespace, parses with XmlUtil and walks the root's direct children. Elements holding a single
 * text value are stored under their tag name. creditGateList and debitGateList become
 * NamedItemGroup entries built by parseGateList and collected under "bankLists". retList becomes a
 * list of BankInfo under "hisBankList". toQuickPayResult reads its fields from such a map.
 */
package com.dallanex.quickpay.util;

import com.dallanex.quickpay.BankBean;
import com.dallanex.quickpay.BankInfo;
import com.dallanex.quickpay.BaseEntity;
import com.dallanex.quickpay.NamedItemGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ResponseParser {

    public static Map parseResponse(String response) {
        // Removing every space, tab and line break drops the indentation text nodes, so an
        // element's children are only its content; it also removes spaces inside values, so "ab c"
        // is stored as "abc". A null response throws here, outside the try.
        String cleaned = response.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
        Document document = XmlUtil.parse(cleaned);
        if (document == null) {
            return null;
        } else {
            NodeList nodeList = document.getDocumentElement().getChildNodes();
            Map result = new HashMap();
            try {
                ArrayList bankLists = new ArrayList();
                int i = 0;
                while (i < nodeList.getLength()) {
                    Node node = nodeList.item(i);
                    if (node.hasChildNodes()) {
                        // Only an element with exactly one child can hold a value; if that child
                        // is an element, as in a list with one entry, its node value is null and
                        // nothing is stored, while the name checks below still run.
                        if (node.getChildNodes().getLength() == 1) {
                            String tempValue = node.getFirstChild().getNodeValue();
                            if (tempValue != null && !"".equals(tempValue.toString())) {
                                result.put(node.getNodeName(), tempValue);
                            }
                        }
                        if (node.getNodeName().equals("creditGateList")) {
                            NamedItemGroup credit = ResponseParser.parseGateList(node);
                            // Credit groups are keyed "1" and debit groups "0"; both go into the
                            // same list in document order.
                            credit.setKey("1");
                            bankLists.add(credit);
                        }
                        if (node.getNodeName().equals("debitGateList")) {
                            NamedItemGroup debit = ResponseParser.parseGateList(node);
                            debit.setKey("0");
                            bankLists.add(debit);
                        }
                        // Each retInfo child becomes one BankInfo and other child tags are
                        // skipped; a second retList replaces the first under "hisBankList".
                        if (node.getNodeName().equals("retList")) {
                            NodeList retInfoNL = node.getChildNodes();
                            ArrayList bankInfos = new ArrayList();
                            int j = 0;
                            while (j < retInfoNL.getLength()) {
                                Node retInfoNode = retInfoNL.item(j);
                                if (retInfoNode.getNodeName().equals("retInfo")) {
                                    BankInfo info = new BankInfo();
                                    NodeList retAttrNL = retInfoNode.getChildNodes();
                                    int k = 0;
                                    while (k < retAttrNL.getLength()) {
                                        Node retAttrNode = retAttrNL.item(k);
                                        if (retAttrNode.getNodeName().equals("binBankId")) {
                                            // These reads need non-empty elements: an empty one
                                            // has no first child, and the NullPointerException
                                            // makes parseResponse return null.
                                            info.setBinBankId(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("binBankName")) {
                                            info.setBinBankName(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("bankAccType")) {
                                            info.setBankAccType(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("bankAccountLast")) {
                                            info.setBankAccountLast(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("bankMobileId")) {
                                            info.setBankMobileId(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("pProductId")) {
                                            info.setPProductId(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        if (retAttrNode.getNodeName().equals("pAgreementId")) {
                                            info.setPAgreementId(retAttrNode.getFirstChild().getNodeValue());
                                        }
                                        k++;
                                    }
                                    bankInfos.add(info);
                                }
                                j++;
                            }
                            result.put("hisBankList", bankInfos);
                        }
                    }
                    i++;
                }
                // "bankLists" is always present, and is empty when neither gate list appears;
                // "hisBankList" exists only when a retList does.
                result.put("bankLists", bankLists);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }


    /**
     * Builds one NamedItemGroup with a BankBean for each gateInfo child, reading binBankId, gateId
     * and bankName; the caller sets the key.
     */
    private static NamedItemGroup parseGateList(Node node) {
        NodeList gateInfoNodeList = node.getChildNodes();
        NamedItemGroup creditGroup = new NamedItemGroup();
        ArrayList items = new ArrayList();
        creditGroup.setItems(items);
        int i = 0;
        while (i < gateInfoNodeList.getLength()) {
            Node gateInfoNode = gateInfoNodeList.item(i);
            if (gateInfoNode.getNodeName().equals("gateInfo")) {
                NodeList attrList = gateInfoNode.getChildNodes();
                BankBean bankItem = new BankBean();
                int j = 0;
                while (j < attrList.getLength()) {
                    Node attrNode = attrList.item(j);
                    Node attrValNode = attrNode.getFirstChild();
                    if (attrNode.getNodeName().equals("binBankId")) {
                        bankItem.setBinBankId(attrValNode.getNodeValue());
                    }
                    if (attrNode.getNodeName().equals("gateId")) {
                        // Only gateId tolerates an empty element, which becomes ""; an empty
                        // binBankId or bankName throws NullPointerException, which reaches
                        // parseResponse's catch and makes it return null.
                        if (attrValNode == null) {
                            bankItem.setBankId("");
                        } else {
                            bankItem.setBankId(attrValNode.getNodeValue());
                        }
                    }
                    if (attrNode.getNodeName().equals("bankName")) {
                        bankItem.setBankName(attrValNode.getNodeValue());
                    }
                    j++;
                }
                items.add(bankItem);
            }
            i++;
        }
        return creditGroup;
    }


    /**
     * retCode, retMsg, rpid and ubAgreementId are copied over. Each key must be present or
     * toString throws NullPointerException. sessionId is set only when ubAgreementId exists.
     */
    public static BaseEntity toQuickPayResult(Map resultMap) {
        BaseEntity result = new BaseEntity();
        result.setRetCode(resultMap.get("retCode").toString());
        result.setRetMsg(resultMap.get("retMsg").toString());
        result.setRpid(resultMap.get("rpid").toString());
        // The cast holds for maps from parseResponse, whose values under tag names are Strings;
        // another type under this key throws ClassCastException.
        if (resultMap.containsKey("ubAgreementId")) {
            result.setSessionId(((String) resultMap.get("ubAgreementId")));
        }
        return result;
    }
}
