/*
 * Writes the order parameters as a count of 23 followed by each field, with the nested extInfo
 * written as an object. The wire order differs from the declaration order: quantity and price come
 * last, so a reader must follow write() and not the field list.
 */
package com.fentenix.wire;

import java.io.IOException;

public final class OrderParams implements Packable {

    public String appId = "";
    public String uid = "";
    public com.fentenix.wire.ExtInfo extInfo = new com.fentenix.wire.ExtInfo();
    public String waresId = "";
    public String goods = "";
    public int quantity;
    public int price;
    public String orderId = "";
    public String notifyUrl = "";
    public String sign = "";
    public int sdkVersion = 8;
    public String ext = "";
    public int platform = -1;
    public String channel = "";
    public boolean debugMode = false;
    public String productName = "";
    public String productDesc = "";
    public String payType = "";
    public String currency = "";
    public long amount = 0L;
    public String extraA = "";
    public String extraB = "";
    public String extraC = "";

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        // 23 counts the 17 values written one per line plus the six in the chain that starts with
        // amount, so adding a field means updating this count.
        pw.writeCount(23);
        pw.writeString(appId);
        pw.writeString(uid);
        pw.writeObject(extInfo);
        pw.writeString(waresId);
        pw.writeString(goods);
        pw.writeString(orderId);
        pw.writeString(notifyUrl);
        pw.writeString(sign);
        pw.writeInt(sdkVersion);
        pw.writeString(ext);
        pw.writeInt(platform);
        pw.writeString(channel);
        pw.writeBoolean(debugMode);
        pw.writeString(productName);
        pw.writeString(productDesc);
        pw.writeString(payType);
        pw.writeString(currency);
        // The chain relies on writeLong and writeString returning a writer, so these six values
        // are written in order from left to right.
        pw.writeLong(amount)
                .writeString(extraA)
                .writeString(extraB)
                .writeString(extraC)
                .writeInt(quantity)
                .writeInt(price);
    }

}
