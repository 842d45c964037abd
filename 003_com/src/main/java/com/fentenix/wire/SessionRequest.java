/*
 * Writes a session request as six values: app id, session key, header, order parameters, the items
 * list and the id matrix. startTime, expireTime and sequence stay on the object and are not
 * written.
 */
package com.fentenix.wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionRequest implements Packable {

    public String appId = "";
    public String sessionKey = "";
    public com.fentenix.wire.RequestHead header = new com.fentenix.wire.RequestHead();
    public com.fentenix.wire.OrderParams payParams = new com.fentenix.wire.OrderParams();
    public List items = new ArrayList();
    public long startTime = 0L;
    public long expireTime = 0L;
    public Long[][] idMatrix;
    public long sequence = 0L;

    @Override
	public final void write(com.fentenix.wire.PacketWriter pw) throws IOException {
        pw.writeCount(6);
        pw.writeString(appId);
        pw.writeString(sessionKey);
        pw.writeObject(header);
        pw.writeObject(payParams);
        // Items go out as a count and then each element as an Envelope; an element of any other
        // type fails with ClassCastException.
        pw.writeCount(items.size());
        for (Iterator iterator = items.iterator(); iterator.hasNext(); pw.writeObject((com.fentenix.wire.Envelope)iterator.next()));

        // A null matrix ends the write with a single null marker.
        if (idMatrix == null) {
            pw.writeNull();
            return;
        }
        pw.writeCount(idMatrix.length);
        Long[][] arrLong = idMatrix;
        int length = arrLong.length;
        for (int k = 0; k < length; k++) {
            Long[] arrSubLong = arrLong[k];
            // Null and empty rows both become a null marker. For example, {{1,2},{}} writes count
            // 2, count 2, 1, 2, then null. Each Long in a non-empty row must be non-null for
            // longValue().
            if (arrSubLong == null || arrSubLong.length == 0) {
                pw.writeNull();
            } else {
                pw.writeCount(arrSubLong.length);
                Long[] arrSubAllLong = arrSubLong;
                int subLength = arrSubLong.length;

                for (int l = 0; l < subLength; l++) {
                    Long longValue = arrSubAllLong[l];
                    pw.writeLong(longValue.longValue());
                }
            }
        }
    }

}
